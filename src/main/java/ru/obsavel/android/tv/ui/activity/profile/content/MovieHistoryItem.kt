/*
 * Lays out one cell of a movie grid. It finds the cell's column from the index, aligns a
 * ProfileMovieCard to that column inside a full-width box, and passes the focus wiring through.
 * The card's restoration key comes from movieFocusKey, and the requester stored for this movie id
 * goes in as restoreRequester, or null when the map has none.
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

/**
 * One movie of the view history grid. Edge columns align their card toward the grid's centre,
 * like the project cells; onRemoveMovie receives the grid index each time the card gains focus.
 */
@Composable
internal fun MovieHistoryItem(
    index: Int,
    item: Movie,
    columnsCount: Int,
    cardUiSpec: MovieCardUiSpec,
    subTabFocusRequester: FocusRequester,
    movieFocusState: FocusRestorationState<String>,
    firstContentItemFocusRequester: FocusRequester? = null,
    onRemoveMovie: (Int) -> Unit = {},
    cardFocusRequesters: Map<Int, FocusRequester> = emptyMap(),
    modifier: Modifier = Modifier,
) {
    // columnsCount must be above zero. Example with 4 columns: index 5 is column 1 and is centred,
    // index 4 is TopEnd and index 7 is TopStart. With one column the first branch wins, so every
    // card is TopEnd.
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
            movie = item,
            spec = cardUiSpec,
            headerRequester = subTabFocusRequester,
            focusState = movieFocusState,
            key = movieFocusKey(item.id),
            focusRequester = firstContentItemFocusRequester,
            modifier = modifier,
            restoreRequester = cardFocusRequesters[item.id],
            onFocused = onRemoveMovie,
        )
    }
}
