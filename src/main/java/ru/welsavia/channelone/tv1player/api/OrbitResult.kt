/*
 * Carries the three values getTimezone produces for the player: orbit info, the live-stream data
 * source and orbit tracking data.
 */
package ru.welsavia.channelone.tv1player.api

import ru.welsavia.channelone.tv1player.api.model.LiveStreamApiDataSource
import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData
import ru.welsavia.channelone.tv1player.player.model.OrbitInfo

internal data class OrbitResult(
    val orbitInfo: OrbitInfo,
    val liveStreamApiDataSource: LiveStreamApiDataSource,
    val orbitTrackingData: OrbitTrackingData,
)
