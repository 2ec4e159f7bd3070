/*
 * Holds one ad request report. invoke maps the stored AdData with its adType and sends
 * creativeRequest, or does nothing when the player has no statistics tracker.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.player.model.AdType

import tv.valvoro.ads.entries.AdData

internal class AdRequestTrackingAction(
    private val player: ModernValvoroTVPlayer,
    private val adData: AdData,
    private val adType: AdType,
) {
    fun invoke() {
        player.valvoroStatisticTracker?.let {
            val adTrackingData = player.mapAdDataToAdTrackingData(adData, adType)
            it.creativeRequest(adTrackingData)
        }
    }
}
