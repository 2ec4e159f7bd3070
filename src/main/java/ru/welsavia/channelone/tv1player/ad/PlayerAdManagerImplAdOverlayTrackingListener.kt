/*
 * Passes events from the ad SDK's overlay to the player ad manager's callbacks. Running time,
 * buffering state and key presses are forwarded unchanged. Play clicks are only logged, and size
 * changes and expansion are ignored. The ad type is held only to label the log line.
 */
package ru.welsavia.channelone.tv1player.ad

import android.util.Log
import android.view.KeyEvent

import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.util.Loggi

import tv.valvoro.ads.listeners.AdOverlayTrackingListener

internal class PlayerAdManagerImplAdOverlayTrackingListener(
    private val playerAdManager: PlayerAdManagerImpl,
    private val adType: AdType
) : AdOverlayTrackingListener() {
    /**
     * runningTime is passed through unchanged, with no unit conversion here.
     */
    override fun onTimeUpdate(runningTime: Int) {
        playerAdManager.callbacks.onAdOverlayTimeUpdate(runningTime)
    }

    override fun onBuffering(isBuffering: Boolean) {
        playerAdManager.callbacks.onAdOverlayBuffering(isBuffering)
    }

    override fun onPlay() {
        Loggi.log(Log.DEBUG, "PlayerAdManager", "Click on play $adType advert")
    }

    override fun onSizeChanged(width: Double, height: Double, windowWidth: Double, windowHeight: Double) {
        // do nothing
    }

    override fun onExpanded() {
        // do nothing
    }

    override fun onKeyPressed(keyCode: Int, event: KeyEvent?) {
        playerAdManager.callbacks.onKeyPressed(keyCode, event)
    }
}
