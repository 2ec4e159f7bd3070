package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * Collects the row items and appends the optional last card; the first non-empty list replaces
 * the row with a looping row, and later lists are pushed into its looping adapter.
 */
internal class ListCollectedUltAddLoopingRowLauncher(
    private val stateFlow: Flow<List<*>>,
    private val lastCard: Any?,
    private val replaced: Ref.BooleanRef,
    private val loopingAdapter: Ref.ObjectRef<LoopingArrayObjectAdapter?>,
    private val hostAdapter: ArrayObjectAdapter,
    private val rowRef: Ref.ObjectRef<ListRow?>,
    private val listRowProvider: (HeaderItem, ArrayObjectAdapter) -> ListRow,
    private val header: HeaderItem,
    private val onRowReplaced: () -> Unit,
    private val index: Int,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // The last card is appended after the flow's items, so an empty state list still
            // passes the filter whenever a last card is given. With no last card, empty lists
            // never reach the adapter.
            stateFlow
                .map { items -> items + listOfNotNull(lastCard) }
                .filter { it.isNotEmpty() }
                .collect { items ->
                    if (!replaced.element) {
                        // The first list builds the looping adapter, with the row's presenters,
                        // and swaps the row for one on it at the row's current position.
                        val looping = LoopingArrayObjectAdapter(rowRef.element!!.adapter.presenterSelector)
                        looping.setItems(items.toList(), ListCollectedUltAddLoopingRowCallback())
                        loopingAdapter.element = looping
                        val newRow = listRowProvider(header, looping)
                        // The replacement keeps the old row's id so that lookups by id still match.
                        newRow.id = rowRef.element!!.id
                        hostAdapter.replace(hostAdapter.indexOf(rowRef.element).takeIf { it != -1 } ?: index, newRow)
                        rowRef.element = newRow
                        replaced.element = true
                        onRowReplaced()
                    } else {
                        // Later lists only update the items of the looping adapter.
                        loopingAdapter.element?.setItems(
                            items.toList(),
                            ListCollectedUltAddLoopingRowCallback()
                        )
                    }
                }
        }
    }
