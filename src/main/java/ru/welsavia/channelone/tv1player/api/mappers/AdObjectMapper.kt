/*
 * Turns an AdEntry into an AdObject, picking the variant from the adsEngine string; an unknown
 * engine or a missing required field (server URL or partner ID) yields null.
 */
package ru.welsavia.channelone.tv1player.api.mappers

import ru.welsavia.channelone.tv1player.api.entries.AdEntry
import ru.welsavia.channelone.tv1player.api.model.AdObject

fun AdEntry.toAdObject(): AdObject? = when (adsEngine) {
    "vast_creative" -> adsServerUrl?.let { AdObject.Modern(it, upid) }
    "yandex_sdk_creative" -> {
        if (yandexPartnerId == null) {
            null
        } else {
            // Entries with null values are dropped
            val params = hashMapOf<String, String>()
            yandexAdsNetworkParams?.forEach { entry ->
                entry.value?.let { value -> params[entry.key] = value }
            }
            // Example: network params {a=1, b=null} become a map holding only a=1.
            AdObject.YandexInstream(yandexPartnerId, yandexAdsNetworkCategory, params)
        }
    }
    else -> null
}
