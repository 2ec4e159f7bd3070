/*
 * Reports an ad request on the optional block event bus, carrying the viewer's prepared URL, its
 * ad-pod flag, the request number and the shared played-ad count.
 */
package ru.valvoro.ctc_android_adsdk

import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdsBlockEvent
import tv.valvoro.ads.utils.AdCounter

internal class AdRequestEventSender(
    private val adSettings: AdSettings,
    private val viewer: AdViewer,
    private val requestNum: Int,
) {

    suspend fun run() {
        // Exceptions are printed and swallowed, so the caller carries on regardless.
        try {
            adSettings.adsBlockEventBus?.post(
                AdsBlockEvent.AdRequest(
                    AdData(
                        vastUrl = viewer.preparedUrl,
                        isAdPod = viewer.getIsAdPodFromView(),
                        requestAdCount = requestNum,
                        playAdCount = AdCounter.playAdCount.get()
                    )
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
