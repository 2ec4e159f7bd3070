/*
 * Small helpers for delegate lists. weak wraps an object in a WeakReference, and plusAssign and
 * minusAssign forward straight to the MulticastDelegate's addDelegate and removeDelegate, so
 * adding or removing behaves exactly as those methods define.
 */
package ru.valvoro.tvis.extensions;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

/**
 * The type Multicast delegate kt.
 */
public final class MulticastDelegateKt {
    /**
     * Weak weak.
     *
     * @param <T>      the type parameter
     * @param referent the referent
     * @return the weak
     */
    @NotNull
    public static final <T> WeakReference<T> weak(T referent) {
        return new WeakReference<>(referent);
    }

    /**
     * Plus assign.
     *
     * @param <T>      the type parameter
     * @param delegate the delegate
     * @param element  the element
     */
    public static final <T> void plusAssign(MulticastDelegate<T> delegate, T element) {
        delegate.addDelegate(element);
    }

    /**
     * Minus assign.
     *
     * @param <T>      the type parameter
     * @param delegate the delegate
     * @param element  the element
     */
    public static final <T> void minusAssign(MulticastDelegate<T> delegate, T element) {
        delegate.removeDelegate(element);
    }
}
