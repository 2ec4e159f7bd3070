/*
 * Maps every index to a null content type.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import ru.obsavel.android.tv.ui.activity.profile.PurchaseItemUi

internal class NullContentTypeProvider(
    private val items: List<PurchaseItemUi>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The ignored lookup still throws for an index outside items.
        @Suppress("UNUSED_EXPRESSION")
        items[index]
        return null
    }
}
