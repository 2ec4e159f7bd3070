/*
 * Defines the closed set of ad overlay tracking events that AdOverlayTrackingEventBus delivers to
 * collectors.
 */
package tv.valvoro.ads.listeners

/**
 * Being sealed, a when over these five cases needs no else branch.
 */
sealed class AdOverlayTrackingEvent {
    data class TimeUpdate(val durationSec: Int) : AdOverlayTrackingEvent()
    object Play : AdOverlayTrackingEvent()
    data class Buffering(val isBuffered: Boolean) : AdOverlayTrackingEvent()
    object Expanded : AdOverlayTrackingEvent()
    data class SizeChanged(val left: Double, val top: Double, val width: Double, val height: Double) : AdOverlayTrackingEvent()
}
