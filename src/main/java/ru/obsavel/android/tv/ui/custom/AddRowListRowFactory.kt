/*
 * Builds a Leanback ListRow from a header and an item adapter, as a function value callers can
 * pass.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow

/**
 * The single shared instance keeps no state, so every call builds a new row.
 */
internal object AddRowListRowFactory : (HeaderItem?, ArrayObjectAdapter) -> ListRow {
    override fun invoke(header: HeaderItem?, adapter: ArrayObjectAdapter) = ListRow(header, adapter)
}
