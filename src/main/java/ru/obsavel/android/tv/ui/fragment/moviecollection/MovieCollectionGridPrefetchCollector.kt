/*
 * Ignores the emitted value and reads the grid layout and the latest state holders on each
 * emission, so it always acts on current data. Layout indices count every grid item, while
 * gridMovies begins at latestGridItemsStartIndex; both paging and prefetch subtract that offset.
 * lastRequestedOffset and enqueuedPosters are shared state that keep one page offset or one poster
 * from being requested twice.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

import android.content.Context

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State

import coil.ImageLoader
import coil.request.ImageRequest

import kotlinx.coroutines.flow.FlowCollector

import ru.obsavel.android.tv.ui.filter.CatalogFilterState

/**
 * Requests the next page of grid items when the last visible item comes close to the end
 * of the loaded items, and enqueues poster loads for the rows after it.
 */
internal class MovieCollectionGridPrefetchCollector(
  private val lazyGridState: LazyGridState,
  private val pageSize: Int,
  private val gridColumnsCount: Int,
  private val gridMovies: List<MovieUiModel>,
  private val enqueuedPosters: MutableSet<String>,
  private val context: Context,
  private val movieCardUiSpec: MovieCardUiSpec,
  private val imageLoader: ImageLoader,
  private val latestGridSize: State<Int>,
  private val latestGridItemsStartIndex: State<Int>,
  private val latestIsGridLoading: State<Boolean>,
  private val latestHasMoreGridItems: State<Boolean>,
  private val lastRequestedOffset: MutableIntState,
  private val latestOnRequestGridItems: State<(CatalogFilterState, Int, Int, Boolean) -> Unit>,
  private val latestFilterState: State<CatalogFilterState>,
) : FlowCollector<Int> {
  override suspend fun emit(value: Int) {
    // Holds the index of the last visible item, not the first. When nothing is laid out it is -1,
    // which, with a non-negative start index, fails both the paging check and the prefetch check.
    val firstVisibleGridItemIndex = lazyGridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
    val gridSize = latestGridSize.value
    if (gridSize > 0 && firstVisibleGridItemIndex >= latestGridItemsStartIndex.value) {
      val gridItemsStartIndex = latestGridItemsStartIndex.value
      val isGridLoading = latestIsGridLoading.value
      val hasMoreGridItems = latestHasMoreGridItems.value
      if (!isGridLoading && hasMoreGridItems) {
        // Example: start 2, last visible 40, gridSize 50 gives localIndex 38 and remaining 11, so
        // a page is requested. coerceAtMost keeps localIndex inside the loaded items.
        val localIndex = (firstVisibleGridItemIndex - gridItemsStartIndex).coerceAtMost(gridSize - 1)
        if (localIndex >= 0) {
          val remaining = (gridSize - 1) - localIndex
          if (remaining <= 12 && lastRequestedOffset.intValue != gridSize) {
            // Set before the call, so later emissions with the same gridSize skip the request
            // until gridSize changes. The request passes the filter, gridSize as offset, pageSize
            // and true.
            lastRequestedOffset.intValue = gridSize
            latestOnRequestGridItems.value.invoke(
              latestFilterState.value,
              gridSize,
              pageSize,
              true,
            )
          }
        }
      }
    }

    // Prefetch posters for the next 2 grid rows so images are in cache when the user scrolls.
    val gridItemsStartIndexValue = latestGridItemsStartIndex.value
    // Prefetch waits until the last visible item lies more than one row past the start offset.
    // With 4 columns and start 2, it must exceed index 6.
    if (firstVisibleGridItemIndex <= gridItemsStartIndexValue + gridColumnsCount) return
    val visibleEnd = firstVisibleGridItemIndex - gridItemsStartIndexValue
    // Example: 4 columns, start 2, last visible 10 gives visibleEnd 8, so gridMovies 9 to 16, two
    // rows, are fetched. Both bounds are capped at gridMovies.size.
    val prefetchStart = (visibleEnd + 1).coerceAtMost(gridMovies.size)
    val prefetchEnd = (prefetchStart + (gridColumnsCount * 2)).coerceAtMost(gridMovies.size)
    for (i in prefetchStart until prefetchEnd) {
      val movie = gridMovies.getOrNull(i) ?: continue
      val poster = movie.poster
      // add returns false for a poster already in the set, so each poster string is enqueued once
      // while the set lives. Null posters are skipped.
      if (poster != null && enqueuedPosters.add(poster)) {
        val request =
          ImageRequest
            .Builder(context)
            .data(poster)
            .size(movieCardUiSpec.cardWidthPx, movieCardUiSpec.cardHeightPx)
            .memoryCacheKey(poster)
            .build()
        // enqueue does not suspend, so the loop never waits for any image to finish loading.
        imageLoader.enqueue(request)
      }
    }
  }
}
