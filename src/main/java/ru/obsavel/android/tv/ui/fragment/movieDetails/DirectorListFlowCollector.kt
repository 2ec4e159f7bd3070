package ru.obsavel.android.tv.ui.fragment.movieDetails

import kotlinx.coroutines.flow.FlowCollector
import ru.obsavel.android.dao.model.kino.Movie

/**
 * Wraps a downstream collector and forwards each list with the shown movie removed, keeping the
 * order.
 */
class DirectorListFlowCollector(
    private val collector: FlowCollector<List<Movie>>,
    private val fragment: MovieDetailsFragment,
) : FlowCollector<List<Movie>> {
    // Leaves the currently shown movie out of the director's list
    override suspend fun emit(value: List<Movie>) {
        // The fragment's current movie is read on each emission, so a later change to it applies
        // to the next list; an empty result is still passed downstream.
        collector.emit(value.filter { it.id != fragment.movie.id })
    }
}
