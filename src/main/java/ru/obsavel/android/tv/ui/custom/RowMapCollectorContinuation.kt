/*
 * Continuation that resumes RowMapCollector.collect. It records the delivered result, sets the
 * sign bit of label, and calls collect again with a null value and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.obsavel.android.tv.ui.custom

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

private class RowMapCollectorContinuation(
    private val owner: RowMapCollector,
    completion: Continuation<kotlin.Any?>?,
) : ContinuationImpl(completion) {
    /**
     * label holds the point at which collect resumes, and result holds what invokeSuspend
     * received.
     */
    var label: Int = 0
    var result: kotlin.Any? = null

    override fun invokeSuspend(result: Result<kotlin.Any?>): kotlin.Any? {
        this.result = result
        // Sign bit marks a resumed call
        label = label or Int.MIN_VALUE
        return owner.collect(null, this)
    }
}
