/*
 * Turns ad lifecycle events from the ad SDK into player actions: statistics tracker calls,
 * heartbeat changes and completion callbacks. Each report maps the AdData into tracking data
 * tagged with this listener's adType. Only start, end and unwrap-error events reach
 * completionCallbacksListener, as started, completed and error. Loaded, no-banner and
 * tracking-failure events only report statistics, and they do nothing when the player has no
 * tracker.
 */
package ru.welsavia.channelone.tv1player.player

import android.view.KeyEvent

import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.util.Loggi

import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdProcessingListener

class AdProcessingListenerImpl(
    private val adType: AdType,
    private val player: ModernValvoroTVPlayer,
    private val completionCallbacksListener: CompletionCallbacks,
) : AdProcessingListener() {

    override fun onEndPlayingAd(ad: AdData) {
        Loggi.d("$adType $ad playing is finished")

        // The creative end is reported before onAdCompleted is called, so the statistic is sent
        // first.
        player.valvoroStatisticTracker?.let { it.creativeEnd(player.mapAdDataToAdTrackingData(ad, adType)) }

        completionCallbacksListener.onAdCompleted()
    }

    override fun onEndProcessingAd(ad: AdData) {
        Loggi.d("$adType $ad processing is finished")
        player.valvoroStatisticTracker?.apply {
            // This passes true only when isNoBanner is exactly true, so a null flag counts as
            // false.
            adCreativeVastLoaded(ad.isNoBanner == true)
        }
    }

    override fun onGotErrorWhileUnwrap(ad: AdData, error: Throwable) {
        Loggi.w("$adType $ad has wrapping error")
        player.trackCreativeError(player.mapAdDataToAdTrackingData(ad, adType), error)
        // An unwrap error ends this ad through onAdError and not onAdCompleted, so no completion
        // callback follows it here.
        completionCallbacksListener.onAdError(adType)
    }

    override fun onGotNoBannerWhileUnwrap(ad: AdData) {
        Loggi.w("$adType wrapper $ad has nobanner")
        player.valvoroStatisticTracker?.apply {
            // This sends the same VAST-loaded report as onEndProcessingAd and uses the same rule
            // that null counts as false.
            adCreativeVastLoaded(ad.isNoBanner == true)
        }
    }

    override fun onGotWrapperAd(ad: AdData) {
        Loggi.d("$adType $ad has wrapper")
    }

    override fun onKeyPressed(keyCode: Int, event: KeyEvent?) {
        player.adEventsListener.onKeyPressed(keyCode, event)
    }

    override fun onStartPlayingAd(ad: AdData) {
        Loggi.w("$adType $ad is start playing")
        // The player's state is switched first, before any tracking or callbacks for this start.
        player.changeStatePlayerForStartAd(adType)
        player.valvoroStatisticTracker?.let { it.creativeStart(player.mapAdDataToAdTrackingData(ad, adType)) }
        // A preroll starts the TNS heartbeat only when heartbeats are enabled during ads, while a
        // midroll or pauseroll stops it when they are disabled. Any other ad type changes no
        // heartbeat and gets no onAdStarted call.
        when (adType) {
            AdType.PREROLL -> {
                // Only a preroll records its show time and may track the first play, and both
                // happen before onAdStarted.
                player.updatePrerollLastShowedTime()
                if (player.playerDataSource.isEnableTnsHeartbeatDuringAds) {
                    player.mHeartbeatTracker?.startHeartbeatTns()
                }
                player.trackFirstPlayOrAdIfNeed()
                completionCallbacksListener.onAdStarted()
            }

            AdType.MIDROLL -> {
                if (!player.playerDataSource.isEnableTnsHeartbeatDuringAds) {
                    player.mHeartbeatTracker?.stopHeartbeatTns()
                }
                completionCallbacksListener.onAdStarted()
            }

            AdType.PAUSEROLL -> {
                if (!player.playerDataSource.isEnableTnsHeartbeatDuringAds) {
                    player.mHeartbeatTracker?.stopHeartbeatTns()
                }
                completionCallbacksListener.onAdStarted()
            }
            else -> {}
        }
    }

    override fun onCreativeLoaded(ad: AdData) {
        player.valvoroStatisticTracker?.apply {
            adCreativeLoaded(player.mapAdDataToAdTrackingData(ad, adType))
        }
    }

    override fun onTrackingFailed(ad: AdData) {
        player.valvoroStatisticTracker?.apply {
            adTrackingFailed(player.mapAdDataToAdTrackingData(ad, adType))
        }
    }
}
