/*
 * Adapts a ProducerScope into a BinderCallbackScope by delegation and adds a settable register
 * listener.
 */
package ru.evlatix.common.binderhelper

import android.os.IInterface
import kotlinx.coroutines.channels.ProducerScope

class BinderCallbackScopeImpl<T : IInterface, E>(
    producerScope: ProducerScope<E>
) : BinderCallbackScope<T, E>,
    ProducerScope<E> by producerScope,
    BinderCallbackScope.HasRegister<T> {
    /**
     * Reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    override lateinit var onRegisterListener: (binder: T) -> Unit
}
