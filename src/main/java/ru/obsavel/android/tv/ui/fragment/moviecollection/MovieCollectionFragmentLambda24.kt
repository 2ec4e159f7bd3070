/*
 * Gives a grid item a span equal to the cells still free on the current line, so it closes that
 * line out.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class MovieCollectionFragmentLambda24 : Function1<LazyGridItemSpanScope, GridItemSpan> {
  override fun invoke(span: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(span.maxCurrentLineSpan)
}
