/*
 * Turns a state flow into looping-row updates: each list that LoopingRowFlow emits goes to
 * LoopingRowCollector, and the Ref holders carry the replaced flag, the looping adapter and the
 * row from one emission to the next.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.Row
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlin.jvm.internal.Ref
import ru.obsavel.android.dao.model.kino.Collection

internal suspend fun LoopingRowFlowCollector(
    stateFlow: Flow<List<Any?>>,
    lastCard: Any?,
    replaced: Ref.BooleanRef,
    loopingAdapter: Ref.ObjectRef<ArrayObjectAdapter?>,
    hostAdapter: ArrayObjectAdapter,
    rowRef: Ref.ObjectRef<Row>,
    header: HeaderItem,
    onRowReplaced: (() -> Unit)?,
    index: Int,
    fragment: MovieFragment,
    collection: Collection
) = @Suppress("UNCHECKED_CAST")
/**
 * The unchecked cast only changes the declared element type; collectLatest cancels an unfinished
 * LoopingRowCollector call as soon as a newer list arrives.
 */
LoopingRowFlow(stateFlow as Flow<List<Any>>, lastCard).collectLatest { list ->
    LoopingRowCollector(
        list,
        replaced,
        loopingAdapter,
        hostAdapter,
        rowRef,
        header,
        onRowReplaced,
        index,
        fragment,
        collection
    )
}
