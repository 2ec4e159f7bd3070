/*
 * Gson-mapped wrapper for the "ad_positions" list, which is null when the key is absent.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class AdvertStream(
    @SerializedName("ad_positions")
    val adPositions: List<AdPositionEntry>?
)
