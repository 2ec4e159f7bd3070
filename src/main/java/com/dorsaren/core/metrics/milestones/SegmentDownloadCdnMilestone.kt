/*
 * Time milestone keyed per segment as Segment.Download.CDN plus the segment id.
 */
package com.dorsaren.core.metrics.milestones

internal class SegmentDownloadCdnMilestone(private val segmentId: String) : TimeMilestone {

    override fun getKey(): String = "Segment.Download.CDN.$segmentId"
}
