/*
 * BinderCallbackScope is a ProducerScope that sends a listener's events; BinderCallbacks pairs the
 * functions that register a listener on the service binder and unregister it.
 */
package ru.evlatix.common.binderhelper

import android.os.IInterface
import kotlinx.coroutines.channels.ProducerScope

/**
 * Scope of [callbackFlow]'s block: sends the listener's values and registers the listener.
 */
interface BinderCallbackScope<T : IInterface, E> : ProducerScope<E> {

    interface HasRegister<T> {
        var onRegisterListener: (binder: T) -> Unit
    }
}

/**
 * How a listener is added to and removed from the service.
 */
class BinderCallbacks<T>(
    val onRegisterListener: (binder: T) -> Unit,
    val onUnregisterListener: (binder: T) -> Unit,
)
