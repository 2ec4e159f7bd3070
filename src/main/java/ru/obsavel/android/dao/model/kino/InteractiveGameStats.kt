/*
 * A player's interactive game result: points, place, the top-ten entries and the finished_at time
 * string.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName

data class InteractiveGameStats(
    val points: Int = 0,
    val place: Int = 0,
    val top10: List<InteractiveRankEntry>? = emptyList(),
    @SerializedName("finished_at") val finishedAt: String? = ""
)
