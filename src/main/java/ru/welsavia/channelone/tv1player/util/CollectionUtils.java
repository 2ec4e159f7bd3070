/*
 * Builds string collections that put a preferred entry first and then the remaining non-empty
 * entries in random order. One builder returns a plain list and the other a concurrent queue. Both
 * follow the same steps and share no state.
 */
package ru.welsavia.channelone.tv1player.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Менеджер для списков
 */

public final class CollectionUtils {
    @NotNull
    public static final CollectionUtils INSTANCE = new CollectionUtils();

    /**
     * Puts enabled first if it is non-empty, then the non-empty items of all in shuffled order.
     * For example, enabled "a" with all ["b", "", null, "c"] yields "a" followed by "b" and "c" in
     * either order. Nothing is deduplicated, so "a" appears twice if all also holds it.
     */
    @JvmStatic
    @NotNull
    public static final List<String> createValidList(@Nullable String enabled, @Nullable List<String> all) {
        List<String> resultList = new ArrayList<>();
        if (enabled != null && enabled.length() != 0) {
            resultList.add(enabled);
        }

        if (all != null) {
            // Shuffling works on this fresh copy, so the caller's list keeps its order.
            List<String> enabledArray = CollectionsKt.toMutableList((Iterable<String>) all);
            Collections.shuffle(enabledArray);
            Iterator<String> iterator = enabledArray.iterator();

            while (iterator.hasNext()) {
                String item = iterator.next();
                if (item != null && item.length() != 0) {
                    resultList.add(item);
                }
            }
        }

        return resultList;
    }

    @JvmStatic
    @NotNull
    public static final Queue<String> createValidQueue(@Nullable String enabled, @Nullable List<String> all) {
        // A ConcurrentLinkedQueue lets other threads poll entries while it is shared; the order
        // and filtering match createValidList.
        Queue<String> resultQueue = new ConcurrentLinkedQueue<>();
        if (enabled != null && enabled.length() != 0) {
            resultQueue.add(enabled);
        }

        if (all != null) {
            List<String> enabledArray = CollectionsKt.toMutableList((Iterable<String>) all);
            Collections.shuffle(enabledArray);
            Iterator<String> iterator = enabledArray.iterator();

            while (iterator.hasNext()) {
                String item = iterator.next();
                if (item != null && item.length() != 0) {
                    resultQueue.add(item);
                }
            }
        }

        return resultQueue;
    }

    private CollectionUtils() {
    }
}
