/*
 * Turns any nullable object into text, giving the empty string when the object is null or its
 * toString returns null.
 */
package ru.welsavia.channelone.tv1player.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Контверт Any? в String
 */

public final class AnyExtensionsKt {
    @NotNull
    public static final String toString(@Nullable Object _this) {
        String result;
        return _this != null && (result = _this.toString()) != null ? result : "";
    }
}
