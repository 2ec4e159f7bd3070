/*
 * Adapts a three-argument span function to the (scope, index) form by fetching items[index] from
 * the captured list and passing it as the third argument.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class FavoritesMovieGridItemSpan(
    private val span: (LazyGridItemSpanScope, Int, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, index, items[index])
}
