/*
 * Carries a stream's country and per-format URL lists, bound to JSON keys through Gson serialized
 * names.
 */
package ru.obsavel.android.dao.model

import com.google.gson.annotations.SerializedName

/**
 * Only hls and mpd are typed as string lists, while hds, hlsp and mpdp hold elements of type Any.
 */
data class StreamUrlsResponse(
    @SerializedName("country")
    val country: String? = "",
    @SerializedName("hds")
    val hds: List<Any>? = emptyList(),
    @SerializedName("hls")
    val hls: List<String>? = emptyList(),
    @SerializedName("hlsp")
    val hlsp: List<Any>? = emptyList(),
    @SerializedName("mpd")
    val mpd: List<String>? = emptyList(),
    @SerializedName("mpdp")
    val mpdp: List<Any>? = emptyList(),
    @SerializedName("p2p")
    val p2p: List<P2p>? = emptyList()
)
