/*
 * Lays out one cell of the movie history grid: it takes the movie at the index, works out the
 * cell's column from the index and column count, and places a ProfileMovieCard in a full-width Box
 * aligned by that column. Focus requesters, the restoration state and the focus callback pass
 * straight through to the card, which also gets a focus key built from the movie id.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.tv.ui.fragment.moviecollection.MovieCardUiSpec
import ru.obsavel.android.tv.ui.util.FocusRestorationState

@Composable
internal fun MovieHistoryGridCell(
    index: Int,
    movies: List<Movie>,
    columnsCount: Int,
    movieUiSpec: MovieCardUiSpec,
    firstSubTabFocusRequester: FocusRequester?,
    focusState: FocusRestorationState<String>?,
    contentEntryFocusRequester: FocusRequester?,
    onMovieFocused: (Int) -> Unit,
) {
    val movie = movies[index]
    // With columnsCount 4, index 4 is first (TopEnd), index 7 last (TopStart) and index 5 middle
    // (TopCenter); with one column every index counts as first, because that check wins.
    val isFirstColumn = index % columnsCount == 0
    val isLastColumn = index % columnsCount == columnsCount - 1
    val boxAlignment = when {
        isFirstColumn -> Alignment.TopEnd
        isLastColumn -> Alignment.TopStart
        else -> Alignment.TopCenter
    }

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = boxAlignment,
    ) {
        ProfileMovieCard(
            index = index,
            columnsCount = columnsCount,
            movie = movie,
            movieUiSpec = movieUiSpec,
            firstSubTabFocusRequester = firstSubTabFocusRequester,
            focusState = focusState,
            focusKey = movieFocusKey(movie.id),
            contentEntryFocusRequester = contentEntryFocusRequester,
            onMovieFocused = onMovieFocused,
        )
    }
}
