/*
 * Asks the SDK to preload the next creative into the view of a first-quartile event.
 */
package tv.valvoro.ads

import tv.valvoro.ads.listeners.AdViewEvent

class PreloadAfterFirstQuartile(
    private val sdk: VtvAdSdk,
    private val event: AdViewEvent
) {
    suspend fun preload() {
        // The cast throws ClassCastException unless the event is AdFirstQuartile.
        val view = (event as AdViewEvent.AdFirstQuartile).view
        sdk.preloadNextCreative(view)
    }
}
