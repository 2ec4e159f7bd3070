/*
 * Keeps weak references to delegates of type T and runs a given action on each one still alive, so
 * registering a delegate does not keep it from being garbage-collected.
 */
package ru.valvoro.core

import java.lang.ref.WeakReference

class MulticastDelegate<T> {

    private val weakDelegates = ArrayList<WeakReference<T>>()

    fun addDelegate(delegate: T) {
        weakDelegates.add(WeakReference(delegate))
    }

    fun removeDelegate(delegate: T) {
        // Compares by identity and drops every entry for that object; one object added twice is
        // notified twice until removed.
        weakDelegates.retainAll { it.get() !== delegate }
    }

    fun removeAllDelegates() {
        weakDelegates.clear()
    }

    /**
     * Prunes collected references first; one cleared before get() runs is skipped.
     */
    operator fun invoke(notify: T.() -> Unit) {
        weakDelegates.retainAll { it.get() != null }
        weakDelegates.forEach {
            it.get()?.notify()
        }
    }
}
