package ru.obsavel.android.tv.ui.activity.profile.content

import ru.obsavel.android.tv.ui.activity.profile.PurchaseItemUi

/** Grid item key: the purchase id, whatever the index. */
internal class PurchaseIdKeyLambda : (Int, PurchaseItemUi) -> Any? {
    /**
     * Ignores the index, so a card keeps its key and state when the list order changes.
     */
    override fun invoke(index: Int, item: PurchaseItemUi): Any? = item.id
}
