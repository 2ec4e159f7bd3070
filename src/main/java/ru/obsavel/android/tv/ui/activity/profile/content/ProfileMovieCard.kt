/*
 * Renders one movie card in a profile grid and opens the movie details screen when it is clicked.
 * The card's column comes from index and columnCount. Its modifier chain adds a focus requester to
 * the first card, saves focus under key through focusState, reports the index when the card gains
 * focus, and sets focus moves by row and column.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.tv.ui.activity.MovieDetailsActivity
import ru.obsavel.android.tv.ui.fragment.moviecollection.MovieCard
import ru.obsavel.android.tv.ui.fragment.moviecollection.MovieCardUiSpec
import ru.obsavel.android.tv.ui.util.FocusRestorationState
import ru.obsavel.android.tv.ui.util.focusSaveable

@Composable
internal fun ProfileMovieCard(
    index: Int,
    columnCount: Int,
    movie: Movie,
    spec: MovieCardUiSpec,
    headerRequester: FocusRequester,
    focusState: FocusRestorationState<String>,
    key: String,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null,
    restoreRequester: FocusRequester? = null,
    upRequester: FocusRequester? = null,
    downRequester: FocusRequester? = null,
    onFocused: (Int) -> Unit = {},
) {
    // Column of this card within the grid row
    val column = index % columnCount
    // Read during composition, because the onClick lambda runs outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current
    MovieCard(
        index = index,
        posterUrl = movie.poster,
        title = movie.name,
        number = movie.year,
        genres = movie.genre,
        ageLimit = movie.minAge,
        rating = movie.rating,
        status = movie.status,
        releaseDate = movie.openTime,
        badge = null,
        spec = spec,
        modifier = modifier
            .then(if (index == 0 && focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .focusSaveable(key, focusState, restoreRequester)
            .onFocusChanged { state ->
                if (state.isFocused) {
                    // Reports only focus gains; losing focus triggers nothing.
                    onFocused(index)
                }
            }
            .focusProperties {
                // Only first-row cards jump up to the header. With columnCount 5, index 3 goes to
                // the header, while index 7 uses upRequester if one is given.
                if (index < columnCount) {
                    up = headerRequester
                } else if (upRequester != null) {
                    up = upRequester
                }
                if (downRequester != null) down = downRequester
                // The left edge keeps default focus search, and the right edge cancels the move,
                // so focus stops at the row's last column.
                if (column == 0) left = FocusRequester.Default
                if (column == columnCount - 1) right = FocusRequester.Cancel
            },
        onClick = { MovieDetailsActivity.start(context, movie.id) },
    )
}
