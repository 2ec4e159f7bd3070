package ru.evlatix.common.binderhelper

import android.os.IInterface
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow

/**
 * Creates a cold asynchronous [Flow] of values sent by a listener of [BinderHelper],
 * registers the listener on every connect and unregisters it when the flow is closed.
 */
public fun <T : IInterface, E> BinderHelper<T>.callbackFlow(
    isNeedToConnect: Boolean = true,
    isNeedToDisconnect: Boolean = true,
    block: BinderCallbackScope<T, E>.() -> BinderCallbacks<T>,
): Flow<E> = let { helper -> kotlinx.coroutines.flow.callbackFlow {
    val scope = BinderCallbackScopeImpl<T, E>(this)
    val binderCallbacks = scope.block()
    val registerJob = repeatOnConnect(this, helper) {
        it.execute { binderCallbacks.onRegisterListener(this) }
    }
    if (isNeedToConnect) connect()
    awaitClose {
        // Cancelled first so no new connect re-registers the listener during teardown.
        registerJob.cancel()
        // Unregistering runs before disconnect, so the listener is removed ahead of dropping the
        // connection.
        tryExecute { binderCallbacks.onUnregisterListener(this) }
        if (isNeedToDisconnect) disconnect()
    }
} }

public fun <T : IInterface, E> BinderCallbackScope<T, E>.register(
    onRegisterListener: (binder: T) -> Unit,
) {
    (this as BinderCallbackScope.HasRegister<T>).onRegisterListener = onRegisterListener
}

/**
 * Unchecked: the stored listener is assumed to take the same T as onUnregisterListener.
 */
@Suppress("UNCHECKED_CAST")
public fun <T : IInterface, R : BinderCallbackScope.HasRegister<*>> R.unregister(
    onUnregisterListener: (binder: T) -> Unit,
): BinderCallbacks<T> = BinderCallbacks(this.onRegisterListener as (T) -> Unit, onUnregisterListener)
