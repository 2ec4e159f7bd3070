/*
 * Span function for the lazy grid: the item takes the space left on its line, a full row at the
 * line start.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class MovieCollectionFragmentLambda22 : Function1<LazyGridItemSpanScope, GridItemSpan> {
  override fun invoke(span: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(span.maxCurrentLineSpan)
}
