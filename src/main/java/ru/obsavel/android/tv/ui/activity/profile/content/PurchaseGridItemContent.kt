/*
 * Builds one purchases-grid cell from its index by picking the item and choosing focus rules and
 * padding by row and column. It passes these to PurchaseCard with a click that forwards the movie
 * id.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp

import ru.obsavel.android.tv.ui.activity.profile.ProfileFocusState
import ru.obsavel.android.tv.ui.activity.profile.PurchaseItemUi
import ru.obsavel.android.tv.ui.util.FocusRestorationState

/**
 * Content of one cell in the two-column purchases grid: the first row leads focus up to the tab row,
 * the right column stops focus from moving further right.
 */
internal class PurchaseGridItemContent(
    private val items: List<PurchaseItemUi>,
    private val contentFocusRequester: FocusRequester,
    private val tabRowFocusRequester: FocusRequester,
    private val focusState: ProfileFocusState,
    private val focusRestorationState: FocusRestorationState<String>,
    private val onMovieClick: (Int) -> Unit,
) {
    @Composable
    fun Cell(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // Only the first cell gets the content focus requester, so requesting content focus lands
        // on index 0.
        val focusRequester = if (index == 0) contentFocusRequester else null
        // Indices 0 and 1 form the first row of two columns; pressing up from either moves focus
        // to the tab row.
        val upFocusModifier = if (index < 2) {
            Modifier.focusProperties { up = tabRowFocusRequester }
        } else {
            Modifier
        }
        // Odd indices are the right column, e.g. index 3 sits in row two on the right; moving
        // right from them is cancelled.
        val rightFocusModifier = if (index % 2 == 1) {
            Modifier.focusProperties { right = FocusRequester.Cancel }
        } else {
            Modifier
        }
        // Even cells pad 48 dp on the start side and odd cells on the end side; focus anywhere
        // inside the cell is reported to focusState.
        val modifier = upFocusModifier
            .then(rightFocusModifier)
            .then(
                if (index % 2 == 0) Modifier.padding(start = 48.dp) else Modifier.padding(end = 48.dp)
            )
            .onFocusChanged { if (it.hasFocus) focusState.onContentFocused() }
        // The click does nothing when the item has no movieId.
        PurchaseCard(
            item = item,
            focusRestorationState = focusRestorationState,
            modifier = modifier,
            focusRequester = focusRequester,
            onClick = { item.movieId?.let(onMovieClick) },
        )
    }
}
