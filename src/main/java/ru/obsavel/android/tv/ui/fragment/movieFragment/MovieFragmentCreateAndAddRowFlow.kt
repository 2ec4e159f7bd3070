/*
 * Flow adapter: each collect subscribes to the upstream movie flow and routes its emissions
 * through the top-ten collector, so nothing runs until collected.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.tv.ui.cardview.TopTenItem

class MovieFragmentCreateAndAddRowFlow(
    private val upstream: Flow<List<Movie>>,
    private val fragment: MovieFragment
) : Flow<List<TopTenItem>> {

    override suspend fun collect(collector: FlowCollector<List<TopTenItem>>) {
        upstream.collect(MovieFragmentCreateAndAddRowCollector(collector, fragment))
    }
}
