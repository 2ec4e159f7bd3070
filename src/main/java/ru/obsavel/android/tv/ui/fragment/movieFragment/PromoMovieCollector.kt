/*
 * Wraps a downstream collector of PromoMovie lists, casts each incoming value to a List of Movie,
 * and forwards the list with every element wrapped in PromoMovie.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import kotlinx.coroutines.flow.FlowCollector

import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.kino.PromoMovie

class PromoMovieCollector<T>(
    private val collector: FlowCollector<List<PromoMovie>>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit(
            (value as List<Movie>).map(::PromoMovie)
        )
    }

}
