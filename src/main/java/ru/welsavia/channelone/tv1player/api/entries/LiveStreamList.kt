/*
 * Describes a Gson-parsed live stream listing: location fields, URL lists per format, time offsets
 * and a raw peer-to-peer mode string. Callers can check isValid and read p2pMode, which turns the
 * raw string into a PeeringMode.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName
import com.dorsaren.core.PeeringMode

data class LiveStreamList(
    @SerializedName("timezone")
    val timeZone: String?,

    @SerializedName("country")
    val country: String?,

    @SerializedName("geo")
    val geo: String?,

    var items: Array<Item>?,
    @SerializedName("hls")
    var hls: List<String>?,
    @SerializedName("mpd")
    var mpd: List<String>?,
    @SerializedName("mpdp")
    var mpdp: List<String>?,
    @SerializedName("m3u8p")
    var m3u8p: List<String>?,
    @SerializedName("hds")
    var hds: List<String>?,
    @SerializedName("hls_airtime_minus_streamtime_sec")
    var hlsTimeStampDelta: Int?,
    @SerializedName("dash_airtime_minus_streamtime_sec")
    var dashTimeStampDelta: Int?,
    @SerializedName("target_client_timezone_sec")
    var clientTimezoneDelta: Int?,

    @SerializedName("p2p_mode")
    private val _p2pMode: String?
) {
    /**
     * True when at least one of hls, mpd or mpdp has an entry; m3u8p and hds are not checked.
     */
    fun isValid(): Boolean = !hls.isNullOrEmpty() || !mpd.isNullOrEmpty() || !mpdp.isNullOrEmpty()

    val p2pMode: PeeringMode?
        get() = when (_p2pMode?.uppercase()) {
            "DOWNLOAD" -> PeeringMode.DOWNLOAD
            "UPLOAD" -> PeeringMode.UPLOAD
            "OFF" -> PeeringMode.OFF
            "FULL" -> PeeringMode.FULL
            else -> null
        }
}
