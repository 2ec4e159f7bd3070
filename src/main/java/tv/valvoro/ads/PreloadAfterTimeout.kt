/*
 * Asks the SDK to preload the next creative into the view of an ad-timeout event.
 */
package tv.valvoro.ads

import tv.valvoro.ads.listeners.AdViewEvent

class PreloadAfterTimeout(
    private val sdk: VtvAdSdk,
    private val event: AdViewEvent
) {
    suspend fun preload() {
        // The cast throws ClassCastException unless the event is AdTimeout.
        val view = (event as AdViewEvent.AdTimeout).view
        sdk.preloadNextCreative(view)
    }
}
