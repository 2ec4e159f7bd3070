/*
 * After the normal bind, sets the row's grid to the row's line count. Rows that are not a
 * GridListRow are reset to one line, so a reused grid view never keeps another row's count.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter

/** Row presenter that lays a [GridListRow] out in its number of lines, any other row in one. */
open class GridRowPresenter(focusZoomFactor: Int = 2) : ListRowPresenter(focusZoomFactor) {

    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any) {
        super.onBindRowViewHolder(holder, item)
        (holder as ListRowPresenter.ViewHolder).gridView.setNumRows((item as? GridListRow)?.numRows ?: 1)
    }
}
