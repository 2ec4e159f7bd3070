/*
 * Gson maps the "geo" and "src_order" string lists, and an absent key leaves its list null.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class GeoSrcOrderResult(
    @SerializedName("geo")
    val geo: List<String>?,
    @SerializedName("src_order")
    val srcOrder: List<String>?
)
