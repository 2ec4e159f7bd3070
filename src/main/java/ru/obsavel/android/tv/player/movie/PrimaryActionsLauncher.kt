/*
 * Combines the factory's has-previous and has-next flows and applies each latest pair to the
 * primary actions adapter.
 */
package ru.obsavel.android.tv.player.movie

import androidx.leanback.widget.ArrayObjectAdapter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

class PrimaryActionsLauncher(
    private val factory: MovieFactory,
    private val owner: MovieFactoryPlaybackGlue,
    private val primaryActionsAdapter: ArrayObjectAdapter,
) {
    suspend fun launch() {
        val flowCombiner = PrimaryActionsFlowCombiner()
        // combine emits once both flows have a value, then again whenever either one changes.
        factory.isHasPrevFlow.combine(factory.isHasNextFlow) { previousVisible, nextVisible ->
            flowCombiner(previousVisible, nextVisible)
        }
            .collectLatest { pair ->
                val collector = PrimaryActionsCollector(owner, primaryActionsAdapter)
                // collectLatest cancels an update still running when a newer pair arrives.
                collector.collect(pair)
            }
    }
}
