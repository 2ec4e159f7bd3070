/*
 * Replaces the adapter's items with the list; passing a null DiffCallback skips item diffing.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.ArrayObjectAdapter

fun setRowItems(adapter: ArrayObjectAdapter, items: List<*>) {
    adapter.setItems(items, null)
}
