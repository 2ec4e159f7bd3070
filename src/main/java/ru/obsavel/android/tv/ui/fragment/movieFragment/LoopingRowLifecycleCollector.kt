/*
 * Runs LoopingRowFlowCollector only while owner is at least STARTED, cancels it when the lifecycle
 * drops below that state, and starts a fresh collection when it returns; the call suspends until
 * the owner is destroyed.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.Row
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlin.jvm.internal.Ref
import ru.obsavel.android.dao.model.kino.Collection

internal suspend fun LoopingRowLifecycleCollector(
    owner: LifecycleOwner,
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
) = owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
    // Every restart gets the same Ref holders, so the replaced flag and the looping adapter set
    // during an earlier collection are still visible to the new one.
    LoopingRowFlowCollector(
        stateFlow,
        lastCard,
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
