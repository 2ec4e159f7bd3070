/*
 * Gson maps a socio-demographics JSON reply onto this model, using the snake_case keys in
 * @SerializedName.
 */
package ru.obsavel.android.dao.model.socio

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a key absent from the reply stays null.
 */
data class SocioDemographicsResponse(
    @SerializedName("mh_user_id")
    val mhUserId: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("socio_demographics")
    val socioDemographics: List<SocioDemographicItem>? = null,
    @SerializedName("recheck_on_channel_change")
    val recheckOnChannelChange: Boolean? = null,
    @SerializedName("expiry_date")
    val expiryDate: String? = null
)
