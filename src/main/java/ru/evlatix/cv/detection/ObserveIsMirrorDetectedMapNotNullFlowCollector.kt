/*
 * Maps binder states to mirror flags: CONNECTED maps to null and is skipped by the let, while any
 * state other than CONNECTED emits false downstream.
 */
package ru.evlatix.cv.detection

import kotlinx.coroutines.flow.FlowCollector
import ru.evlatix.common.binderhelper.entities.BinderState

internal class ObserveIsMirrorDetectedMapNotNullFlowCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<BinderState> {
    override suspend fun emit(value: BinderState) {
        val isMirrorDetected = when (value) {
            BinderState.CONNECTED -> null // skip the value
            else -> false // fire event for sending false
        }

        isMirrorDetected?.let { collector.emit(it) }
    }
}
