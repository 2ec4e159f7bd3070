/*
 * Gson wrapper for the timezone payload under "result", which may be absent.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

internal data class TimezoneApiResult(
    @SerializedName("result")
    val result: TimezoneResponse?
)
