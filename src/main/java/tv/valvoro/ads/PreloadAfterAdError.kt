/*
 * Asks the SDK to preload the next creative into the view of an ad-error event.
 */
package tv.valvoro.ads

import tv.valvoro.ads.listeners.AdViewEvent

class PreloadAfterAdError(private val sdk: VtvAdSdk, private val event: AdViewEvent) {
    suspend fun preload() {
        // The cast throws ClassCastException unless the event is AdError.
        val view = (event as AdViewEvent.AdError).view
        sdk.preloadNextCreative(view)
    }
}
