/*
 * Adds operator-style helpers: plusAssign and minusAssign only forward a value to the delegate's
 * addDelegate or removeDelegate, and weak wraps any value in a new WeakReference.
 */
package ru.valvoro.core;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public final class MulticastDelegateKt {
    public static final <T> void plusAssign(MulticastDelegate<T> multicastDelegate, T weak) {
        multicastDelegate.addDelegate(weak);
    }

    public static final <T> void minusAssign(MulticastDelegate<T> multicastDelegate, T weak) {
        multicastDelegate.removeDelegate(weak);
    }

    @NotNull
    public static final <T> WeakReference<T> weak(T weak) {
        return new WeakReference<T>(weak);
    }
}
