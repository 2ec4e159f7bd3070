/*
 * Relays Android service-connection callbacks into a shared BinderHelperImpl: each callback logs
 * the service name, then updates its stored binder and its binder state flow on the main thread. A
 * died binding publishes BINDING_DIED and calls connect() again, while a null binding only
 * publishes NULL_BINDING.
 */
package ru.evlatix.common.binderhelper

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.IInterface

import androidx.annotation.MainThread

import ru.evlatix.common.binderhelper.entities.BinderState

/**
 * ServiceConnection that keeps the binder and the binder state of [BinderHelperImpl] up to date.
 * A died binding triggers a reconnect.
 */
internal class BinderConnection<out BinderInterface : IInterface>(
    private val binderHelper: BinderHelperImpl<BinderInterface>,
) : ServiceConnection {

    @MainThread
    override fun onServiceConnected(
        name: ComponentName,
        binder: IBinder,
    ) {
        binderHelper.logger.debug { "onServiceConnected(serviceName=${binderHelper.serviceName})" }
        binderHelper.apply {
            // The binding is stored before the state becomes CONNECTED, so code reacting to
            // CONNECTED already finds the binder.
            this.binderState.value = getBinding(binder)
            mutableBinderStateFlow.value = BinderState.CONNECTED
        }
    }

    @MainThread
    override fun onServiceDisconnected(name: ComponentName) {
        binderHelper.logger.debug { "onServiceDisconnected(serviceName=${binderHelper.serviceName})" }
        binderHelper.apply {
            // The binder is cleared before DISCONNECTED is published, mirroring the connect order.
            clearBinder()
            mutableBinderStateFlow.value = BinderState.DISCONNECTED
        }
    }

    @MainThread
    override fun onBindingDied(name: ComponentName?) {
        binderHelper.logger.debug { "onBindingDied(serviceName=${binderHelper.serviceName})" }
        binderHelper.apply {
            mutableBinderStateFlow.value = BinderState.BINDING_DIED
            // Reconnect starts right after BINDING_DIED is published.
            connect()
        }
    }

    @MainThread
    override fun onNullBinding(name: ComponentName?) {
        binderHelper.logger.debug { "onNullBinding(serviceName=${binderHelper.serviceName})" }
        // Only the state changes here: no binder is stored and no reconnect is attempted.
        binderHelper.mutableBinderStateFlow.value = BinderState.NULL_BINDING
    }
}
