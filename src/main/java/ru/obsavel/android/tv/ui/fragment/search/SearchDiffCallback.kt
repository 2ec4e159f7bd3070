/*
 * Leanback uses these checks when diffing search rows to decide whether two items are the same
 * entry and whether that entry's visible content changed.
 */
package ru.obsavel.android.tv.ui.fragment.search

import androidx.leanback.widget.DiffCallback
import ru.obsavel.android.dao.model.Identifiable
import ru.obsavel.android.tv.ui.cardview.ActionItem
import ru.obsavel.android.tv.ui.util.stableId

internal class SearchDiffCallback : DiffCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        val oldStableId = stableId(oldItem)
        val newStableId = stableId(newItem)
        // A stable id settles identity only when both items yield one. If either is null, the
        // type-based checks below apply, and unrelated types fall back to equals.
        if (oldStableId != null && newStableId != null) {
            return oldStableId == newStableId
        }

        return when {
            oldItem is Identifiable && newItem is Identifiable -> oldItem.id == newItem.id
            oldItem is ActionItem && newItem is ActionItem -> oldItem.action == newItem.action
            else -> oldItem == newItem
        }
    }

    /**
     * Action cards count as unchanged only if action, title and content all match.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            oldItem is ActionItem && newItem is ActionItem ->
                oldItem.action == newItem.action &&
                    oldItem.title == newItem.title &&
                    oldItem.content == newItem.content
            else -> oldItem == newItem
        }
    }
}
