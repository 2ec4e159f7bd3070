/*
 * Moves the ad queue past ads that are still empty after preparation, starts caching the first
 * view of the ad it stops on, then tells the SDK preparation is done. onAdPrepared is reached even
 * when the queue ran dry or caching threw.
 */
package tv.valvoro.ads

import kotlinx.coroutines.CoroutineScope

internal class PrepareAdBlock(
    private val sdk: VtvAdSdk,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Skip ads until one with content is found
        while (sdk.adQueue.adViews.isNotEmpty()) {
            sdk.adQueue.getCurrentAd()?.prepareAd()
            val currentAd = sdk.adQueue.getCurrentAd()
            if (currentAd != null && !currentAd.isEmpty()) {
                break
            }
            sdk.adQueue.iterate()
        }
        val currentAd = sdk.adQueue.getCurrentAd()
        if (currentAd != null) {
            // Caching failures are ignored so that preparation still completes
            try {
                currentAd
                    .getAllViews()
                    ?.firstOrNull()
                    ?.beginCaching()
            } catch (e: Throwable) {
            }
        }
        sdk.onAdPrepared()
    }
}
