package ru.welsavia.channelone.tv1player.ad

import kotlin.jvm.internal.Ref

import ru.welsavia.channelone.tv1player.util.Loggi

internal suspend fun prepareWindupMidRollAd(
    hasCreatives: Ref.BooleanRef,
    currentAdViewer: VtvAdSdkSync
) {
    // Logged before prepareAd, so a stall shows up as a cache start with no result.
    Loggi.log(4, "AdInjection", "Begin cache")
    hasCreatives.element = currentAdViewer.prepareAd()
}
