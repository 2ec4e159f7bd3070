/*
 * Gson maps the single VideoTimestamp field to the JSON key history_views_video.
 */
package ru.obsavel.android.dao.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VideoLastTimestamp(
    @SerializedName("history_views_video")
    val historyViewsVideo: VideoTimestamp
)
