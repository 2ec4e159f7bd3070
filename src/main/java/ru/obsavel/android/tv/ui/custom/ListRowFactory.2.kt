package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow

/**
 * Stateless row builder usable wherever a (HeaderItem, adapter) -> ListRow function is expected.
 */
private object ListRowFactory : (HeaderItem, ArrayObjectAdapter) -> ListRow {
    override fun invoke(header: HeaderItem, adapter: ArrayObjectAdapter): ListRow = ListRow(header, adapter)
}
