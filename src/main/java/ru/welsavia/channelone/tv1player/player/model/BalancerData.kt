/*
 * Holds one balancer response: location, live playlists per stream format, timestamp offsets and
 * peering mode.
 */
package ru.welsavia.channelone.tv1player.player.model

import com.dorsaren.core.PeeringMode

data class BalancerData(
    val country: String?,
    val geo: String?,
    val liveHlsStreamPlaylist: List<Stream>,
    val liveMpdStreamPlaylist: List<Stream>,
    val liveMpdpStreamPlaylist: List<Stream>,
    val hlsTimeStampDeltaMs: Long,
    val dashTimeStampDeltaMs: Long,
    val timeZoneMs: Long,
    val p2pMode: PeeringMode?
) {
    /**
     * True only when all three playlists are empty, so no stream link exists.
     */
    fun hasNotStreamLink() =
        liveHlsStreamPlaylist.isEmpty() && liveMpdpStreamPlaylist.isEmpty() && liveMpdStreamPlaylist.isEmpty()
}
