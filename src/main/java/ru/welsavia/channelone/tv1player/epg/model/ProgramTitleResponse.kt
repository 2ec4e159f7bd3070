/*
 * Gson-mapped program title; the language code and title are null when the JSON omits them.
 */
package ru.welsavia.channelone.tv1player.epg.model

import com.google.gson.annotations.SerializedName

data class ProgramTitleResponse(
    @SerializedName("lang_iso639_1") val lang_iso639_1: String?,
    @SerializedName("title") val title: String?
)
