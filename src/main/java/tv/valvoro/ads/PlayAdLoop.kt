/*
 * Plays the creatives of the current queued ad within a shared remaining-time budget, subtracting
 * each played creative's measured time from it, then advances the queue. The time and skip
 * counters are Ref holders, so successive invocations share and update the same values.
 */
package tv.valvoro.ads

import kotlin.jvm.internal.Ref
import tv.valvoro.ads.utils.measureAdLoadingTime

internal class PlayAdLoop(
    private val adTimeLeft: Ref.LongRef,
    private val sdk: VtvAdSdk,
    private val skippedCreatives: Ref.IntRef,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // A negative budget ends the whole break by emptying the queue.
        if (adTimeLeft.element < 0) {
            sdk.adQueue.clear()
            return
        }
        sdk.adQueue.getCurrentAd()?.prepareAd()
        val creativeList = sdk.adQueue.getCurrentAd()?.getAllViews() ?: emptyList()
        for ((index, creative) in creativeList.withIndex()) {
            if (adTimeLeft.element < (creative.getAdDuration() ?: 0)) {
                // Creatives that don't fit are skipped until the overdo limit is reached
                val maxCreativeOverdoCount = sdk.maxCreativeOverdoCount
                // Short-circuiting means the counter grows only while a limit exists and time
                // remains; e.g. limit 2, counter 1, a misfit with 500 ms left makes it 2 and
                // clears the queue.
                if (maxCreativeOverdoCount != null && adTimeLeft.element > 0L && ++skippedCreatives.element >= maxCreativeOverdoCount) {
                    sdk.adQueue.clear()
                    return
                }
                continue
            }
            adTimeLeft.element -= measureAdLoadingTime(
                PlayCreativeAction(sdk, adTimeLeft, creative, index)
            )
        }
        sdk.adQueue.iterate()
    }
}
