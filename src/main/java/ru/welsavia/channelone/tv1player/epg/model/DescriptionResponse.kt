/*
 * Gson-read description; both fields are nullable, as a missing JSON key yields null.
 */
package ru.welsavia.channelone.tv1player.epg.model

import com.google.gson.annotations.SerializedName

data class DescriptionResponse(
    @SerializedName("lang_iso639_1") val lang_iso639_1: String?,
    @SerializedName("description") val description: String?
)
