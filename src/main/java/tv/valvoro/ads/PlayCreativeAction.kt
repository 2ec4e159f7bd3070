/*
 * Wraps one creative's playback as a no-argument suspend block, so measureAdLoadingTime can time
 * it; the remaining time is read only when invoked.
 */
package tv.valvoro.ads

import kotlin.jvm.internal.Ref
import ru.valvoro.interfaces.AdView

internal class PlayCreativeAction(
    private val sdk: VtvAdSdk,
    private val adTimeLeft: Ref.LongRef,
    private val creative: AdView,
    private val index: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        sdk.playCreative(adTimeLeft.element, creative, index)
    }
}
