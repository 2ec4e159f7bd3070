/*
 * Gson model of a video stream reply: a country and its Item entries, empty by default.
 */
package ru.obsavel.android.dao.model.stream

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VideoStream(
    @SerializedName("country")
    val country: String? = "",
    @SerializedName("items")
    val items: List<Item>? = emptyList()
)
