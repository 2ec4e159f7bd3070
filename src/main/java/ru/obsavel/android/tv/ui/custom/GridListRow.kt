/*
 * Holds the line count for its presenter; numRows is read at each bind, so it must be set before
 * the row is bound.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

/** A list row shown as a grid of [numRows] lines by [GridRowPresenter]. */
class GridListRow(header: HeaderItem?, adapter: ObjectAdapter) : ListRow(header, adapter) {
    var numRows: Int = 1
}
