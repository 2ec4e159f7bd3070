/*
 * Moves focus into the programs column at one program row, scrolling first when that row is off
 * screen. TvProgramItemContent attaches the entry focus requester to that same row, so focus is
 * requested only once the row is laid out.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first

internal suspend fun programsColumnScrollEffect(
    currentListState: State<LazyListState>,
    currentRows: State<List<TvProgramRow>>,
    currentFocusState: State<TvProgramFocusState>,
    currentEntryProgramKey: State<String?>
) {
    val listState = currentListState.value
    val rows = currentRows.value
    val focusState = currentFocusState.value
    // A remembered key whose row is gone falls back to the entry key; with neither key, or a key
    // matching no row, nothing happens.
    val entryKey = focusState.lastFocusedProgramKey
        ?.takeIf { key -> rows.any { row -> row.key == key } }
        ?: currentEntryProgramKey.value
        ?: return
    val targetIndex = rows.indexOfFirst { row -> row.key == entryKey }.takeIf { index -> index >= 0 }
        ?: return

    // A visible row is already composed with the requester attached, so focus can be requested at
    // once.
    val isVisible = listState.layoutInfo.visibleItemsInfo.any { item -> item.index == targetIndex }
    if (isVisible) {
        focusState.programsEntryFocusRequester.requestFocus()
        return
    }

    listState.scrollToItem(targetIndex)
    // Wait until the target row is visible after scrolling before requesting focus.
    snapshotFlow {
        listState.layoutInfo.visibleItemsInfo.any { item -> item.index == targetIndex }
    }
        .first { visible -> visible }
    focusState.programsEntryFocusRequester.requestFocus()
}
