/*
 * Hands mapped mid-roll ads to the player's current-ad switch as a MIDROLL change, with the slot
 * length in seconds.
 */
package ru.welsavia.channelone.tv1player.player

import kotlin.math.floor
import ru.welsavia.channelone.tv1player.api.model.AdObject
import ru.welsavia.channelone.tv1player.player.model.AdType

/**
 * The fraction is dropped, so 2500 ms gives 2 and 999 ms gives 0.
 */
private fun ModernValvoroTVPlayer.changeMidRollAd(mappedAds: List<AdObject>, slotLengthMsec: Long) {
    // Slot length is passed on in whole seconds
    changeCurrentAd(
        AdType.MIDROLL,
        mappedAds,
        floor(slotLengthMsec / 1000.0).toLong()
    )
}
