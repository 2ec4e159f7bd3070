/*
 * Events an ad manager sends to the player: ad request, start, end and error per AdType, the end
 * of each slot kind with a completion flag, overlay actions and key presses.
 */
package ru.welsavia.channelone.tv1player.ad

import android.view.KeyEvent
import ru.welsavia.channelone.tv1player.player.model.AdType
import tv.valvoro.ads.entries.AdData

interface PlayerAdManagerCallbacks {

    fun onRequestAd(adType: AdType)

    fun onStartPlayingAd(adData: AdData, adType: AdType)

    fun onEndPlayingAd()

    fun onAdError(adType: AdType)

    fun finishPreRollSlot(wasCompleted: Boolean = false)

    fun finishPauseRollSlot(wasCompleted: Boolean = false)

    fun finishCatchupPreRollSlot(wasCompleted: Boolean = false)

    fun finishCatchupPauseRollSlot(wasCompleted: Boolean = false)

    /**
     * Unlike the other slot callbacks, wasCompleted has no default here, and the slot's offset in
     * milliseconds may be null.
     */
    fun finishMidRollSlot(adOffsetMs: Long?, wasCompleted: Boolean)

    fun finishUndefinedSlot()

    fun onAdOverlayGoTo()

    fun onAdOverlayTimeUpdate(time: Int)

    fun onAdOverlayBuffering(buffering: Boolean)

    fun onKeyPressed(keyCode: Int, event: KeyEvent?)
}
