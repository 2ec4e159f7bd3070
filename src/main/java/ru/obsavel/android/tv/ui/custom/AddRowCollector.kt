package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * Suspends until the owner is destroyed; the adapter is updated only while the owner is at least
 * STARTED.
 */
internal suspend fun collectAddRowState(
    owner: LifecycleOwner,
    stateFlow: Flow<List<Any>>,
    lastCard: Any?,
    adapter: ArrayObjectAdapter,
) {
    // Collection restarts on each return to STARTED, so the latest state is applied again after
    // the owner resumes.
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        stateFlow
            .filter { it.isNotEmpty() }
            // The optional trailing card always goes after the loaded items
            .map { items -> items + listOfNotNull(lastCard) }
            .collectLatest { items -> adapter.setItems(items.toList(), AddRowDiffCallback()) }
    }
}

/** The block that fills a row's adapter from [stateFlow], for the owner's scope to launch. */
fun collectRow(
    owner: LifecycleOwner,
    stateFlow: Flow<List<Any>>,
    lastCard: Any?,
    adapter: ArrayObjectAdapter,
): suspend CoroutineScope.() -> Unit = {
    collectAddRowState(owner, stateFlow, lastCard, adapter)
}
