/*
 * Wraps each element of a collection in its own Delayed holder and collects them, in iteration
 * order, into a new DelayedArray whose second argument is null.
 */
package ru.valvoro.core;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class DelayedArrayKt {
    @NotNull
    public static final <E> DelayedArray<E, E> getDelayed(@NotNull Collection<? extends E> collection) {
        // Sizes the list from the collection up front, so adding every wrapped element needs no
        // regrowth.
        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(collection, 10));
        for (E element : collection) {
            list.add(new Delayed<>(element));
        }
        return new DelayedArray<>(list, null);
    }
}
