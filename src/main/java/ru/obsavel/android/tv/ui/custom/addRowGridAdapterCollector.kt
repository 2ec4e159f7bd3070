/*
 * Fills a grid row's ArrayObjectAdapter from a flow of item lists while the lifecycle owner is at
 * least STARTED. collectGridAdapterRow only wraps that collector as a block for a coroutine scope
 * to launch.
 */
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

private suspend fun addRowGridAdapterCollector(
    lifecycleOwner: LifecycleOwner,
    stateFlow: Flow<List<*>>,
    lastCard: Any?,
    adapter: ArrayObjectAdapter,
) {
    // repeatOnLifecycle cancels collection when the owner falls below STARTED and starts a fresh
    // collection when it returns.
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Empty lists are dropped, so the adapter keeps its last non-empty contents. A non-null
        // lastCard is appended, so [a, b] becomes [a, b, lastCard]. With a null DiffCallback,
        // setItems replaces the adapter's whole contents.
        stateFlow
            .filter { items -> items.isNotEmpty() }
            .map { items -> if (lastCard != null) items + lastCard else items }
            .collectLatest { items -> adapter.setItems(items, null) }
    }
}

/** The block that fills a grid row's adapter from [stateFlow], for the owner's scope to launch. */
fun collectGridAdapterRow(
    lifecycleOwner: LifecycleOwner,
    stateFlow: Flow<List<*>>,
    lastCard: Any?,
    adapter: ArrayObjectAdapter,
): suspend CoroutineScope.() -> Unit = {
    addRowGridAdapterCollector(lifecycleOwner, stateFlow, lastCard, adapter)
}
