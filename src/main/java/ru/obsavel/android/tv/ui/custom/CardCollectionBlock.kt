/*
 * Mirrors a card list into a Leanback adapter while the owner is at least STARTED, restarting
 * collection on each start and cancelling it on stop. Each new list replaces the adapter contents
 * through a diff.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DiffCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.tv.ui.util.stableId

class CardCollectionBlock (
    private val owner: LifecycleOwner,
    private val stateFlow: Flow<List<Any?>>,
    private val lastCardFlow: Flow<Any?>,
    private val adapter: ArrayObjectAdapter
)
{
    suspend fun collectCards(){
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // State [A, B] with last card C gives [A, B, C], and with null gives [A, B]; nothing
            // arrives until both flows have emitted, and empty lists are dropped, so the old items
            // stay.
            stateFlow.combine(lastCardFlow) { s, l -> s + listOfNotNull(l) }
                .filter { it.isNotEmpty() }
                .collectLatest { list ->
                    adapter.setItems(list.toList(), object : DiffCallback<Any>(){
                        // Prefers stableId when both items have one; otherwise ScheduleItems match
                        // by id, so a changed item with the same id updates in place; anything
                        // else falls back to equals.
                        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                            val o = oldItem.stableId()
                            val n = newItem.stableId()
                            return when {
                                o != null && n != null -> o == n
                                oldItem is ScheduleItem && newItem is ScheduleItem -> oldItem.id == newItem.id
                                else -> oldItem == newItem
                            }
                        }

                        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                            return oldItem == newItem
                        }
                    })
                }
        }
    }
}
