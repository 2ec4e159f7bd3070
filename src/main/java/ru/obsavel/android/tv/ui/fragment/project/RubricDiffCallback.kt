/*
 * DiffUtil callback for paged rubric rows that treats two rows as the same item with equal
 * contents whenever their hash codes match.
 */
package ru.obsavel.android.tv.ui.fragment.project

import androidx.leanback.widget.Row
import androidx.recyclerview.widget.DiffUtil

class RubricDiffCallback : DiffUtil.ItemCallback<Row>() {
    override fun areItemsTheSame(oldItem: Row, newItem: Row): Boolean {
        return oldItem.hashCode() == newItem.hashCode()
    }

    override fun areContentsTheSame(oldItem: Row, newItem: Row): Boolean {
        return oldItem.hashCode() == newItem.hashCode()
    }
}
