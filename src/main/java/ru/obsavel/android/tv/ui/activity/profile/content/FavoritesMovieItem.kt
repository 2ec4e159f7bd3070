/*
 * Draws one favourite movie by reusing MovieHistoryItem and puts a key handler in front of the
 * card's own. A long centre or Enter press opens a confirmation dialog and is consumed; any other
 * key passes on. The movie is removed only through the dialog's callback, with its id.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.fragment.moviecollection.MovieCardUiSpec
import ru.obsavel.android.tv.ui.util.FocusRestorationState

/**
 * One movie of the favourites grid, laid out as a view history cell. A long press of the centre
 * key asks to remove the movie from the favourites, as the project cards do; the first card takes
 * firstItemRequester.
 */
@Composable
internal fun FavoritesMovieItem(
    index: Int,
    movie: Movie,
    columnsCount: Int,
    cardUiSpec: MovieCardUiSpec,
    subTabRequester: FocusRequester,
    focusState: FocusRestorationState<String>,
    firstItemRequester: FocusRequester?,
    onRemoveMovieFavorite: (Int) -> Unit,
    onMovieFocused: (Int) -> Unit = {},
) {
    val context = LocalContext.current
    // onMovieFocused goes in as MovieHistoryItem's onRemoveMovie, which reaches the card as
    // onFocused. It is therefore called with the grid index when the card gains focus, not on
    // removal.
    MovieHistoryItem(
        index = index,
        item = movie,
        columnsCount = columnsCount,
        cardUiSpec = cardUiSpec,
        subTabFocusRequester = subTabRequester,
        movieFocusState = focusState,
        firstContentItemFocusRequester = firstItemRequester,
        onRemoveMovie = onMovieFocused,
        modifier = Modifier.onPreviewKeyEvent { event ->
            val native = event.nativeKeyEvent
            val isCenter = native.keyCode == AndroidKeyEvent.KEYCODE_DPAD_CENTER ||
                native.keyCode == AndroidKeyEvent.KEYCODE_ENTER
            // A plain press reaches the card unchanged. Only a down event flagged as a long press
            // is caught here and kept from the card.
            if (isCenter && native.action == AndroidKeyEvent.ACTION_DOWN && native.isLongPress) {
                showFavoritesConfirmDialog(context, context.getString(R.string.profile_remove_favorite_message)) {
                    onRemoveMovieFavorite(movie.id)
                }
                true
            } else {
                false
            }
        },
    )
}
