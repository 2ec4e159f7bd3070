/*
 * Models three kinds of ad and converts raw entries into them, choosing the kind by the entry's
 * adsEngine string. Unknown engines, and vast or yandex entries missing their URL or partner id,
 * give null. A list extension narrows ads by upid.
 */
package ru.welsavia.channelone.tv1player.api.model

import ru.welsavia.channelone.tv1player.api.entries.AdEntry

sealed class AdObject {
    data class Modern(val adServerUrl: String, val upid: Int?) : AdObject()
    data class Nsk(val bundleId: String?, val streamId: String?, val lmt: Int, val gaid: String?) :
        AdObject()

    data class YandexInstream(
        val yandexAdsNetworkPageId: String,
        val yandexAdsNetworkCategory: String?,
        val yandexAdsNetworkParams: HashMap<String, String>
    ) : AdObject()

    companion object {
        /**
         * A null upid returns the list unchanged. Otherwise only Modern ads whose non-null upid
         * differs are dropped.
         */
        fun List<AdObject>.filterByUpid(upid: Int?) =
            upid?.let { filter { it !is Modern || it.upid == null || it.upid == upid } }
                ?: this

        fun AdEntry.toAdObject() = when (adsEngine) {
            "vast_creative" -> adsServerUrl?.let { Modern(it, upid) }

            "nsk_sdk_creative" -> Nsk(
                nskAd?.bundleId,
                nskAd?.streamId,
                nskAd?.lmt ?: 1,
                nskAd?.gaid
            )

            "yandex_sdk_creative" -> {
                yandexPartnerId?.let {
                    YandexInstream(
                        yandexAdsNetworkPageId = it,
                        yandexAdsNetworkCategory = yandexAdsNetworkCategory,
                        yandexAdsNetworkParams = hashMapOf<String, String>().apply {
                            // Parameters with null values are left out.
                            yandexAdsNetworkParams?.forEach { yanAdsNetParam ->
                                yanAdsNetParam.value?.let { put(yanAdsNetParam.key, it) }
                            }
                        }
                    )
                }
            }

            else -> null
        }
    }
}
