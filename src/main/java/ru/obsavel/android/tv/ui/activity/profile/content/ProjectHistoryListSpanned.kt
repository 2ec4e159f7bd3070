/*
 * Generic span adapter: reads the item at the index and calls span with the grid scope as
 * receiver, so span can use scope values like maxLineSpan.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class ProjectHistoryListSpanned<T>(
    private val span: LazyGridItemSpanScope.(Int, T) -> GridItemSpan,
    private val itemRefs: List<T>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, index, itemRefs[index])
}
