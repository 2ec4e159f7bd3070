/*
 * Feeds a collection row from a flow of lists: the class forwards each list plus an optional
 * trailing card, and the function shows it. The first call swaps the row for a peek row over a
 * looping adapter. Later calls only diff items into that adapter, and the Ref arguments carry that
 * state between calls.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import kotlinx.coroutines.flow.FlowCollector

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Row
import kotlin.jvm.internal.Ref
import ru.obsavel.android.dao.model.kino.Collection
import ru.obsavel.android.tv.ui.cardview.PromoCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView
import ru.obsavel.android.tv.ui.custom.LoopingArrayObjectAdapter
import ru.obsavel.android.tv.ui.fragment.row.PeekListRow

internal class LoopingRowCollector<T>(
    private val collector: FlowCollector<List<Any>>,
    private val lastCard: Any?,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val list = value as List<Any>
        // listOfNotNull drops a null card, so three items become four when a card is present and
        // stay three without one.
        collector.emit(list + listOfNotNull(lastCard))
    }
}

internal fun LoopingRowCollector(
    list: List<Any?>,
    replaced: Ref.BooleanRef,
    loopingAdapter: Ref.ObjectRef<ArrayObjectAdapter?>,
    hostAdapter: ArrayObjectAdapter,
    rowRef: Ref.ObjectRef<Row>,
    header: HeaderItem,
    onRowReplaced: (() -> Unit)?,
    index: Int,
    fragment: MovieFragment,
    collection: Collection,
) {
    if (!replaced.element) {
        // First emission: replace the existing row with a looping row.
        val looping = LoopingArrayObjectAdapter(
            LoopingRowPresenterSelector(
                PromoCardView::class.java,
                PromoCardView::class.java.name == PromoCardView::class.java.name,
                PromoCardView::class.java.name == ShimmerCardView::class.java.name
            )
        )
        looping.setItems(list.toList(), ItemDiffCallback())
        loopingAdapter.element = looping
        // Use the row's current position, falling back to the original index.
        val targetIndex = hostAdapter.indexOf(rowRef.element).takeIf { it != -1 } ?: index
        val newRow = PeekListRow(header, loopingAdapter.element!!)
        fragment.collectionRows[collection.id] = newRow
        // Keeping the old row's id lets the new row stand in for it; rowRef must hold a ListRow,
        // or the cast throws.
        newRow.id = (rowRef.element as ListRow).id
        hostAdapter.replace(targetIndex, newRow)
        rowRef.element = newRow
        replaced.element = true
        onRowReplaced?.invoke()
    } else {
        // Later emissions only update the items of the looping adapter.
        loopingAdapter.element?.setItems(list.toList(), ItemDiffCallbackAlt())
    }
}
