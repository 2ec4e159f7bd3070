/*
 * Wraps the JSON "result" object, which Gson maps into a nullable ProxyTypeResult.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class ProxyTypeItem(
    @SerializedName("result")
    val proxyTypeResult: ProxyTypeResult?
)
