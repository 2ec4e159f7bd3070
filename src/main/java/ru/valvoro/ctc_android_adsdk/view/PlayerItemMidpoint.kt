/*
 * Callback for the midpoint that records the tracking event, then posts AdMidpoint to the event
 * bus if settings and bus are non-null.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.TrackingEvent
import tv.valvoro.ads.listeners.AdViewEvent

class PlayerItemMidpoint(
    private val playerItem: VASTVideoView.PlayerItem,
    private val videoView: VASTVideoView
) : () -> Unit {
    override fun invoke() {
        playerItem.track(TrackingEvent.EventType.midpoint)
        videoView.settings?.adViewEventBus?.post(AdViewEvent.AdMidpoint(videoView))
    }
}
