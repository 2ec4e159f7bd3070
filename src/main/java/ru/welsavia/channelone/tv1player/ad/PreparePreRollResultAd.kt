/*
 * Prepares the ad and writes the Boolean result into the caller's shared flag.
 */
package ru.welsavia.channelone.tv1player.ad

import kotlin.jvm.internal.Ref

internal suspend fun preparePreRollResultAd(
    adsExist: Ref.BooleanRef,
    currentAd: VtvAdSdkSync
) {
    adsExist.element = currentAd.prepareAd()
}
