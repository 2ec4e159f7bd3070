/*
 * Describes one ad source parsed from JSON with Gson: which engine plays it, the server and
 * partner settings that engine needs, an optional integer cue id and an optional nested NskAd,
 * each of which may be absent.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class AdEntry(
    @SerializedName("ads_engine") val adsEngine: String?,
    @SerializedName("ads_server_url") val adsServerUrl: String?,
    @SerializedName("yandex_ads_partner_id") val yandexPartnerId: String?,
    @SerializedName("yandex_ads_network_params") val yandexAdsNetworkParams: HashMap<String,String>?,
    @SerializedName("yandex_ads_network_category") val yandexAdsNetworkCategory: String?,
    @SerializedName("scte35_upid") val upid: Int?,
    @SerializedName("nsk_ad") val nskAd: NskAd?
) {
    /**
     * Known values for adsEngine; Gson does not restrict the field, so a parsed entry may hold any
     * other string or null.
     */
    companion object {
        const val VAST_CREATIVE_ENGINE = "vast_creative"
        const val YANDEX_ADS_SDK_ENGINE = "yandex_sdk_creative"
        const val NSK_ADS_ENGINE = "nsk_sdk_creative"
    }
}
