/*
 * Closes a mid-roll ad slot through the manager's callbacks, reporting whether an ad has started.
 */
package ru.welsavia.channelone.tv1player.ad

import ru.welsavia.channelone.tv1player.api.entries.AdInjection
import ru.welsavia.channelone.tv1player.player.model.AdType

internal fun finishMidRollSlot(adType: AdType, adInjection: AdInjection, impl: PlayerAdManagerImpl) {
    // Only catch-up mid-rolls pass the injection's end timestamp; any other ad type passes null.
    val endTimestampMs =
        adType.takeIf { it == AdType.CATCHUP_MIDROLL }?.let { adInjection.endTimestampMs }
    impl.callbacks.finishMidRollSlot(endTimestampMs, impl.isAdStarted.get())
}
