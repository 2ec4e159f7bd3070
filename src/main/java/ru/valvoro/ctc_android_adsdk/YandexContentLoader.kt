/*
 * Creates a Yandex instream content provider for the viewer within a time limit and returns null
 * on timeout or when creation throws.
 */
package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.withTimeoutOrNull
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adcontentproviders.YandexInstreamContentProvider
import tv.valvoro.ads.listeners.AdsBlockEvent

suspend fun AdViewer.loadYandexContentProvider(
    adLoadingTimeout: Long,
    pageId: String,
    categoryId: String?,
    params: Map<String, String>,
    adSettings: AdSettings
): YandexInstreamContentProvider? {
    return withTimeoutOrNull(adLoadingTimeout) {
        try {
            YandexInstreamContentProvider.create(
                pageId,
                categoryId,
                params,
                context
            )
        } catch (e: Exception) {
            // With no stream id here, the error is tagged with the page and category ids, for
            // example "pageId:p1; categoryId:null" when no category is given.
            adSettings.adsBlockEventBus?.post(AdsBlockEvent.AdRequestError("pageId:$pageId; categoryId:$categoryId", e))
            null
        }
    }
}
