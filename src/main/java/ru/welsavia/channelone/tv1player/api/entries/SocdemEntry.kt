/*
 * Gson maps an api_url, a token and a map list of strings, all nullable.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class SocdemEntry(
    @SerializedName("api_url")
    val apiUrl: String?,
    @SerializedName("token")
    val token: String?,
    @SerializedName("map")
    val map: List<String>?
)
