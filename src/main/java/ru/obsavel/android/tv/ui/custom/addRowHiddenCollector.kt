/*
 * Keeps a ListRow present in its host adapter and fills that row from a flow. An empty list shows
 * the single item 0, while a non-empty list shows the items followed by an optional lastCard. A
 * missing row is put back through addSorted with order for a SortedArrayObjectAdapter, or
 * otherwise at lastKnownIndex. lastKnownIndex is caller-owned Ref state that is refreshed after
 * each list.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

import kotlin.jvm.internal.Ref

import ru.obsavel.android.tv.ui.util.SortedArrayObjectAdapter

private suspend fun addRowHiddenCollector(
    stateFlow: Flow<List<*>>,
    hostAdapter: ArrayObjectAdapter,
    listRow: ListRow,
    order: Int?,
    lastKnownIndex: Ref.IntRef,
    adapter: ArrayObjectAdapter,
    initialHeader: HeaderItem,
    lastCard: Any?,
) {
    stateFlow.collectLatest { items ->
        if (items.isEmpty()) {
            if (hostAdapter.indexOf(listRow) == -1) {
                if (hostAdapter is SortedArrayObjectAdapter) {
                    hostAdapter.addSorted(listRow, order)
                } else {
                    // coerceIn keeps the stored index valid if the host has shrunk. For example, a
                    // stored 7 with a host size of 4 inserts the row at 4.
                    hostAdapter.add(lastKnownIndex.element.coerceIn(0, hostAdapter.size()), listRow)
                }
            }
            adapter.setItems(listOf(0), null)
            listRow.headerItem = initialHeader
            // The index is recorded only when the row is found, so the previous value survives if
            // the row is absent.
            hostAdapter.indexOf(listRow).takeIf { it != -1 }?.let { lastKnownIndex.element = it }
        } else {
            if (hostAdapter.indexOf(listRow) == -1) {
                if (hostAdapter is SortedArrayObjectAdapter) {
                    hostAdapter.addSorted(listRow, order)
                } else {
                    hostAdapter.add(lastKnownIndex.element.coerceIn(0, hostAdapter.size()), listRow)
                }
            }
            hostAdapter.indexOf(listRow).takeIf { it != -1 }?.let { lastKnownIndex.element = it }
            adapter.setItems(items, null)
            // lastCard goes after the new items because setItems has just replaced the contents.
            lastCard?.let(adapter::add)
            // The header is reset to initialHeader on every list, whether empty or not.
            listRow.headerItem = initialHeader
        }
    }
}
