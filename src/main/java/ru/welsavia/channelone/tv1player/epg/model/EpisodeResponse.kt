/*
 * Gson target for id and num, both nullable, with id typed Int rather than String.
 */
package ru.welsavia.channelone.tv1player.epg.model

import com.google.gson.annotations.SerializedName

data class EpisodeResponse(
    @SerializedName("id")
    val id: Int?,

    @SerializedName("num")
    val num: String?
)
