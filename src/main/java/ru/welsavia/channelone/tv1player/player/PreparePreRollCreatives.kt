/*
 * Writes prepareAd's result into the caller-owned adsExist flag; measurePreRollAdLoading times
 * this call.
 */
package ru.welsavia.channelone.tv1player.player

import kotlin.jvm.internal.Ref
import ru.welsavia.channelone.tv1player.ad.VtvAdSdkSync

private suspend fun ModernValvoroTVPlayer.preparePreRollCreatives(adsExist: Ref.BooleanRef, currentAd: VtvAdSdkSync) {
    adsExist.element = currentAd.prepareAd()
}
