/*
 * Carries viewing statistics from JSON. Counts and total time default to zero when absent, and
 * averageRating stays null.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName

data class UsageStats(
    @SerializedName("total_view_time")
    val totalViewTimeSec: Long = 0,
    @SerializedName("view_movies")
    val viewMovies: Int = 0,
    @SerializedName("view_series")
    val viewSeries: Int = 0,
    @SerializedName("average_rating")
    val averageRating: Float? = null
)
