/*
 * Translates binder states into Humans events: CONNECTED maps to null, which the let below drops,
 * while any other state emits Humans.EMPTY to the downstream collector.
 */
package ru.evlatix.cv.detection

import kotlinx.coroutines.flow.FlowCollector
import ru.evlatix.common.binderhelper.entities.BinderState
import ru.evlatix.cv.detection.entity.humans.Humans

internal class ObserveHumansMapNotNullFlowCollector(
    private val collector: FlowCollector<Humans>,
) : FlowCollector<BinderState> {
    override suspend fun emit(value: BinderState) {
        val humansResult = when (value) {
            BinderState.CONNECTED -> null // skip the value
            else -> Humans.EMPTY // fire event for sending empty humans list
        }

        humansResult?.let { collector.emit(it) }
    }
}
