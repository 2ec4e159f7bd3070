/*
 * Defines a levelled logging contract from verbose through error, in an untagged form and a tagged
 * form. Warning and error also accept a throwable. Messages and throwables may be null; tags may
 * not.
 */
package ru.welsavia.channelone.tv1player.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Logger {
    void v(@Nullable String message);

    void d(@Nullable String message);

    void i(@Nullable String message);

    void w(@Nullable String message);

    void e(@Nullable String message);

    void w(@Nullable String message, @Nullable Throwable throwable);

    void e(@Nullable String message, @Nullable Throwable throwable);

    void v(@NotNull String tag, @Nullable String message);

    void d(@NotNull String tag, @Nullable String message);

    void i(@NotNull String tag, @Nullable String message);

    void w(@NotNull String tag, @Nullable String message);

    void e(@NotNull String tag, @Nullable String message);

    void w(@NotNull String tag, @Nullable String message, @Nullable Throwable throwable);

    void e(@NotNull String tag, @Nullable String message, @Nullable Throwable throwable);
}
