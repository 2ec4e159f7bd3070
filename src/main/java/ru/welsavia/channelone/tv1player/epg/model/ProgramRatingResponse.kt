/*
 * Gson-mapped program rating; each field is null when the JSON lacks it.
 */
package ru.welsavia.channelone.tv1player.epg.model

import com.google.gson.annotations.SerializedName

data class ProgramRatingResponse(
    @SerializedName("system") val system: String?,
    @SerializedName("rating") val rating: String?
)
