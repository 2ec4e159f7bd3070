/*
 * Holds the Gson-mapped liveTimeDelta value, which may be null.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class Html5shaka(@SerializedName("liveTimeDelta") val liveTimeDelta: Int?)
