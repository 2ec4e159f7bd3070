/*
 * Orders rows by ascending id; a null row yields a null id, which compareValues places before any
 * id.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import androidx.leanback.widget.Row

class MovieDetailsFragmentSortedRowsComparator<T> : Comparator<Any> {
    override fun compare(row1: Any?, row2: Any?) = compareValues(
        (row1 as Row?)?.id,
        (row2 as Row?)?.id
    )
}
