/*
 * Decodes each array with the binding's recognition aspects and its last Humans, emitting
 * Humans.EMPTY whenever toHumans yields null, so the downstream collector never receives null.
 */
package ru.evlatix.cv.detection

import kotlinx.coroutines.flow.FlowCollector
import ru.evlatix.cv.detection.entity.humans.Humans
import ru.evlatix.cv.detection.util.toHumans

internal class ObserveHumansMapFlow1Collector(
    private val collector: FlowCollector<Humans>,
    private val binding: CvDetectionApiBinding,
) : FlowCollector<ByteArray?> {
    override suspend fun emit(value: ByteArray?) {
        val humans = value.toHumans(
            binding.humanRecognitionsAspects,
            binding.lastHumans,
        ) ?: Humans.EMPTY
        collector.emit(humans)
    }
}
