/*
 * Forwards an IMA ad error event to errorAdsChannel, suspending as long as emit does.
 */
package ru.obsavel.android.tv.player

import com.google.ads.interactivemedia.v3.api.AdErrorEvent

internal suspend fun PlayerActivity.emitAdError(adErrorEvent: AdErrorEvent) {
    errorAdsChannel.emit(adErrorEvent)
}
