/*
 * Matches Leanback row items when diffing. Identity compares stableId values first, then
 * ScheduleItem ids, then equality. Contents compare by equals.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.DiffCallback
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.tv.ui.util.stableId

internal class RowDiffCallback() : DiffCallback<Any>() {
    
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
    
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        val oldId = oldItem.stableId()
        val newId = newItem.stableId()
        // Both ids must be non-null, so an item pair where only one side has a stableId falls
        // through to the next branches.
        return if (oldId != null && newId != null) {
            oldId == newId
        } else if (oldItem is ScheduleItem && newItem is ScheduleItem) {
            oldItem.id == newItem.id
        } else {
            oldItem == newItem
        }
    }
}
