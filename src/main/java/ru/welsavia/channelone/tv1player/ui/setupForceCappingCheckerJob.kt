/*
 * Forwards capping parse and HTTP errors to analytics from a launched collector, then repeatedly
 * fetches the forced-capping config and applies its max bitrate to the player on the main
 * dispatcher. Fetches are reloadMsec apart, and the loop, which keeps this call suspended, returns
 * once the scope stops being active.
 */
package ru.welsavia.channelone.tv1player.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.welsavia.channelone.tv1player.util.CappingUtils

internal suspend fun ValvoroTVPlayerViewModel.setupForceCappingCheckerJob(
    scope: CoroutineScope,
    forcedCappingConfigUrl: String,
    reloadMsec: Long,
) {
    //Ловим статус об ошибке от CappingUtils и отправляем его в аналитику
    scope.launch {
        CappingUtils.state.collect { state ->
            if (state is CappingUtils.CappingState.ParseResponseError) {
                trackApiParseError(state.url, state.ex)
            } else if (state is CappingUtils.CappingState.RequestHttpErrorCode) {
                trackApiHttpError(state.code, state.url, state.ex)
            }
        }
    }
    if (!scope.isActive) return

    while (true) {
        val conf = CappingUtils.fetchForceCapping(forcedCappingConfigUrl)
        // A null config skips applying this round; the next attempt comes after the delay.
        if (conf != null && scope.isActive) {
            withContext(Dispatchers.Main) {
                valvoroTVPlayer?.setForceCappingBitrate(conf.forcedCappingMaxBitrateBps)
            }
        }
        delay(reloadMsec)
        if (!scope.isActive) return
    }
}
