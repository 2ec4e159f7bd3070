/*
 * Asks the SDK to preload the next creative into the view of an ad-finished event.
 */
package tv.valvoro.ads

import tv.valvoro.ads.listeners.AdViewEvent

class PreloadAfterAdFinished(private val sdk: VtvAdSdk, private val event: AdViewEvent) {
    suspend fun preload() {
        // The cast throws ClassCastException unless the event is AdFinished.
        val view = (event as AdViewEvent.AdFinished).view
        sdk.preloadNextCreative(view)
    }
}
