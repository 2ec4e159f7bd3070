/*
 * Asks the SDK to preload the next creative into the view of a third-quartile event.
 */
package tv.valvoro.ads

import tv.valvoro.ads.listeners.AdViewEvent

class PreloadAfterThirdQuartile(
    private val sdk: VtvAdSdk,
    private val event: AdViewEvent
) {
    suspend fun preload() {
        // The cast throws ClassCastException unless the event is AdThirdQuartile.
        val view = (event as AdViewEvent.AdThirdQuartile).view
        sdk.preloadNextCreative(view)
    }
}
