/*
 * Gson reads the DVR and VOD flags, and each flag stays null when its key is missing.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class CatchupSettings(
    @SerializedName("is_dvr_enabled")
    val isDvrEnabled: Boolean?,
    @SerializedName("is_vod_enabled")
    val isVodEnabled: Boolean?
)
