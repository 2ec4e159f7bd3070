/*
 * Logs that ad playback is starting, then suspends while the viewer plays the ad.
 */
package ru.welsavia.channelone.tv1player.ad

import android.util.Log
import kotlin.jvm.internal.Ref

import ru.welsavia.channelone.tv1player.util.Loggi

internal suspend fun playWindupMidRollAd(
    currentAdViewer: VtvAdSdkSync,
    freeTimeForAdMsec: Ref.LongRef
) {
    Loggi.log(
        Log.INFO,
        "PlayerAdManager", "AdInjection start playing"
    )
    // Reads the shared reference's current value once, at call time.
    currentAdViewer.playAd(freeTimeForAdMsec.element)
}
