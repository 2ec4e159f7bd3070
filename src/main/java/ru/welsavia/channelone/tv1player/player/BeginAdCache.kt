/*
 * Logs a cache-start message under the AdInjection tag, then calls prepareAd on the given ad.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.ad.VtvAdSdkSync
import ru.welsavia.channelone.tv1player.util.Loggi

private suspend fun beginAdCache(currentAd: VtvAdSdkSync) {
    Loggi.i("AdInjection", "Begin cache")

    currentAd.prepareAd()
}
