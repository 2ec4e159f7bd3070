/*
 * Shows or hides one ListRow in a host adapter to follow a list flow while the owner is at least
 * STARTED, and puts the row back where it last stood. The shared lastKnownIndex carries that
 * position from hide to show. listRow.id holds the row's index while shown and -1 while hidden.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlin.jvm.internal.Ref

internal class AddRowHiddenLifecycleBlock(private val owner: LifecycleOwner, private val stateFlow: Flow<List<*>>, private val hostAdapter: ArrayObjectAdapter, private val listRow: ListRow, private val order: Int?, private val lastKnownIndex: Ref.IntRef, private val adapter: ArrayObjectAdapter, private val initialHeader: HeaderItem, private val lastCard: Any?) {
    
    suspend fun start() {
        // repeatOnLifecycle restarts collection on each STARTED and cancels it on STOP, so start
        // stays suspended until the owner is destroyed.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            stateFlow.collect { list ->
                val shouldShow = list.size > (if (lastCard != null) 1 else 0)
                val currentIndex = hostAdapter.indexOf(listRow)
                if (shouldShow) {
                    if (currentIndex == -1) {
                        // A missing or too large order appends, for example order 5 with 3 rows
                        // gives 3.
                        val insertIndex = (order ?: hostAdapter.size()).coerceIn(0, hostAdapter.size())
                        // The remembered slot is reused only while it lies within 0..size, so add
                        // cannot go out of bounds, and -1 falls back to insertIndex.
                        val index = lastKnownIndex.element.takeIf { i -> i >= 0 && i <= hostAdapter.size() } ?: insertIndex
                        hostAdapter.add(index, listRow)
                        lastKnownIndex.element = index
                        listRow.id = index.toLong()
                    } else {
                        listRow.id = currentIndex.toLong()
                    }
                } else {
                    // Remember where the row was so it can come back at the same place
                    if (currentIndex != -1) {
                        lastKnownIndex.element = currentIndex
                        hostAdapter.removeItems(currentIndex, 1)
                    }
                    // Clearing the items and restoring initialHeader leaves the row blank for its
                    // next appearance.
                    adapter.setItems(emptyList<Any>(), null)
                    listRow.headerItem = initialHeader
                    listRow.id = -1
                }
            }
        }
    }
}
