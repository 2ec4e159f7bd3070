/*
 * Relays ad-block lifecycle events from the ad SDK. Preparation and completion results go to
 * VtvAdSdkSync, and request errors are tracked through the manager. Each ad request notifies the
 * callbacks first and then reports to the tracker in a launched coroutine.
 */
package ru.welsavia.channelone.tv1player.ad

import kotlinx.coroutines.launch

import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.tracker.internal.AdTrackingData

import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdsBlockListener

internal class PlayerAdManagerImplAdsBlockListener(
    private val playerAdManager: PlayerAdManagerImpl,
    private val adType: AdType,
    private val vtvAdSdkSync: VtvAdSdkSync
) : AdsBlockListener() {
    override fun onAdsBlockStarted() {
        // no op
    }

    override fun onAdsBlockCompleted() {
        vtvAdSdkSync.onPlayed()
    }

    override fun onAdRequestError(tag: String, e: Throwable) {
        // No AdData exists here, so the tracking data is built from the ad type and request tag
        // alone.
        playerAdManager.trackCreativeError(AdTrackingData(adType, tag), e)
    }

    override fun onAdRequest(adData: AdData) {
        playerAdManager.callbacks.onRequestAd(adType)
        playerAdManager.launch {
            playerAdManager.valvoroStatisticTracker?.creativeRequest(
                AdTrackingMapper.INSTANCE.mapAdDataToAdTrackingData(adData, adType)
            )
        }
    }

    override fun onAdPrepared(ok: Boolean) {
        vtvAdSdkSync.onPrepared(ok)
    }
}
