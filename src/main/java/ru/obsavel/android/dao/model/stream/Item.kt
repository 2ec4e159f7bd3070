/*
 * One stream entry with HLS and MPD live links, read from JSON keys named by MIME type.
 */
package ru.obsavel.android.dao.model.stream

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Item(
    @SerializedName("video/x-hls-live")
    val videoxHlsLive: String? = "",
    @SerializedName("video/x-mpd-live")
    val videoxMpdLive: String? = ""
)
