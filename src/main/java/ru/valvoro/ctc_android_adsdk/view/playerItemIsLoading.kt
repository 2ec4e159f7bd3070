/*
 * Reports a buffering change first as a Buffering tracking event, then to the overlay's loading
 * indicator; each is skipped when its target is null.
 */
package ru.valvoro.ctc_android_adsdk.view

import tv.valvoro.ads.listeners.AdOverlayTrackingEvent

fun VASTVideoView.playerItemIsLoading(value: Boolean) {
    settings?.adOverlayTrackingEvent?.post(AdOverlayTrackingEvent.Buffering(value))
    vastViewOverlay?.isLoading(value)
}
