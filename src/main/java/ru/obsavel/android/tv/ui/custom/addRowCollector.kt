@file:JvmName("AddRowWithEmptyCheckKt")

package ru.obsavel.android.tv.ui.custom

import androidx.fragment.app.Fragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * The collecting half of a row that the caller has already built and put into this rows adapter:
 * fills [adapterActionRow] from [itemsNew] while the fragment is at least STARTED, with
 * [actionItem], when given, after the items.
 */
suspend fun ArrayObjectAdapter.addRow(
    fragment: Fragment,
    itemsNew: Flow<List<*>>,
    actionItem: Any?,
    adapterActionRow: ArrayObjectAdapter,
) {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        itemsNew.collectLatest { items ->
            adapterActionRow.setItems(if (actionItem != null) items + actionItem else items, null)
        }
    }
}

/**
 * As [addRow], and [listRow] leaves [rootAdapter] while the list is empty and there is no
 * [actionItem] (or [emptyAdapter] to show instead); it is put back once items arrive. A given
 * [adapterChip] gets the same items.
 */
suspend fun ArrayObjectAdapter.addRowWithEmptyCheck(
    fragment: Fragment,
    itemsNew: Flow<List<*>?>,
    actionItem: Any?,
    adapterActionRow: ArrayObjectAdapter,
    rootAdapter: ArrayObjectAdapter,
    listRow: ListRow,
    adapterChip: ArrayObjectAdapter?,
    emptyAdapter: ArrayObjectAdapter?,
) {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        itemsNew.collectLatest { list ->
            val items = list.orEmpty()
            val shown = if (actionItem != null) items + actionItem else items
            adapterActionRow.setItems(shown, null)
            adapterChip?.setItems(items, null)
            val index = rootAdapter.indexOf(listRow)
            if (shown.isEmpty() && emptyAdapter == null) {
                if (index != -1) rootAdapter.removeItems(index, 1)
            } else if (index == -1) {
                val position = listRow.id.toInt().coerceIn(0, rootAdapter.size())
                rootAdapter.add(position, listRow)
            }
        }
    }
}
