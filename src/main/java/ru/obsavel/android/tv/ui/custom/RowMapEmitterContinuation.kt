/*
 * Continuation that resumes RowMapEmitter.emit. It stores the delivered result, flags label with
 * the sign bit, and re-enters emit with a null value and this object, so emit can read its saved
 * state from here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.obsavel.android.tv.ui.custom

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

private class RowMapEmitterContinuation(
    private val owner: RowMapEmitter,
    completion: Continuation<kotlin.Any?>?,
) : ContinuationImpl(completion) {
    /**
     * Slots for one Int and five objects that emit can keep across a suspension. Nothing in this
     * class reads them.
     */
    var spilledInt0: Int = 0
    var spilledObject0: kotlin.Any? = null
    var spilledObject1: kotlin.Any? = null
    var spilledObject2: kotlin.Any? = null
    var spilledObject3: kotlin.Any? = null
    var spilledObject4: kotlin.Any? = null
    var label: Int = 0
    var result: kotlin.Any? = null

    override fun invokeSuspend(result: Result<kotlin.Any?>): kotlin.Any? {
        this.result = result
        // Sign bit marks a resumed call
        label = label or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}
