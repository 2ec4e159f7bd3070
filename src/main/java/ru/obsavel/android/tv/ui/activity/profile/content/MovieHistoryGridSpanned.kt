/*
 * Turns a span function that needs the movie into the (scope, index) form a lazy grid's items call
 * takes; the movie is read from the list by index before the span function runs.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import ru.obsavel.android.dao.model.kino.Movie

internal class MovieHistoryGridSpanned(
    private val span: LazyGridItemSpanScope.(Int, Movie) -> GridItemSpan,
    private val movies: List<Movie>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, index, movies[index])
}
