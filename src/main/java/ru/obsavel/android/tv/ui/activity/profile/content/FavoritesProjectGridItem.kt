/*
 * Builds the grid content for favorite projects, deferring item layout to FavoritesProjectItem and
 * passing each one its index and the shared focus objects.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.ui.focus.FocusRequester
import ru.obsavel.android.dao.storage.ChannelOneFavorite
import ru.obsavel.android.tv.ui.fragment.moviecollection.MovieCardUiSpec
import ru.obsavel.android.tv.ui.util.FocusRestorationState

/**
 * Returns a builder lambda, not composed content; the caller must run it inside a lazy grid's
 * content block.
 */
internal fun FavoritesProjectGridItem(
    items: List<ChannelOneFavorite>,
    columnsCount: Int,
    cardUiSpec: MovieCardUiSpec,
    firstSubTabFocusRequester: FocusRequester,
    focusState: FocusRestorationState<String>,
    onRemoveProject: (ChannelOneFavorite) -> Unit,
    contentEntryFocusRequester: FocusRequester,
): LazyGridScope.() -> Unit {
    // Per-card focus requesters are passed as an empty map, so this variant gives
    // FavoritesProjectItem none to use.
    return {
        // Item ids serve as lazy grid keys and must be unique across items; isFirstItem is true
        // only for index 0.
        itemsIndexed(items, key = { _, item -> item.id }) { index, item ->
            FavoritesProjectItem(
                index = index,
                item = item,
                columnsCount = columnsCount,
                cardUiSpec = cardUiSpec,
                firstSubTabFocusRequester = firstSubTabFocusRequester,
                cardFocusRequesters = emptyMap(),
                focusState = focusState,
                onRemoveProject = onRemoveProject,
                isFirstItem = index == 0,
                contentEntryFocusRequester = contentEntryFocusRequester,
            )
        }
    }
}
