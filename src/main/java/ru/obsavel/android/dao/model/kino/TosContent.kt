/*
 * Holds the terms-of-service, channelone terms and privacy texts; any field that is missing stays
 * null.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName

data class TosContent(
    @SerializedName("tos")
    val tos: String? = null,
    @SerializedName("tos_channelone")
    val tosChannelone: String? = null,
    @SerializedName("privacy")
    val privacy: String? = null
)
