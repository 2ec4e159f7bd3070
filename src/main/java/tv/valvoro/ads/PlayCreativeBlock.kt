/*
 * Decides whether a creative, or the whole current ad when none is given, fits the remaining time;
 * if it fits, plays the current ad from the creative's index, otherwise empties the queue.
 */
package tv.valvoro.ads

import kotlinx.coroutines.CoroutineScope
import ru.valvoro.interfaces.AdView

internal class PlayCreativeBlock(
    private val creative: AdView?,
    private val sdk: VtvAdSdk,
    private val adTimeLeft: Long,
    private val creativeIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without a creative the duration of the whole current ad is used
        val duration =
            creative?.getAdDuration()
                ?: sdk.adQueue
                    .getCurrentAd()
                    ?.getAdDuration()
                ?: 0
        // A duration equal to the time left still plays.
        if (duration.toLong() > adTimeLeft) {
            sdk.adQueue.clear()
        } else {
            sdk.adQueue.getCurrentAd()?.playAd(adTimeLeft, creativeIndex)
        }
    }
}
