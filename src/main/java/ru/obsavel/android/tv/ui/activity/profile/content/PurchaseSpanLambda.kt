/*
 * Passes the span scope to spanOf and returns its result untyped as Any?.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class PurchaseSpanLambda : (LazyGridItemSpanScope) -> Any? {
    override fun invoke(scope: LazyGridItemSpanScope): Any? = spanOf(scope)
}
