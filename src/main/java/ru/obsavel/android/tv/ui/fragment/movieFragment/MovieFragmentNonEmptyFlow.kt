/*
 * Replays the source flow without its empty lists by wrapping each downstream collector in
 * MovieFragmentNonEmptyCollector.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MovieFragmentNonEmptyFlow(private val source: Flow<List<*>>) : Flow<List<*>> {
    override suspend fun collect(collector: FlowCollector<List<*>>) {
        source.collect(MovieFragmentNonEmptyCollector(collector))
    }
}
