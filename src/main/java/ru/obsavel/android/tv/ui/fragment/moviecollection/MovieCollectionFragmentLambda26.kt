/*
 * Span function making the grid item fill the rest of the current line, or the full row when it
 * starts a line.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class MovieCollectionFragmentLambda26 : Function1<LazyGridItemSpanScope, GridItemSpan> {
  override fun invoke(span: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(span.maxCurrentLineSpan)
}
