/*
 * Stores the ad's prepareAd result in the caller-owned hasCreatives flag, which the caller reads
 * once this suspend call returns.
 */
package ru.welsavia.channelone.tv1player.player

import kotlin.jvm.internal.Ref
import ru.welsavia.channelone.tv1player.ad.VtvAdSdkSync

private suspend fun ModernValvoroTVPlayer.preparePauseRollCreatives(hasCreatives: Ref.BooleanRef, currentAd: VtvAdSdkSync) {
    hasCreatives.element = currentAd.prepareAd()
}
