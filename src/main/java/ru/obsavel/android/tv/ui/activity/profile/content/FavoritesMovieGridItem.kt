/*
 * Draws one favorite-movie cell of a lazy grid: invoke casts the entry at the given index to
 * Movie, puts it in a full-width Box aligned by its column and renders it with ProfileMovieCard.
 * Everything except the index is captured once in the constructor and reused on every call, and
 * the movie id string serves as the focus key.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.tv.ui.fragment.moviecollection.MovieCardUiSpec
import ru.obsavel.android.tv.ui.util.FocusRestorationState

class FavoritesMovieGridItem(
    private val items: List<Any?>,
    private val columnsCount: Int,
    private val movieUiSpec: MovieCardUiSpec,
    private val firstSubTabFocusRequester: FocusRequester,
    private val focusState: FocusRestorationState<String>,
    private val contentEntryFocusRequester: FocusRequester,
    private val onMovieFocused: (Movie) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // A non-Movie entry throws ClassCastException and an index outside items throws, so every
        // entry reaching here must be a Movie.
        val movie = items[index] as Movie
        val column = index % columnsCount
        // With 4 columns, index 4 is column 0 and aligns TopEnd, index 7 is column 3 and aligns
        // TopStart, and index 5 is centered; with 1 column the first branch wins.
        val columnAlignment = when (column) {
            0 -> Alignment.TopEnd
            columnsCount - 1 -> Alignment.TopStart
            else -> Alignment.TopCenter
        }
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = columnAlignment,
        ) {
            ProfileMovieCard(
                index = index,
                columnsCount = columnsCount,
                movie = movie,
                movieUiSpec = movieUiSpec,
                firstSubTabFocusRequester = firstSubTabFocusRequester,
                focusState = focusState,
                focusKey = movie.id.toString(),
                contentEntryFocusRequester = contentEntryFocusRequester,
                onMovieFocused = onMovieFocused,
            )
        }
    }
}
