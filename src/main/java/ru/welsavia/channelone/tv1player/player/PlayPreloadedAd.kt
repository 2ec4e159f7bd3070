/*
 * Suspending wrapper that plays the given ad with the caller's millisecond time budget.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.ad.VtvAdSdkSync

private suspend fun playPreloadedAd(currentAd: VtvAdSdkSync, freeTimeForAdMsec: Long) {
    currentAd.playAd(freeTimeForAdMsec)
}
