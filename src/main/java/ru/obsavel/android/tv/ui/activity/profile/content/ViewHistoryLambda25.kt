/*
 * Adds the movie history to a lazy grid, one item per movie, with each cell drawn by
 * MovieHistoryGridCell. Key, span and content type come from small adapter classes that look the
 * movie up by index rather than from inline lambdas.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.focus.FocusRequester
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.tv.ui.fragment.moviecollection.MovieCardUiSpec
import ru.obsavel.android.tv.ui.util.FocusRestorationState

internal fun movieHistoryGridItems(
    movies: List<Movie>,
    columnsCount: Int,
    movieUiSpec: MovieCardUiSpec,
    firstSubTabFocusRequester: FocusRequester?,
    focusState: FocusRestorationState<String>?,
    contentEntryFocusRequester: FocusRequester?,
    onMovieFocused: (Int) -> Unit,
    scope: LazyGridScope,
) {
    // Keys here are the bare movie id from historyMovieGridKey, not the "movie_"-prefixed string
    // of movieHistoryGridContent; every span is one column and every content type null, so all
    // cells share one type.
    scope.items(
        count = movies.size,
        key = MovieHistoryGridKeyed(::historyMovieGridKey, movies),
        span = MovieHistoryGridSpanned({ _, _ -> GridItemSpan(1) }, movies),
        contentType = MovieHistoryGridItemAt(movies),
    ) { index ->
        MovieHistoryGridCell(
            index = index,
            movies = movies,
            columnsCount = columnsCount,
            movieUiSpec = movieUiSpec,
            firstSubTabFocusRequester = firstSubTabFocusRequester,
            focusState = focusState,
            contentEntryFocusRequester = contentEntryFocusRequester,
            onMovieFocused = onMovieFocused,
        )
    }
}
