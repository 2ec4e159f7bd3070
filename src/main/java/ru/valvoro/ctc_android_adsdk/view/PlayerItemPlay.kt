/*
 * Prepares the player for a new ad and plays it; any exception becomes an AdError post instead of
 * propagating to the caller.
 */
package ru.valvoro.ctc_android_adsdk.view

import tv.valvoro.ads.listeners.AdViewEvent

fun VASTVideoView.PlayerItem.play(videoView: VASTVideoView) {
    try {
        preparePlayerForNewAd()
        player.play()
    } catch (e: Exception) {
        videoView.settings?.adViewEventBus?.post(AdViewEvent.AdError(videoView))
    }
}
