/*
 * Renders one cell of a five-column watch-history grid as a movie card and links its vertical
 * focus to the cards directly above and below. The class holds the shared grid data and focus
 * objects, and `Item` is called once per index from inside a lazy grid's item scope. Each card
 * reports focus changes to the profile focus state.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.tv.ui.activity.profile.ProfileFocusState
import ru.obsavel.android.tv.ui.activity.profile.ViewHistoryUiState
import ru.obsavel.android.tv.ui.fragment.moviecollection.MovieCardUiSpec
import ru.obsavel.android.tv.ui.util.FocusRestorationState

class ViewHistoryMovieGridItem(
    private val items: List<*>,
    private val movieCardFocusRequesters: Map<Int, FocusRequester>,
    private val state: ViewHistoryUiState,
    private val focusState: ProfileFocusState,
    private val movieUiSpec: MovieCardUiSpec,
    private val firstSubTabFR: FocusRequester,
    private val movieFocusRestorationState: FocusRestorationState<String>,
    private val contentFocusRequester: FocusRequester,
    private val onMovieFocused: (Movie) -> Unit,
) {
    @Composable
    fun LazyGridItemScope.Item(index: Int) {
        // The cast throws if the element at this index is not a `Movie`, so `items` must hold only
        // movies at the indices the grid requests.
        val movie = items[index] as Movie
        // Cards in the outer columns of the five-column grid lean towards the grid's center.
        val alignment =
            when {
                index % 5 == 0 -> Alignment.TopEnd
                index % 5 == 4 -> Alignment.TopStart
                else -> Alignment.TopCenter
            }
        val movieKey = movieFocusKey(movie.id)
        // Neighbours are looked up in `state.movieItems`, five positions away, not in `items`. For
        // example, index 7 links up to index 2 and down to index 12. In the first or last row,
        // `getOrNull` yields null, so no requester is passed.
        val previousRowFocusRequester =
            state.movieItems.getOrNull(index - 5)?.id?.let { movieCardFocusRequesters[it] }
        // This is null when the map has no entry for this movie's id.
        val selfFocusRequester = movieCardFocusRequesters[movie.id]
        val nextRowFocusRequester =
            state.movieItems.getOrNull(index + 5)?.id?.let { movieCardFocusRequesters[it] }

        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = alignment,
        ) {
            ProfileMovieCard(
                index = index,
                columnsCount = 5,
                movie = movie,
                movieUiSpec = movieUiSpec,
                firstSubTabFocusRequester = firstSubTabFR,
                movieFocusRestorationState = movieFocusRestorationState,
                movieKey = movieKey,
                modifier = Modifier.onFocusChanged { focusState.onContentFocusChanged(it) },
                contentFocusRequester = contentFocusRequester,
                selfFocusRequester = selfFocusRequester,
                previousRowFocusRequester = previousRowFocusRequester,
                nextRowFocusRequester = nextRowFocusRequester,
                onMovieFocused = onMovieFocused,
            )
        }
    }
}
