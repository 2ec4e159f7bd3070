/*
 * Spans a lazy grid item over all remaining cells of its line, so the next item begins a new line.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class MovieCollectionFragmentLambda28 : Function1<LazyGridItemSpanScope, GridItemSpan> {
  override fun invoke(span: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(span.maxCurrentLineSpan)
}
