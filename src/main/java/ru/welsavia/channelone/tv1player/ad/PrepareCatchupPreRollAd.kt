/*
 * Prepares the pre-roll ad and writes the Boolean result into the caller's flag.
 */
package ru.welsavia.channelone.tv1player.ad

import kotlin.jvm.internal.Ref

internal suspend fun prepareCatchupPreRollAd(
    adsExist: Ref.BooleanRef,
    currentAd: VtvAdSdkSync
) {
    adsExist.element = currentAd.prepareAd()
}
