/*
 * Gson maps the engine options and the live time offset, and either field stays null if it is
 * missing.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class ExtrasApiModel(
    @SerializedName("enginesOpts")
    val enginesOpts: EnginesOpts?,
    @SerializedName("liveTimeOffset")
    val liveTimeOffset: Int?
)
