/*
 * Adapts a binder-state flow into a Boolean mirror flow, handing each state to
 * ObserveIsMirrorDetectedMapNotNullFlowCollector, which filters and converts it.
 */
package ru.evlatix.cv.detection

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.evlatix.common.binderhelper.entities.BinderState

private class ObserveIsMirrorDetectedMapNotNullFlow(
    private val flow: Flow<BinderState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ObserveIsMirrorDetectedMapNotNullFlowCollector(collector))
    }
}
