/*
 * Decides item identity and content equality for leanback list diffing, so adapters updated
 * through setItems can tell changed cards from new ones.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.DiffCallback
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.tv.ui.util.stableId

class AddRowDiffCallback : DiffCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        val oldId = oldItem.stableId()
        val newId = newItem.stableId()
        // Stable ids win when both items have one; schedule items then fall back to their id, and
        // anything else uses equals.
        return if (oldId != null && newId != null) {
            (oldId == newId)
        } else if (oldItem is ScheduleItem && newItem is ScheduleItem) {
            (oldItem.id == newItem.id)
        } else {
            oldItem == newItem
        }
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return oldItem == newItem
    }
}
