/*
 * Produces lazy grid content for the whole-screen favorites layout, emitting one
 * FavoritesProjectItem per favorite with a fixed column count, per-card focus requesters and the
 * full project list from the UI state.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import ru.obsavel.android.dao.storage.ChannelOneFavorite
import ru.obsavel.android.tv.ui.activity.profile.FavoritesUiState
import ru.obsavel.android.tv.ui.activity.profile.ProfileFocusState
import ru.obsavel.android.tv.ui.fragment.moviecollection.MovieCardUiSpec
import ru.obsavel.android.tv.ui.util.FocusRestorationState

internal fun FavoritesWholeScreenProjectItem(
    items: List<ChannelOneFavorite>,
    projectCardUiSpec: MovieCardUiSpec,
    firstSubTabFR: FocusRequester,
    projectCardFocusRequesters: Map<String, FocusRequester>,
    projectsFocusRestorationState: FocusRestorationState<String>,
    onRemoveProject: (ChannelOneFavorite) -> Unit,
    contentFocusRequester: FocusRequester,
    state: FavoritesUiState,
    focusState: ProfileFocusState,
): LazyGridScope.() -> Unit {
    // The column count is fixed at five here rather than taken from the caller.
    val columnsCount = 5
    return {
        // Ids key the items, so they must be unique; the first card (index 0) is flagged so it can
        // link to the sub-tab and content-entry requesters.
        itemsIndexed(items, key = { _, item -> item.id }) { index, item ->
            FavoritesProjectItem(
                index = index,
                item = item,
                columnsCount = columnsCount,
                cardUiSpec = projectCardUiSpec,
                firstSubTabFocusRequester = firstSubTabFR,
                cardFocusRequesters = projectCardFocusRequesters,
                focusState = projectsFocusRestorationState,
                onRemoveProject = onRemoveProject,
                isFirstItem = index == 0,
                contentEntryFocusRequester = contentFocusRequester,
                projectItems = state.projectItems,
                onContentFocused = remember(focusState) { ContentFocusedCallback(focusState) },
            )
        }
    }
}
