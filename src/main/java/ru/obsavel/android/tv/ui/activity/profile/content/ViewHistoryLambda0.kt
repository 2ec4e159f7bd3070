/*
 * Adds the movie history to a lazy grid, one single-column item per movie, and fills each item
 * with a ProfileMovieCard aligned by its column. Compared with movieHistoryGridItems, the card
 * here also receives a fallback thumbnail from thumbnailUrlByMovieId, the sub-tab requesters, the
 * first-down handler, the pending profile tab focus and the tab label shown inline.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.tv.ui.fragment.moviecollection.MovieCardUiSpec
import ru.obsavel.android.tv.ui.util.FocusRestorationState

internal fun movieHistoryGridContent(
    movies: List<Movie>,
    columnsCount: Int,
    tabLabel: String,
    movieUiSpec: MovieCardUiSpec,
    firstSubTabFocusRequester: FocusRequester?,
    thumbnailUrlByMovieId: Map<Int, String>,
    focusState: FocusRestorationState<String>?,
    subTabFocusRequesters: List<FocusRequester?>,
    onFirstDownEvent: ((Long) -> Unit)?,
    contentEntryFocusRequester: FocusRequester?,
    pendingProfileTabFocus: MutableState<String?>?,
    scope: LazyGridScope,
) {
    // Keys are "movie_" plus the id, so ids must be unique within the list, since the lazy grid
    // rejects duplicate keys; a stable key also lets the grid keep each item's state when the list
    // changes.
    scope.items(
        count = movies.size,
        span = { GridItemSpan(1) },
        key = { index -> "movie_${movies[index].id}" },
    ) { index ->
        val movie = movies[index]
        // Same column rule as MovieHistoryGridCell: with 3 columns, index 3 is first (TopEnd),
        // index 5 last (TopStart) and index 4 middle (TopCenter).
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
            // fallbackThumbnailUrl is null when the map has no entry for this movie's id.
            ProfileMovieCard(
                index = index,
                columnsCount = columnsCount,
                movie = movie,
                movieUiSpec = movieUiSpec,
                firstSubTabFocusRequester = firstSubTabFocusRequester,
                focusState = focusState,
                focusKey = movieFocusKey(movie.id),
                fallbackThumbnailUrl = thumbnailUrlByMovieId[movie.id],
                subTabFocusRequesters = subTabFocusRequesters,
                contentEntryFocusRequester = contentEntryFocusRequester,
                onFirstDownEvent = onFirstDownEvent,
                pendingProfileTabFocus = pendingProfileTabFocus,
                inlineTabLabel = tabLabel,
            )
        }
    }
}
