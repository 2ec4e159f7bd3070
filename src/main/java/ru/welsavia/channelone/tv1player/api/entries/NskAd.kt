/*
 * Gson record of five nullable fields for an ad request; any key missing from the JSON stays null.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class NskAd(
    @SerializedName("bundle_id") val bundleId: String?,
    @SerializedName("stream_id") val streamId: String?,
    @SerializedName("lmt") val lmt: Int?,
    @SerializedName("uid") val uid: String?,
    @SerializedName("gaid") val gaid: String?,
)
