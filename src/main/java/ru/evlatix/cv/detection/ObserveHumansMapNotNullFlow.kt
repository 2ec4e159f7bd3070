/*
 * Turns a flow of binder states into a Humans flow by collecting it through
 * ObserveHumansMapNotNullFlowCollector, which drops CONNECTED and emits placeholders for other
 * states.
 */
package ru.evlatix.cv.detection

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.evlatix.common.binderhelper.entities.BinderState
import ru.evlatix.cv.detection.entity.humans.Humans

private class ObserveHumansMapNotNullFlow(
    private val flow: Flow<BinderState>,
) : Flow<Humans> {
    override suspend fun collect(collector: FlowCollector<Humans>) {
        flow.collect(ObserveHumansMapNotNullFlowCollector(collector))
    }
}
