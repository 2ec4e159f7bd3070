/*
 * Leanback diff rules for the details rows: two rows are the same item when their ids match, and
 * their contents are unchanged only when the rows are equal.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.Row

class MovieDetailsFragmentRowDiffCallback : DiffCallback<Row>() {
    override fun areContentsTheSame(p0: Row, p1: Row) = p0 == p1

    override fun areItemsTheSame(p0: Row, p1: Row) = p0.id == p1.id
}
