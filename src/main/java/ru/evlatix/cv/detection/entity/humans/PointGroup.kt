package ru.evlatix.cv.detection.entity.humans

/**
 * @property points The list of points.
 * @property trackId The ID of the object to which the keypoints belong.
 * Can be null if the group doesn't belong to an object or if tracking data is not available.
 */
data class PointGroup(
    val points: List<Point>,
    val trackId: Int?,
)
