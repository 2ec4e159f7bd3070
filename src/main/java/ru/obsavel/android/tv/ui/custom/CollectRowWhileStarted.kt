/*
 * Keeps a Leanback row in sync with a flow of card lists while the owner is at least STARTED.
 * repeatOnLifecycle starts collecting again each time the owner reaches STARTED, cancels it when
 * the owner drops below, and suspends the caller until the owner is destroyed. collectLatest
 * passes each list to the handler from hostAdapter.rowUpdater and cancels an update still running
 * when a newer list arrives.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map

internal suspend fun collectRowWhileStarted(
    owner: LifecycleOwner,
    stateFlow: Flow<List<Any>?>,
    lastCard: Any?,
    adapter: ArrayObjectAdapter,
    hostAdapter: ArrayObjectAdapter,
    listRow: ListRow,
    id: Long?,
    insertInto: Int?
) = owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
    // A null list stays null after the map, so the updater still receives it.
    stateFlow
        // Appends the trailing card (if any) to every non-null list
        .map { it?.plus(listOfNotNull(lastCard)) }
        .collectLatest(
            hostAdapter.rowUpdater(
                lastCard,
                adapter,
                listRow,
                id,
                insertInto
            )
        )
}
