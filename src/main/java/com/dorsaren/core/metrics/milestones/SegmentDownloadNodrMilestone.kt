/*
 * Time milestone keyed per segment as Segment.Download.NODR plus the segment id.
 */
package com.dorsaren.core.metrics.milestones

internal class SegmentDownloadNodrMilestone(private val segmentId: String) : TimeMilestone {

    override fun getKey(): String = "Segment.Download.NODR.$segmentId"
}
