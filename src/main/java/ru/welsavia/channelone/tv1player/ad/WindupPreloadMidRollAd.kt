/*
 * Passes the mid-roll slot on to the manager's changeCurrentAd, converting its duration from
 * milliseconds to seconds.
 */
package ru.welsavia.channelone.tv1player.ad

import kotlin.math.floor

import ru.welsavia.channelone.tv1player.api.model.AdObject
import ru.welsavia.channelone.tv1player.player.model.AdType

internal fun PlayerAdManagerImpl.windupPreloadMidRollAd(
    it: AdType,
    mappedAds: List<AdObject>,
    duration: Long,
    contentPlayerPosition: Int?
) {
    // slot length is passed on in whole seconds
    changeCurrentAd(
        it,
        mappedAds,
        floor(duration.toDouble() / 1000).toLong(),
        contentPlayerPosition
    )
}
