/*
 * Groups the endpoint addresses a live stream needs: stream, DVR and HLS APIs, EPG, ad schedules
 * and restrictions, and ad types whose skip button is disabled.
 */
package ru.welsavia.channelone.tv1player.api.model

import ru.welsavia.channelone.tv1player.player.model.AdType

data class LiveStreamApiDataSource(
    val streamsApiUrl: String,
    val streamsApiDvrUrl: String?,
    val apiUrls: List<String>,
    val apiHlsUrl: String,
    val apiHlsUrls: List<String>,
    val epgUrl: String,
    val adInjectionsScheduleUrl: String?,
    val adRestrictionsApiUrl: String,
    val adSkipButtonDisabledPositions: List<AdType>?,
    val dvrAdInjectionsUrl: String?,
)
