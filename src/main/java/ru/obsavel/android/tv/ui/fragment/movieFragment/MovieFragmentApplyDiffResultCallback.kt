/*
 * Applies the changes between two collection lists to the fragment's Leanback rows adapter, acting
 * as a ListUpdateCallback. The diff positions index the collection lists, and adding baseOffset
 * turns them into adapter positions. Rows are found by matching the ListRow id to the collection
 * id, so each collection id must be unique among the rows. Insertions are passed to
 * fragment.createAndAddRow, and removals also clear the collectionRows and promoRowId bookkeeping.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.recyclerview.widget.ListUpdateCallback
import ru.obsavel.android.dao.model.kino.Collection

class MovieFragmentApplyDiffResultCallback(
    private val newList: List<Collection>,
    private val fragment: MovieFragment,
    private val baseOffset: Int,
    private val oldList: List<Collection>
) : ListUpdateCallback {

    override fun onInserted(position: Int, count: Int) {
        // Each new item goes to baseOffset plus its diff position. For example, position 2, count
        // 3 and baseOffset 1 add rows at 3, 4 and 5.
        for (i in 0 until count) {
            val item = newList[position + i]
            fragment.createAndAddRow(item, baseOffset + position + i)
        }
    }

    override fun onRemoved(position: Int, count: Int) {
        // Walks the removed range from the end back to its start, reading from oldList because the
        // removed collections are no longer in newList.
        for (i in count - 1 downTo 0) {
            val item = oldList[position + i]
            fragment.collectionRows.remove(item.id)
            // Only the main promo collection owns promoRowId, so removing that collection clears
            // the id.
            if (item.main && item.layout == "promo") {
                fragment.promoRowId = null
            }
            // Scans every adapter row and matches on ListRow id rather than on position. If no row
            // matches, nothing is removed from the adapter.
            val row = fragment.rowsAdapter.size().let { rowCount ->
                (0 until rowCount).mapNotNull { fragment.rowsAdapter.get(it) as? ListRow }
                    .firstOrNull { it.id == item.id.toLong() }
            }
            if (row != null) {
                val rowIndex = fragment.rowsAdapter.indexOf(row)
                if (rowIndex >= 0) {
                    fragment.rowsAdapter.removeItems(rowIndex, 1)
                }
            }
        }
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        // toPosition indexes newList, so the moved collection is read from the new list.
        val item = newList[toPosition]
        val row = fragment.rowsAdapter.size().let { rowCount ->
            (0 until rowCount).mapNotNull { fragment.rowsAdapter.get(it) as? ListRow }
                .firstOrNull { it.id == item.id.toLong() }
        }
        if (row != null) {
            val currentIndex = fragment.rowsAdapter.indexOf(row)
            if (currentIndex >= 0) {
                // The main promo row is not moved in the adapter; only promoRowId is set to its
                // id.
                if (item.main && item.layout == "promo") {
                    fragment.promoRowId = item.id.toLong()
                } else {
                    var targetPosition = baseOffset + toPosition
                    val maxValid = fragment.rowsAdapter.size() - 1
                    // The target is clamped to the last adapter index. For example, with 6 rows,
                    // baseOffset 1 and toPosition 7, the target of 8 becomes 5.
                    if (targetPosition > maxValid) targetPosition = maxValid
                    // toPosition is the row's final index after the move, so it is inserted
                    // there once removed: moving from 2 to target 5 inserts at 5.
                    val insertPosition = targetPosition
                    fragment.rowsAdapter.removeItems(currentIndex, 1)
                    fragment.rowsAdapter.add(insertPosition, row)
                }
            }
        }
    }

    /**
     * Only a name change touches the row: its header is rebuilt in upper case and that one adapter
     * slot is notified. Changes to other fields leave the row as it is.
     */
    override fun onChanged(position: Int, count: Int, payload: Any?) {
        for (i in 0 until count) {
            val newIndex = position + i
            val newItem = newList[newIndex]
            val row = fragment.rowsAdapter.size().let { rowCount ->
                (0 until rowCount).mapNotNull { fragment.rowsAdapter.get(it) as? ListRow }
                    .firstOrNull { it.id == newItem.id.toLong() }
            }
            if (row != null) {
                // oldList is read at the new index, so the name compared is whatever sat at that
                // position before. Past the end of oldList it is null, which counts as a change
                // unless the new name is also null.
                val oldItem = oldList.getOrNull(newIndex)
                if (newItem.name != oldItem?.name) {
                    row.headerItem = HeaderItem("${newItem.name}".uppercase())
                    val rowIndex = fragment.rowsAdapter.indexOf(row)
                    if (rowIndex >= 0) {
                        fragment.rowsAdapter.notifyArrayItemRangeChanged(rowIndex, 1)
                    }
                }
            }
        }
    }
}
