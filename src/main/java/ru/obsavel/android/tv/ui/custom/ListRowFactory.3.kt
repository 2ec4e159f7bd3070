package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow

/**
 * Pairs a header with its item adapter; each call returns a new ListRow.
 */
val ListRowFactory = { item: HeaderItem, adapter: ArrayObjectAdapter ->
    ListRow(item, adapter)
}
