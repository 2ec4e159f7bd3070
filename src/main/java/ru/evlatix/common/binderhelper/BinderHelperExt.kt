package ru.evlatix.common.binderhelper

import android.os.IInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.evlatix.common.binderhelper.entities.BinderState

/**
 * Запускает корутину и вызывает [function] каждый раз, когда BinderHelper
 * переходит в состояние подключения.
 *
 * Отменяется вместе со scope.
 *
 * @param scope Scope, в котором будет запущена корутина.
 * @param helper экземпляр BinderHelper
 * @param function функция.
 *
 * @see BinderState.CONNECTED состояние подключения
 */
fun <T : IInterface> repeatOnConnect(scope: CoroutineScope, helper: BinderHelper<T>, function: suspend (BinderHelper<T>) -> Unit): Job {
    // Each CONNECTED emission runs function inside onEach, so a slow function delays handling of
    // later states until it returns.
    return helper.binderStateFlow
        .filter { state -> state == BinderState.CONNECTED }
        .onEach { function(helper) }
        .launchIn(scope)
}

/**
 * Запускает корутину и вызывает лямбду в тот момент, когда значение [BinderHelper.binderStateFlow]
 * совпадает с [binderState]
 *
 * Отменяется вместе со scope.
 *
 * @param scope Scope, в котором будет запущена корутина.
 * @param helper экземпляр BinderHelper
 * @param binderState искомое состояние
 * @param function функция.
 */
fun <T : IInterface> repeatOnState(scope: CoroutineScope, helper: BinderHelper<T>, binderState: BinderState, function: suspend (BinderHelper<T>) -> Unit) {
    // Unlike repeatOnConnect this returns no Job, so the only way to stop it is cancelling scope.
    // Any state other than binderState is skipped.
    helper.binderStateFlow
        .filter { state -> state == binderState }
        .onEach { function(helper) }
        .launchIn(scope)
}
