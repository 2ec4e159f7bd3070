/*
 * Adapts a span function that takes (scope, index, view) to the grid's (scope, index) span
 * signature by looking up the view for each index in items.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import ru.obsavel.android.dao.model.tv.ChannelOneView

// Maps a grid index to the item span.
internal class WholeScreenItemSpan(
    private val span: (LazyGridItemSpanScope, Int, ChannelOneView) -> GridItemSpan,
    private val items: List<ChannelOneView>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Indexes items directly, so an index at or past items.size throws.
     */
    override fun invoke(spanScope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(spanScope, index, items[index])
}
