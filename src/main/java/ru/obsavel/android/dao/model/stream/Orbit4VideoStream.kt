package ru.obsavel.android.dao.model.stream

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Ответ Orbit4 со ссылками на видеопотоки по форматам.
 */
@Keep
data class Orbit4VideoStream(
    @SerializedName("country")
    val country: String? = "",
    @SerializedName("hds")
    val hds: List<String>? = emptyList(),
    @SerializedName("hls")
    val hls: List<String>? = emptyList(),
    @SerializedName("hlsp")
    val hlsp: List<String>? = emptyList(),
    @SerializedName("mpd")
    val mpd: List<String>? = emptyList(),
    @SerializedName("mpdp")
    val mpdp: List<String>? = emptyList(),
)
