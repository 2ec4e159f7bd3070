/*
 * Holds the nullable timezone, geoname id and ISO 3166-2 region code parsed by Gson.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

internal data class TimezoneResponse(
    @SerializedName("timezone")
    val timezone: String?,
    @SerializedName("geoname_id")
    val geoNameId: Int?,
    @SerializedName("region_iso3166_2_code")
    val regionIsoCode: String?
) {

    /**
     * True when at least one field is non-null, so a partial reply still counts.
     */
    fun hasData(): Boolean {
        return timezone != null || geoNameId != null || regionIsoCode != null
    }
}
