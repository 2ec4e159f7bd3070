/*
 * Callback for the third quartile that records the tracking event on the player item, then posts
 * AdThirdQuartile.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.TrackingEvent
import tv.valvoro.ads.listeners.AdViewEvent

class PlayerItemThirdQuartile(
    private val playerItem: VASTVideoView.PlayerItem,
    private val videoView: VASTVideoView
) : () -> Unit {
    @Suppress("SpellCheckingInspection")
    override fun invoke() {
        playerItem.track(TrackingEvent.EventType.thirdQuartile)
        // Nothing is posted if settings or its event bus is null.
        videoView.settings?.adViewEventBus?.post(AdViewEvent.AdThirdQuartile(videoView))
    }
}
