/*
 * Wraps an upstream Humans flow so that each item passes through ObserveHumansMapFlow2Collector,
 * which records it on the binding before forwarding it downstream.
 */
package ru.evlatix.cv.detection

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.evlatix.cv.detection.entity.humans.Humans

private class ObserveHumansMapFlow2(
    private val flow: Flow<Humans>,
    private val binding: CvDetectionApiBinding,
) : Flow<Humans> {
    override suspend fun collect(collector: FlowCollector<Humans>) {
        flow.collect(ObserveHumansMapFlow2Collector(collector, binding))
    }
}
