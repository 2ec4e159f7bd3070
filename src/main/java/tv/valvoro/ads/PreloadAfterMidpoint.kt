/*
 * Asks the SDK to preload the next creative into the view of a midpoint event.
 */
package tv.valvoro.ads

import tv.valvoro.ads.listeners.AdViewEvent

class PreloadAfterMidpoint(private val sdk: VtvAdSdk, private val event: AdViewEvent) {
    suspend fun preload() {
        // The cast throws ClassCastException unless the event is AdMidpoint.
        val view = (event as AdViewEvent.AdMidpoint).view
        sdk.preloadNextCreative(view)
    }
}
