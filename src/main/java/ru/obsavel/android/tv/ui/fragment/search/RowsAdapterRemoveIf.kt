/*
 * Matches are gathered into a new list first, so removals never change the adapter's list while it
 * is being walked.
 */
package ru.obsavel.android.tv.ui.fragment.search

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Row

/** Removes every row of the adapter that the predicate picks; other items stay. */
internal fun ArrayObjectAdapter.removeIf(predicate: (Row) -> Boolean) {
    unmodifiableList<Any>().filter { it is Row && predicate(it) }.forEach { remove(it) }
}
