/*
 * Groups the ad entries that apply at one playback position, as parsed by Gson; type and position
 * are free strings, and the companion lists the values known here.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class AdPositionEntry(
    @SerializedName("type") val type: String?,
    @SerializedName("position") val position: String?,
    @SerializedName("ads") val ads: List<AdEntry>
) {

    companion object {
        const val AD_POSITION_TYPE = "ad_position"
        const val PREROLL_POSITION = "preroll"
        const val PAUSEROLL_POSITION = "pauseroll"
        const val MIDROLL_POSITION = "midroll"
        const val CATCHUP_PREROLL_POSITION = "catchup_preroll"
        const val CATCHUP_MIDROLL_POSITION = "catchup_midroll"
        const val CATCHUP_PAUSEROLL_POSITION = "catchup_pauseroll"
    }
}
