/*
 * Holds one favorite video's identifier, which Gson reads from the video_identifier key.
 */
package ru.obsavel.android.dao.api

import com.google.gson.annotations.SerializedName

data class FavoriteVideo(
    @SerializedName("video_identifier") val videoIdentifier: String
)
