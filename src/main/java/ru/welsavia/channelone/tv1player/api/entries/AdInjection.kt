/*
 * Models one scheduled ad slot whose begin, end and duration arrive from JSON as seconds in a
 * Double; the getters expose them as whole milliseconds, and the window checks compare a caller's
 * millisecond timestamp against them.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date

data class AdInjection(
    @SerializedName("begin") private val _startTimestamp: Double?,
    @SerializedName("end") private val _endTimestamp: Double?,
    @SerializedName("duration") private var _duration: Double?,
    @SerializedName("scte35_upid") var upid: Int?
) {
    /**
     * Missing values count as 0, and fractions are truncated, so 12.3456 s gives 12345 ms.
     */
    val startTimestampMs: Long
        get() = ((_startTimestamp ?: 0.0) * 1000).toLong()

    val durationMs: Long
        get() = ((_duration ?: 0.0) * 1000).toLong()

    val endTimestampMs: Long
        get() = ((_endTimestamp ?: 0.0) * 1000).toLong()

    fun hasTime(timestamp: Long) = startTimestampMs <= timestamp && timestamp < endTimestampMs

    /**
     * Opens the window delay ms early: with start 10000, end 40000 and delay 3000, timestamps from
     * 7000 to 39999 return true.
     */
    fun itsTimeToPreload(timestamp: Long, delay: Long) =
        startTimestampMs - delay <= timestamp && timestamp < endTimestampMs

    override fun toString(): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        return "AdInjection(" +
                "startTimestampMs=${dateFormat.format(Date(startTimestampMs))}" +
                ", endTimestampMs=$${dateFormat.format(Date(endTimestampMs))}" +
                ", durationMs=$durationMs)"
    }

}
