/*
 * Wraps a movie-list flow so every list it emits passes through DirectorListFlowCollector, which
 * removes the fragment's current movie before the downstream collector sees it.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obsavel.android.dao.model.kino.Movie

class DirectorListFlow(
    private val flow: Flow<List<Movie>>,
    private val fragment: MovieDetailsFragment,
) : Flow<List<Movie>> {
    override suspend fun collect(collector: FlowCollector<List<Movie>>) {
        flow.collect(DirectorListFlowCollector(collector, fragment))
    }
}
