/*
 * Maps each emitted movie list to ranked TopTenItems and passes it downstream; a list shorter than
 * the fragment's required count becomes an empty list.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.tv.ui.cardview.TopTenItem

class MovieFragmentCreateAndAddRowCollector<T>(
    private val collector: FlowCollector<List<TopTenItem>>,
    private val fragment: MovieFragment
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val list = value as List<Movie>
        val topTenItems = if (list.size < fragment.TOP_TEN_REQUIRED_COUNT) {
            emptyList()
        } else {
            // Every movie is kept and ranked by its position, so the movie at index 0 gets rank 1.
            List(list.size) { i ->
                TopTenItem(list[i], i + 1)
            }
        }
        collector.emit(topTenItems)
    }
}
