/*
 * Declares a key-value store for strings, ints and longs. Only string reads may return null, so
 * int and long reads must return some number for a key that was never stored.
 */
package ru.welsavia.channelone.tv1player.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PreferencesHelper {
    void putString(@NotNull String key, @Nullable String value);

    @Nullable
    String getString(@NotNull String key);


    void putInt(@NotNull String key, int value);

    int getInt(@NotNull String key);


    void putLong(@NotNull String key, long value);

    long getLong(@NotNull String key);


}
