/*
 * Feeds debug info into the collector: it gets nothing when showDebugInfo is false, otherwise
 * everything from playerViewModel.connectToDebug.
 */
package ru.obsavel.android.tv.player

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow

internal suspend fun PlayerActivity.emitDebugInfo(collector: FlowCollector<Any?>, showDebugInfo: Boolean) {
    val flow: Flow<Any?>
    if (!showDebugInfo) {
        flow = emptyFlow()
    } else {
        // The debug flow is built from the activity's player, bandwidth meter, profile manager,
        // track selector and ABR settings.
        flow = playerViewModel.connectToDebug(
            this,
            player,
            bandwidthMeter,
            networkProfileManager,
            trackSelector,
            abrBandwidthFraction,
            abrMinDurationForQualityIncreaseMs
        )
    }

    // emitAll returns only once the chosen flow completes.
    collector.emitAll(flow)
}
