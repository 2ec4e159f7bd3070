/*
 * Stores each Humans value as binding.lastHumans, the value the byte-array decoding step reads,
 * and then forwards the same value downstream unchanged.
 */
package ru.evlatix.cv.detection

import kotlinx.coroutines.flow.FlowCollector
import ru.evlatix.cv.detection.entity.humans.Humans

internal class ObserveHumansMapFlow2Collector(
    private val collector: FlowCollector<Humans>,
    private val binding: CvDetectionApiBinding,
) : FlowCollector<Humans> {
    override suspend fun emit(value: Humans) {
        binding.lastHumans = value
        collector.emit(value)
    }
}
