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
 * Collects the row items, appends the optional last card and, once the row has been replaced,
 * pushes non-empty lists into the looping adapter.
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
                    if (replaced.element) {
                        // Updates go to the looping adapter only after the row has been replaced.
                        // Until then every emitted list is dropped, so a list that arrives before
                        // the swap is not replayed later. A null adapter also skips the update.
                        loopingAdapter.element?.setItems(
                            items.toList(),
                            ListCollectedUltAddLoopingRowCallback()
                        )
                    }
                }
        }
    }
