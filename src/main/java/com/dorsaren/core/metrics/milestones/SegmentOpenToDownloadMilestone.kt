/*
 * Delayed time milestone keyed per segment as Segment.Open.Download, carrying a timestamp that
 * defaults to 0.
 */
package com.dorsaren.core.metrics.milestones

internal class SegmentOpenToDownloadMilestone(
    private val segmentId: String,
    override val timestamp: Long = 0,
) : DelayedTimeMilestone {

    override fun getKey(): String = "Segment.Open.Download.$segmentId"
}
