/*
 * Keeps a leanback row fed from a flow of cards while the lifecycle owner is at least STARTED,
 * either updating its looping adapter in place or rebuilding the row around a fresh one. State
 * lives in Ref holders the caller passes in, so the replaced flag, the current adapter and the
 * current row survive lifecycle restarts and stay readable outside this function.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

private suspend fun CoroutineScope.collectLoopingRow(
    lifecycleOwner: LifecycleOwner,
    stateFlow: Flow<List<Any>>,
    lastCard: Any?,
    replaced: Ref.BooleanRef,
    loopingAdapter: Ref.ObjectRef<LoopingArrayObjectAdapter>,
    hostAdapter: ArrayObjectAdapter,
    rowRef: Ref.ObjectRef<ListRow>,
    listRowProvider: (HeaderItem, ArrayObjectAdapter) -> ListRow,
    header: HeaderItem,
    onRowReplaced: () -> Unit,
    index: Int,
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        stateFlow.collectLatest { cards ->
            var needReplaceRow = false
            val loopingAdapterLocal = loopingAdapter.element

            // The first emission always forces a rebuild; an empty first list only sets the flag
            // and returns, so the next emission builds the adapter through the null-adapter
            // branch.
            if (!replaced.element) {
                replaced.element = true
                needReplaceRow = true
                if (cards.isEmpty()) {
                    return@collectLatest
                } else {
                    val newLoopingAdapter = createLoopingAdapter(cards)
                    loopingAdapter.element = newLoopingAdapter
                }
            } else if (loopingAdapterLocal == null || lastCard != null) {
                // Rebuild when lastCard sits beyond the new list, e.g. lastCard at index 12 with
                // 10 new cards gives 12 > 10.
                if (loopingAdapterLocal == null || loopingAdapterLocal.indexOf(lastCard) > cards.size) {
                    needReplaceRow = true
                    val newLoopingAdapter = createLoopingAdapter(cards)
                    loopingAdapter.element = newLoopingAdapter
                }
            }

            val loopingAdapterNonNull = loopingAdapter.element
            if (!needReplaceRow && loopingAdapterNonNull != null) {
                loopingAdapterNonNull.setItems(cards, AddRowDiffCallback())
            } else {
                // The row is rebuilt around the new looping adapter and put back at its position
                onRowReplaced()
                val row = listRowProvider(header, loopingAdapterNonNull)
                rowRef.element = row
                hostAdapter.replace(index, row)
                // Stops this collection once the row has been swapped into the host adapter.
                cancel()
            }
        }
    }
}
