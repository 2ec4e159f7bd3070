package ru.evlatix.cv.detection.entity.humans

/**
 * @property relativeX The relative position of the point along the coordinate axis (0 for the left edge of the frame in the beginning, 1 for the right edge of the frame).
 * @property relativeY The relative position of the point along the coordinate axis (0 for the upper edge of the frame in the beginning, 1 for the bottom edge of the frame).
 * @property confidence The confidence in the point detection (from 0 to 1). Can be null if not available.
 */
data class Point(
    val relativeX: Float,
    val relativeY: Float,
    val confidence: Float?
) {
    /**
     * Gets the absolute x-coordinate of the point relative to frame width.
     * @param frameWidth The frame's width in pixels.
     */
    fun getAbsoluteX(frameWidth: Int) = (relativeX * frameWidth).toInt()

    /**
     * Gets the absolute y-coordinate of the point relative to frame height.
     * @param frameHeight The frame's height in pixels.
     */
    fun getAbsoluteY(frameHeight: Int) = (relativeY * frameHeight).toInt()
}
