/*
 * Adapts an (index, item) key function to an index-only one by looking up the item in items.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import ru.obsavel.android.tv.ui.activity.profile.PurchaseItemUi

internal class PurchaseItemKeyProvider(
    private val key: (Int, PurchaseItemUi) -> Any,
    private val items: List<PurchaseItemUi>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
