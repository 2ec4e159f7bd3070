/*
 * Default factory that wraps a header and an adapter into a plain ListRow.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow

private val ListRowProvider: (HeaderItem, ArrayObjectAdapter) -> ListRow =
        { header, adapter -> ListRow(header, adapter) }
