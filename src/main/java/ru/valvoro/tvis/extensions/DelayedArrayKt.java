/*
 * Builds a DelayedArray from any collection by wrapping each element in its own Delayed, keeping
 * the collection's iteration order.
 */
package ru.valvoro.tvis.extensions;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * The type Delayed array kt.
 */
public final class DelayedArrayKt {
    /**
     * Gets delayed.
     *
     * @param <E>        the type parameter
     * @param collection the collection
     * @return the delayed
     */
    @NotNull
    public static final <E> DelayedArray<E, E> getDelayed(@NotNull Collection<? extends E> collection) {
        // Presizes the list to the collection's size. The 10 is only a fallback for iterables
        // whose size is unknown.
        ArrayList<Delayed<E>> array = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(collection, 10));

        for (E element : collection) {
            array.add(new Delayed<>(element));
        }

        return new DelayedArray<>(array, null, 2, null);
    }
}
