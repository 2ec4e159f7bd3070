/*
 * Holds one Long that Gson reads from the last_view_timestamp key.
 */
package ru.obsavel.android.dao.api

import com.google.gson.annotations.SerializedName

data class VideoTimestamp(
        @SerializedName("last_view_timestamp")
        val lastViewTimestamp: Long
)
