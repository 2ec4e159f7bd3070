/*
 * Prepares the pause-roll ad and stores the Boolean result in the caller's shared flag.
 */
package ru.welsavia.channelone.tv1player.ad

import kotlin.jvm.internal.Ref

internal suspend fun preparePauseRollAd(
    hasCreatives: Ref.BooleanRef,
    currentAd: VtvAdSdkSync
) {
    hasCreatives.element = currentAd.prepareAd()
}
