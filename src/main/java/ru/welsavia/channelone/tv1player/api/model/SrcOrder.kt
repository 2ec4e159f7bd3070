/*
 * Holds geo-specific source orders plus a main list of video types; the companion builds a default
 * with no geo entries.
 */
package ru.welsavia.channelone.tv1player.api.model

import ru.welsavia.channelone.tv1player.player.model.VideoType

data class SrcOrder(
    val geoSrcOrders: List<GeoSrcOrder>,
    val mainSrcOrder: List<VideoType>
) {
    companion object {
        fun completeDefaultSrcOrder() = SrcOrder(emptyList(), defaultSourceOrder())

        /**
         * Returns MPDP, then MPD, then HLS as a new list on each call.
         */
        fun defaultSourceOrder() = listOf(VideoType.MPDP, VideoType.MPD, VideoType.HLS)
    }
}
