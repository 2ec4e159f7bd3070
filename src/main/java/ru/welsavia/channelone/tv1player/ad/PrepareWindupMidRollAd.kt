/*
 * Logs that caching begins, then prepares the ad and writes the Boolean result into the caller's
 * shared flag.
 */
package ru.welsavia.channelone.tv1player.ad

import android.util.Log
import kotlin.jvm.internal.Ref

import ru.welsavia.channelone.tv1player.util.Loggi

internal suspend fun prepareWindupMidRollAd(
    hasCreatives: Ref.BooleanRef,
    currentAdViewer: VtvAdSdkSync
) {
    Loggi.log(Log.INFO, "AdInjection", "Begin cache")
    hasCreatives.element = currentAdViewer.prepareAd()
}
