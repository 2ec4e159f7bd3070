package ru.evlatix.cv.detection.entity.humans

import ru.evlatix.cv.entity.HasFrameTime

/**
 * Landmarks с временем кадра.
 *
 * @property pointGroups [List] групп точек [PointGroup].
 * @property frameTimestampMs время кадра в мс.
 * @property mode режим.
 * @property responseCode код ответа.
 */
public data class Landmarks(
  val pointGroups: List<PointGroup>,
  @get:JvmName("frameTimestampMsValue") val frameTimestampMs: Long,
  val mode: Int,
  val responseCode: Int,
) : HasFrameTime {
    override fun getFrameTimestampMs(): Long = frameTimestampMs

    override fun getTimePassedAfterFrameMs(): Long = HasFrameTime.DefaultImpls.getTimePassedAfterFrameMs(this)
}
