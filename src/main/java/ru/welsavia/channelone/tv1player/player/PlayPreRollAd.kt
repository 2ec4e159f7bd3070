/*
 * Starts pre-roll playback on the given ad, passing elapsed milliseconds through unchanged.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.ad.VtvAdSdkSync

private suspend fun ModernValvoroTVPlayer.playPreRollAd(currentAd: VtvAdSdkSync, elapsedTimeMsec: Long) {
    currentAd.playAd(elapsedTimeMsec)
}
