/*
 * Adapts a span function that takes the item into the index-only span lambda that the lazy grid
 * calls.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import ru.obsavel.android.dao.storage.ChannelOneFavorite

internal class ProjectItemSpan(
    val span: LazyGridItemSpanScope.(Int, Any) -> GridItemSpan,
    val items: List<ChannelOneFavorite>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // Looks up the favorite by index and passes the scope, index and item on; an out-of-range
        // index throws.
        return span(scope, index, items[index])
    }
}
