/*
 * Carries a nullable block_user flag and an ip string, both parsed from JSON.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class ProxyTypeResult(

    @SerializedName("block_user") val blockUser: Boolean?,

    @SerializedName("ip") val ip: String?
)
