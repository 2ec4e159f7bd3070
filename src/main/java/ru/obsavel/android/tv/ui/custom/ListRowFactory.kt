/*
 * A function object that wraps the ListRow constructor, so a header (which may be null) and an
 * adapter can be passed wherever a (HeaderItem?, ArrayObjectAdapter) -> ListRow is expected.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow

object ListRowFactory : (HeaderItem?, ArrayObjectAdapter) -> ListRow {
    override fun invoke(header: HeaderItem?, adapter: ArrayObjectAdapter): ListRow =
        ListRow(header, adapter)
}
