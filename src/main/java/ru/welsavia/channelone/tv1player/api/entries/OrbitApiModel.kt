/*
 * Gson maps a JSON object onto nullable fields, mostly URL strings plus lists and an extras
 * object, and two computed properties interpret the raw values. Skip-button positions arrive as
 * strings and are turned into AdType entries on each read. A validity check needs both the
 * restrictions URL and the timezones to be present.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName
import ru.welsavia.channelone.tv1player.player.model.AdType

data class OrbitApiModel(
    @SerializedName("ad_injections_url") val adInjectionsUrl: String?,
    @SerializedName("dvr_ad_injections_url") val dvrAdInjectionsUrl: String?,
    @SerializedName("epg_api_url") val epgApiUrl: String?,
    @SerializedName("extras") val extras: ExtrasApiModel?,
    @SerializedName("restrictions_api_url") val restrictionsApiUrl: String?,
    @SerializedName("schedule_api_url") val scheduleApiUrl: String?,
    @SerializedName("streams_api_url") val streamsApiUrl: String?,
    @SerializedName("streams_api_v2_url") val streamsApiV2Url: String?,
    @SerializedName("streams_api_dvr_url") val streamsApiDvrUrl: String?,
    @SerializedName("geoname_ids") val geoNameIds: List<Int>?,
    @SerializedName("region_iso3166_2_codes") val regionIsoCode: List<String>?,
    @SerializedName("timezones") val timezones: List<String>?,
    @SerializedName("title") val title: String?,
    @SerializedName("tns_heartbeat_url") val tnsHeartbeatUrl: String?,
    @SerializedName("epg_id") val epgId: Int?,
    @SerializedName("ad_skip_button_disabled_positions") private val _adSkipButtonDisabledPositions: List<String?>?
) {
    /**
     * Recomputed on every access, never cached. Null entries, and strings that match no AdType
     * name after uppercasing, are dropped. For example, "mid" becomes an entry named MID if AdType
     * has one; otherwise it vanishes.
     */
    val adSkipButtonDisabledPositions: List<AdType>?
        get() = _adSkipButtonDisabledPositions?.mapNotNull { value ->
            val upperValue = value?.uppercase()
            AdType.values().firstOrNull { it.name == upperValue }
        }

    /**
     * Both values must be non-null and non-empty, so an empty timezones list alone makes this
     * false.
     */
    val isOrbitValid: Boolean
        get() = !restrictionsApiUrl.isNullOrEmpty() && !timezones.isNullOrEmpty()
}
