/*
 * Gson maps the JSON "src_order" and "order_rules" keys here, and a missing key leaves its field
 * null.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class AdSrcOrderRule(
    @SerializedName("src_order")
    val srcOrder: List<String>?,
    @SerializedName("order_rules")
    val orderRules: List<Map<String, String>>?
)
