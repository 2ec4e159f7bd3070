/*
 * Gson maps the three live MIME-type keys to stream fields, and each may be null.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class Item(
    @SerializedName("video/x-hls-live") var hls: String?,
    @SerializedName("video/x-mpd-live") var mpd: String?,
    @SerializedName("video/x-mpdp-live") var mpdp: String?
)
