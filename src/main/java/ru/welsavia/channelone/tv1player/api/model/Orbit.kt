/*
 * Holds one orbit's configuration as an immutable data class. It carries endpoint URLs for
 * restrictions, ad injections, EPG, streams and heartbeat, along with timezones, region codes, geo
 * name ids and the EPG id.
 */
package ru.welsavia.channelone.tv1player.api.model

import ru.welsavia.channelone.tv1player.player.model.AdType

data class Orbit(
    val restrictionsApiUrl: String,
    /**
     * Список таймзон
     */
    val timezones: List<String>,
    val regionIsoCode: List<String>,
    val geoNameIds: List<Int>,
    val adInjectionsUrl: String,
    val epgApiUrl: String,
    val streamsApiUrl: String,
    val streamsApiV2Url: String?,
    val streamsApiDvrUrl: String?,
    val title: String,
    val tnsHeartbeatUrl: String,
    val epgId: Int,
    val adSkipButtonDisabledPositions: List<AdType>?,
    val dvrAdInjectionsUrl: String?
) {
    companion object {
        /**
         * Negative sentinel constant available for epgId.
         */
        const val UNKNOWN_EPG_ID = -1
    }
}
