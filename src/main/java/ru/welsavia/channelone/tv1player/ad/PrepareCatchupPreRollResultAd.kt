/*
 * Prepares the ad and writes its Boolean result into the caller's shared flag.
 */
package ru.welsavia.channelone.tv1player.ad

import kotlin.jvm.internal.Ref

internal suspend fun prepareCatchupPreRollResultAd(
    adsExist: Ref.BooleanRef,
    currentAd: VtvAdSdkSync
) {
    adsExist.element = currentAd.prepareAd()
}
