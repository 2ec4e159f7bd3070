/*
 * Builds an NSK content provider for the viewer within a time limit and returns null if the limit
 * passes or creation throws. When creation throws, an ad request error tagged with the stream id
 * is also posted.
 */
package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.withTimeoutOrNull
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.ComplexSettings
import ru.valvoro.ctc_android_adsdk.adcontentproviders.NskContentProvider
import ru.valvoro.ctc_android_adsdk.nsk.NskSettings
import tv.valvoro.ads.listeners.AdsBlockEvent

suspend fun AdViewer.loadNskContentProvider(
    adLoadingTimeout: Long,
    adSettings: AdSettings,
    nskSettings: NskSettings
): NskContentProvider? {

    // withTimeoutOrNull cancels creation and yields null once adLoadingTimeout milliseconds pass.
    return withTimeoutOrNull(adLoadingTimeout) {
        try {
            // adSettings must be ComplexSettings. Any other type fails the cast, and the catch
            // below turns that into a posted error and null.
            NskContentProvider.create(
                settings = nskSettings,
                context = context,
                isDebugEnvironment = (adSettings as ComplexSettings).isDebugEnvironment,
                connectTimeoutMs = adSettings.connectTimeoutMs,
                readTimeoutMs = adSettings.readTimeoutMs,
                writeTimeoutMs = adSettings.writeTimeoutMs,
                gaid = adSettings.gaid
            )
        } catch (e: Exception) {
            adSettings.adsBlockEventBus?.post(AdsBlockEvent.AdRequestError(nskSettings.streamId, e))
            null
        }
    }
}
