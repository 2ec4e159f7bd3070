/*
 * Wraps a flow of raw byte arrays as a Humans flow: collecting it collects the source, and
 * ObserveHumansMapFlow1Collector converts each array before it is emitted.
 */
package ru.evlatix.cv.detection

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.evlatix.cv.detection.entity.humans.Humans

private class ObserveHumansMapFlow1(
    private val flow: Flow<ByteArray?>,
    private val binding: CvDetectionApiBinding,
) : Flow<Humans> {
    override suspend fun collect(collector: FlowCollector<Humans>) {
        flow.collect(ObserveHumansMapFlow1Collector(collector, binding))
    }
}
