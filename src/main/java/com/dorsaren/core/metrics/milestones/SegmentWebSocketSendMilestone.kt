/*
 * Time milestone keyed per segment as Segment.WebSocket.Send plus the segment id.
 */
package com.dorsaren.core.metrics.milestones

internal class SegmentWebSocketSendMilestone(private val segmentId: String) : TimeMilestone {

    override fun getKey(): String = "Segment.WebSocket.Send.$segmentId"
}
