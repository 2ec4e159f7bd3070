/*
 * Pairs a segment ID with its source and peering mode; the factory gives a blank, all-UNKNOWN
 * placeholder.
 */
package ru.welsavia.channelone.tv1player.p2p

data class SegmentStat(
    val segmentId: String,
    val sourceId: Source,
    val peeringMode: PeeringMode
) {
    companion object {
        fun createEmptySegmentState() = SegmentStat("", Source.UNKNOWN, PeeringMode.UNKNOWN)
    }
}
