package ru.evlatix.cv.detection.entity.humans

import ru.evlatix.cv.entity.BoundingBox
import ru.evlatix.cv.entity.HasFrameTime

/**
 * Bounding boxes с временем кадра.
 *
 * @property boundingBoxes [List] bounding boxes.
 * @property frameTimestampMs время кадра в мс.
 */
public data class BoundingBoxes(
  val boundingBoxes: List<BoundingBox>,
  @get:JvmName("frameTimestampMsValue") val frameTimestampMs: Long,
) : HasFrameTime {
    override fun getFrameTimestampMs(): Long = frameTimestampMs

    override fun getTimePassedAfterFrameMs(): Long = HasFrameTime.DefaultImpls.getTimePassedAfterFrameMs(this)
}
