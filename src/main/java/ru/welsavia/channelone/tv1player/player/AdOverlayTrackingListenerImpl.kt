/*
 * Passes overlay ad UI events on to the player. Buffering and timer ticks go straight to the
 * player's adEventsListener. Skip, close and click are logged and then reported to the statistics
 * tracker in a coroutine launched on Dispatchers.IO in the player's scope. Each report builds its
 * tracking data from the player's currentAd when the coroutine runs, not when the event arrives.
 * Nothing is reported when the player has no tracker.
 */
package ru.welsavia.channelone.tv1player.player

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.util.Loggi

import tv.valvoro.ads.listeners.AdOverlayTrackingListener

class AdOverlayTrackingListenerImpl(
    private val adType: AdType,
    private val player: ModernValvoroTVPlayer,
) : AdOverlayTrackingListener() {

    override fun onBuffering(buffering: Boolean) {
        player.adEventsListener.onBuffering(buffering)
    }

    override fun onPlay() {
        Loggi.d("Click on play $adType advert")
    }

    override fun onTimeUpdate(timerInSeconds: Int) {
        player.adEventsListener.heartbeat(timerInSeconds)
    }

    override fun onSkip() {
        Loggi.d("Click on skip $adType advert")
        player.launch(Dispatchers.IO) {
            player.valvoroStatisticTracker?.let {
                val adTrackingData = player.mapAdTrackingData(player.currentAd, adType)
                it.creativeSkip(adTrackingData)
            }
        }
    }

    override fun onGoTo() {
        Loggi.d("Click on $adType advert")
        player.launch(Dispatchers.IO) {
            player.valvoroStatisticTracker?.let {
                val adTrackingData = player.mapAdTrackingData(player.currentAd, adType)
                it.advertClick(adTrackingData)
            }
        }

        // This runs as soon as the click report is launched and does not wait for it, so the pause
        // callback can fire before the click is tracked.
        player.completionCallbacksListener.onAdPaused()
    }

    override fun onExpanded() {}

    override fun onClose() {
        Loggi.d("Click on close $adType advert")
        // A close is reported as a creative skip, the same event that onSkip sends.
        player.launch(Dispatchers.IO) {
            player.valvoroStatisticTracker?.let {
                val adTrackingData = player.mapAdTrackingData(player.currentAd, adType)
                it.creativeSkip(adTrackingData)
            }
        }
    }

    override fun onSizeChanged(x: Double, y: Double, width: Double, height: Double) {}
}
