/*
 * Adapts a span function that needs the item into the (scope, index) form a lazy grid span lambda
 * takes, fetching the item from items by index.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import ru.obsavel.android.tv.ui.activity.profile.PurchaseItemUi

internal class PurchaseItemSpanProvider(
    private val span: (LazyGridItemSpanScope, Int, PurchaseItemUi) -> GridItemSpan,
    private val items: List<PurchaseItemUi>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, index, items[index])
}
