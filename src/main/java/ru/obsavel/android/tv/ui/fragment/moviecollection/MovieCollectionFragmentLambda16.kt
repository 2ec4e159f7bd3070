/*
 * Span function giving a lazy grid item every cell left on its current line, so nothing else fits
 * beside it.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class MovieCollectionFragmentLambda16 : Function1<LazyGridItemSpanScope, GridItemSpan> {
  override fun invoke(span: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(span.maxCurrentLineSpan)
}
