/*
 * Renders one cell of a five-column favorites grid as a ProfileMovieCard inside a full-width Box.
 * For each index it looks up the movie, aligns the card by its column, and collects the focus
 * requesters for the card itself and for the cards directly above and below, which it hands to the
 * card as vertical neighbours. Every card gets a focus listener built from the shared
 * ProfileFocusState.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged

import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.tv.ui.activity.profile.FavoritesUiState
import ru.obsavel.android.tv.ui.activity.profile.ProfileFocusState
import ru.obsavel.android.tv.ui.fragment.moviecollection.MovieCardUiSpec
import ru.obsavel.android.tv.ui.util.FocusRestorationState

class FavoritesGridItemContent(
    private val items: List<Movie>,
    private val movieCardFocusRequesters: Map<Int, FocusRequester>,
    private val state: FavoritesUiState,
    private val focusState: ProfileFocusState,
    private val movieCardUiSpec: MovieCardUiSpec,
    private val firstSubTabFR: FocusRequester,
    private val moviesFocusRestorationState: FocusRestorationState<String>,
    private val contentFocusRequester: FocusRequester,
    private val onMovieFocused: (Movie) -> Unit,
) : @Composable LazyGridItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val movie = items[index]
        // Cards in the outer columns lean towards the grid's centre; the rest stay centred.
        val cardAlignment = when (index % 5) {
            0 -> Alignment.TopEnd
            4 -> Alignment.TopStart
            else -> Alignment.TopCenter
        }
        // Keyed on focusState, so the same listener instance survives recompositions until a
        // different focus state object is passed in.
        val onCardFocusChanged = remember(focusState) { FavoritesFocusChangedListener(focusState) }
        val focusModifier = Modifier.onFocusChanged(onCardFocusChanged)
        val cardId = movie.id.toString()
        // Null when the map holds no requester for this movie id.
        val selfFR = movieCardFocusRequesters[movie.id]
        // The neighbour above sits five positions back in state.movieItems; the first row (indices
        // 0 to 4) has none.
        val aboveFR = if (index >= 5) {
            state.movieItems.getOrNull(index - 5)?.let { movieCardFocusRequesters[it.id] }
        } else {
            null
        }
        // getOrNull gives null in the last row: with 15 items, index 12 looks up 17 and gets no
        // neighbour below.
        val belowFR = state.movieItems.getOrNull(index + 5)?.let { movieCardFocusRequesters[it.id] }

        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = cardAlignment,
        ) {
            // totalCount is passed as 5, the same value used for the column modulo and the row
            // offset above.
            ProfileMovieCard(
                index = index,
                totalCount = 5,
                movie = movie,
                movieCardUiSpec = movieCardUiSpec,
                firstSubTabFR = firstSubTabFR,
                moviesFocusRestorationState = moviesFocusRestorationState,
                cardId = cardId,
                focusModifier = focusModifier,
                contentFocusRequester = contentFocusRequester,
                selfFR = selfFR,
                aboveFR = aboveFR,
                belowFR = belowFR,
                onMovieFocused = onMovieFocused,
            )
        }
    }
}
