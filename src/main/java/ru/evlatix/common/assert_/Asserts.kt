/*
 * Runtime checks that throw AssertionError with the tag as its message, but only while enabled is
 * true; otherwise every check does nothing. Each assert tests enabled first and then calls fail,
 * which tests it again.
 */
package ru.evlatix.common.assert_

import android.os.Looper
import androidx.annotation.AnyThread

/**
 * Asserts that fail only while [enabled] is set.
 */
@AnyThread
public object Asserts {

    /**
     * Volatile, so a change made on one thread is seen by checks running on other threads.
     */
    @Volatile
    public var enabled: Boolean = false

    public fun assertNonNull(
        obj: Any?,
        tag: String? = null,
    ) {
        if (enabled && obj == null) {
            fail(tag)
        }
    }

    public fun assertTrue(
        condition: Boolean?,
        tag: String? = null,
    ) {
        // A null condition fails here, since only true passes.
        if (enabled && condition != true) {
            fail(tag)
        }
    }

    public fun assertFalse(
        condition: Boolean?,
        tag: String? = null,
    ) {
        if (enabled && condition != false) {
            fail(tag)
        }
    }

    public fun assertMainThread(
        tag: String? = null,
    ) {
        if (enabled && Looper.myLooper() != Looper.getMainLooper()) {
            fail(tag)
        }
    }

    public fun assertWorkerThread(
        tag: String? = null,
    ) {
        // A thread with no Looper passes as a worker thread.
        if (enabled && Looper.myLooper() == Looper.getMainLooper()) {
            fail(tag)
        }
    }

    public fun fail(
        tag: String? = null,
    ) {
        if (!enabled) {
            return
        }
        throw AssertionError(tag)
    }
}
