package ru.obsavel.android.tv.ui.activity.profile.content

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.fragment.moviecollection.MovieCardUiSpec
import ru.obsavel.android.tv.ui.util.FocusRestorationState

/**
 * One movie of the favourites grid. A long press of the centre key asks to remove the movie from
 * the favourites, as the project cards do; the first card takes firstItemRequester.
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
) {
    val context = LocalContext.current
    val column = index % columnsCount
    val itemAlignment = when (column) {
        0 -> Alignment.TopEnd
        columnsCount - 1 -> Alignment.TopStart
        else -> Alignment.TopCenter
    }
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = itemAlignment) {
        ProfileMovieCard(
            index = index,
            columnCount = columnsCount,
            movie = movie,
            spec = cardUiSpec,
            headerRequester = subTabRequester,
            focusState = focusState,
            key = movieFocusKey(movie.id),
            focusRequester = firstItemRequester,
            modifier = Modifier.onPreviewKeyEvent { event ->
                val native = event.nativeKeyEvent
                val isCenter = native.keyCode == AndroidKeyEvent.KEYCODE_DPAD_CENTER ||
                    native.keyCode == AndroidKeyEvent.KEYCODE_ENTER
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
}
