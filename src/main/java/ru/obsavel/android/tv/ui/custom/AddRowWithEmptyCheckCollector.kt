/*
 * Adds or removes a ListRow in the host adapter for each list received. A list with enough items
 * updates the row's cards through RowDiffCallback and attaches the row if it is absent. Any other
 * list detaches the row. A row attached here gets the given id, or its position when no id is
 * given.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import ru.obsavel.android.tv.ui.util.SortedArrayObjectAdapter

internal class AddRowWithEmptyCheckCollector(private val lastCard: Any?, private val itemsAdapter: ArrayObjectAdapter, private val hostAdapter: ArrayObjectAdapter, private val listRow: ListRow, private val id: Long?, private val insertInto: Int?) {
    
    suspend fun collect(list: List<Any>?) {
        // A null list leaves both the row and its items untouched.
        if (list == null) return
        // With lastCard set, a list holding only one item counts as empty and removes the row.
        if (list.size > (if (lastCard != null) 1 else 0)) {
            itemsAdapter.setItems(list, RowDiffCallback())
            if (hostAdapter.indexOf(listRow) == -1) {
                // Drop other rows that already carry the same id
                if (id != null) {
                    // Walks backwards so that each removal does not shift the indices still to be
                    // visited.
                    for (i in hostAdapter.size() - 1 downTo 0) {
                        val existing = hostAdapter.get(i) as? ListRow
                        if (existing != null && existing !== listRow && existing.id == id) {
                            hostAdapter.removeItems(i, 1)
                        }
                    }
                }
                if (hostAdapter is SortedArrayObjectAdapter) {
                    hostAdapter.addSorted(listRow, insertInto)
                } else {
                    val index = (insertInto ?: hostAdapter.size()).coerceIn(0, hostAdapter.size())
                    hostAdapter.add(index, listRow)
                }
                // If the row cannot be found after insertion, size() becomes its id.
                val rowIndex = hostAdapter.indexOf(listRow).takeIf { it != -1 } ?: hostAdapter.size()
                if (id == null) {
                    listRow.setId(rowIndex.toLong())
                } else {
                    listRow.setId(id)
                }
            }
        } else {
            val currentIndex = hostAdapter.indexOf(listRow)
            if (currentIndex != -1) hostAdapter.removeItems(currentIndex, 1)
        }
    }
}
