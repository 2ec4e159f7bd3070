/*
 * Reports an ad unwrap failure. It launches a coroutine on the viewer, reads whether the view
 * shows an ad pod, and posts two events carrying the same data: an unwrap-specific error, then a
 * general ad error.
 */
package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.launch
import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdProcessingEvent

class UnwrapErrorReporter(val viewer: AdViewer) : ((String, Int, Throwable) -> Unit) {
    override fun invoke(adTrackingUrl: String, adTrackingFailedHttpStatus: Int, error: Throwable) {
        viewer.launch {
            val isAdPod = viewer.getIsAdPodFromView()

            viewer.adSettings.adProcessingEventBus?.post(
                AdProcessingEvent.GotErrorWhileUnwrap(
                    AdData(
                        isAdPod = isAdPod,
                        adTrackingUrl = adTrackingUrl,
                        adTrackingFailedHttpStatus = adTrackingFailedHttpStatus
                    ),
                    error
                )
            )

            // Both events go to the same bus, in this order. Neither is posted when the bus is
            // null.
            viewer.adSettings.adProcessingEventBus?.post(
                AdProcessingEvent.AdError(
                    AdData(
                        isAdPod = isAdPod,
                        adTrackingUrl = adTrackingUrl,
                        adTrackingFailedHttpStatus = adTrackingFailedHttpStatus
                    ),
                    error
                )
            )
        }
    }
}
