/*
 * Callback for the first quartile that records the tracking event on the player item and then
 * announces it on the ad event bus.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.TrackingEvent
import tv.valvoro.ads.listeners.AdViewEvent

class PlayerItemFirstQuartile(
    private val playerItem: VASTVideoView.PlayerItem,
    private val videoView: VASTVideoView
) : () -> Unit {
    @Suppress("SpellCheckingInspection")
    override fun invoke() {
        playerItem.track(TrackingEvent.EventType.firstQuartile)
        // Nothing is posted when settings or its bus is null, but the tracking above has still
        // run.
        videoView.settings?.adViewEventBus?.post(AdViewEvent.AdFirstQuartile(videoView))
    }
}
