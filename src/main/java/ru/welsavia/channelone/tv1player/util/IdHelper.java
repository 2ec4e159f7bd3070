/*
 * Generates random six-digit error codes as text.
 */
package ru.welsavia.channelone.tv1player.util;

import kotlin.jvm.JvmStatic;
import kotlin.random.Random;

import org.jetbrains.annotations.NotNull;

public final class IdHelper {
    @NotNull
    public static final IdHelper INSTANCE;

    /**
     * nextInt excludes its upper bound, so codes run from 100000 to 999998 and always have six
     * digits. Repeats are possible.
     */
    @JvmStatic
    @NotNull
    public static final String generateErrorCode() {
        return String.valueOf(Random.Default.nextInt(100000, 999999));
    }

    private IdHelper() {
    }

    static {
        IdHelper instance = new IdHelper();
        INSTANCE = instance;
    }
}
