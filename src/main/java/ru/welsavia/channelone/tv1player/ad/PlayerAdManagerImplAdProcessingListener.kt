/*
 * Turns the ad SDK's processing events for one ad type into state changes, callbacks and
 * statistics on the player ad manager. Start, end and error events reach the manager's callbacks.
 * Start also marks the ad as started and, for the preroll kinds, records when it was shown. Most
 * events report to the statistics tracker, and that reporting is skipped when the tracker is null.
 * Click, skip and close events carry no AdData. They report in a coroutine launched from the
 * manager, built from the manager's current ad.
 */
package ru.welsavia.channelone.tv1player.ad

import android.util.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.util.Loggi

import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdProcessingListener

internal class PlayerAdManagerImplAdProcessingListener(
    private val adType: AdType,
    private val playerAdManager: PlayerAdManagerImpl
) : AdProcessingListener() {
    override fun onStartPlayingAd(adData: AdData) {
        Loggi.w("$adType $adData is start playing")
        // The flag is set before the callback runs, so callback code already sees the ad as
        // started.
        playerAdManager.isAdStarted.set(true)
        playerAdManager.callbacks.onStartPlayingAd(adData, adType)
        playerAdManager.valvoroStatisticTracker?.creativeStart(
            AdTrackingMapper.INSTANCE.mapAdDataToAdTrackingData(adData, adType)
        )
        // Only PREROLL and CATCHUP_PREROLL record a last-shown time, and every other ad type falls
        // through with no effect.
        when (adType) {
            AdType.PREROLL -> {
                playerAdManager.updatePrerollLastShowedTime()
            }
            AdType.CATCHUP_PREROLL -> {
                playerAdManager.updateCatchupPrerollLastShowedTime()
            }
            else -> Unit
        }
    }

    override fun onGoTo() {
        Loggi.d("Click on $adType advert")
        // The tracking call runs on Dispatchers.IO in the manager's scope. launch returns at once,
        // so onAdOverlayGoTo below may run before the click is reported.
        playerAdManager.launch(Dispatchers.IO) {
            playerAdManager.valvoroStatisticTracker?.advertClick(
                playerAdManager.mapCurrentAdToAdTrackingData(playerAdManager.currentAd, adType)
            )
        }
        playerAdManager.callbacks.onAdOverlayGoTo()
    }

    override fun onSkip() {
        Loggi.log(Log.DEBUG, "PlayerAdManager", "Click on skip $adType advert")
        playerAdManager.launch(Dispatchers.IO) {
            playerAdManager.valvoroStatisticTracker?.creativeSkip(
                playerAdManager.mapCurrentAdToAdTrackingData(playerAdManager.currentAd, adType)
            )
        }
    }

    /**
     * A close is reported to the tracker as a skip, the same event that onSkip sends.
     */
    override fun onClose() {
        Loggi.d("Click on close $adType advert")
        playerAdManager.launch(Dispatchers.IO) {
            playerAdManager.valvoroStatisticTracker?.creativeSkip(
                playerAdManager.mapCurrentAdToAdTrackingData(playerAdManager.currentAd, adType)
            )
        }
    }

    override fun onEndPlayingAd(adData: AdData) {
        Loggi.d("$adType $adData playing is finished")
        playerAdManager.valvoroStatisticTracker?.creativeEnd(
            AdTrackingMapper.INSTANCE.mapAdDataToAdTrackingData(adData, adType)
        )
        playerAdManager.callbacks.onEndPlayingAd()
    }

    /**
     * The exception goes only to the manager's trackCreativeError, while the callbacks learn just
     * the ad type.
     */
    override fun onAdError(adData: AdData, e: Throwable) {
        Loggi.log(Log.WARN, "PlayerAdManager", "$adType $adData has error")
        playerAdManager.trackCreativeError(AdTrackingMapper.INSTANCE.mapAdDataToAdTrackingData(adData, adType), e)
        playerAdManager.callbacks.onAdError(adType)
    }

    override fun onGotWrapperAd(adData: AdData) {
        Loggi.log(Log.DEBUG, "PlayerAdManager", "$adType $adData has wrapper")
    }

    /**
     * Reported the same way as onEndProcessingAd. A null isNoBanner counts as false because of the
     * == true comparison.
     */
    override fun onGotNoBannerWhileUnwrap(adData: AdData) {
        Loggi.log(Log.WARN, "PlayerAdManager", "$adType wrapper $adData has nobanner")
        playerAdManager.valvoroStatisticTracker?.adCreativeVastLoaded(
            AdTrackingMapper.INSTANCE.mapAdDataToAdTrackingData(adData, adType),
            adData.isNoBanner == true
        )
    }

    override fun onEndProcessingAd(adData: AdData) {
        Loggi.d("$adType $adData processing is finished")
        playerAdManager.valvoroStatisticTracker?.adCreativeVastLoaded(
            AdTrackingMapper.INSTANCE.mapAdDataToAdTrackingData(adData, adType),
            adData.isNoBanner == true
        )
    }

    override fun onCreativeLoaded(adData: AdData) {
        playerAdManager.valvoroStatisticTracker?.adCreativeLoaded(
            AdTrackingMapper.INSTANCE.mapAdDataToAdTrackingData(adData, adType)
        )
    }

    override fun onTrackingFailed(adData: AdData, e: Throwable?) {
        playerAdManager.valvoroStatisticTracker?.adTrackingFailed(
            AdTrackingMapper.INSTANCE.mapAdDataToAdTrackingData(adData, adType),
            e
        )
    }
}
