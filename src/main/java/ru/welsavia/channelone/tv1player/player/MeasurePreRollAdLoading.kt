package ru.welsavia.channelone.tv1player.player

import kotlin.jvm.internal.Ref
import ru.welsavia.channelone.tv1player.ad.VtvAdSdkSync

// Returns how long preparing the pre-roll creatives took
private suspend fun ModernValvoroTVPlayer.measurePreRollAdLoading(adsExist: Ref.BooleanRef, currentAd: VtvAdSdkSync): Long =
    measureAdLoadingTime { preparePreRollCreatives(adsExist, currentAd) }
