/*
 * Orders objects by ascending Row id; an argument that is not a Row, or is null, fails the cast.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import androidx.leanback.widget.Row

class MovieDetailsFragmentRowSortComparator<T> :
    Comparator<Any> {
    override fun compare(row1: Any?, row2: Any?) = compareValues((row1 as Row).id, (row2 as Row).id)
}
