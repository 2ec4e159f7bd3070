/*
 * Holds a socio-demographic result read from JSON, with string fields and an optional list of
 * SocioDemographic entries.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so callers must handle absent values.
 */
data class MediahillsResult(

    @SerializedName("mh_vtr_id") val mhVtrId: String?,

    @SerializedName("socio_demographics") val socioDemographics: List<SocioDemographic>?,

    @SerializedName("status") val status: String?,

    @SerializedName("expiry_date") val expiryDate: String?,

    @SerializedName("recheck_on_channel_change") val recheckOnChannelChange: Boolean?,
)
