/*
 * Each collect subscribes to the source afresh and forwards every list, truncated, to the
 * collector.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obsavel.android.dao.model.tv.MovieView

/**
 * Flow-обёртка над continueWatching: оставляет не больше ROW_MOVIES_LIMIT элементов.
 */
class ContinueWatchingFlow(
    private val source: Flow<List<MovieView>>,
    private val fragment: MovieFragment
) : Flow<List<MovieView>> {
    override suspend fun collect(collector: FlowCollector<List<MovieView>>) {
        // take keeps the first ROW_MOVIES_LIMIT items: a limit of 5 cuts 8 items to 5, and shorter
        // lists pass whole.
        source.collect { collector.emit(it.take(fragment.ROW_MOVIES_LIMIT)) }
    }
}
