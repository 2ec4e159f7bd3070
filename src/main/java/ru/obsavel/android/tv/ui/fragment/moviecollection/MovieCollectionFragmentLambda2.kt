/*
 * Holds the whole state and callback set of the movie collection screen and, when invoked on a
 * lazy grid scope, hands all of it to movieCollectionGridContent, which emits the grid's items.
 * Nothing is computed here; each value is passed through under the same name. Most values are
 * plain references fixed at construction, so a new instance is needed to show new values.
 * isAdditionalFiltersExpanded is passed as a MutableState, so the grid content reads its current
 * value at use.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import ru.obsavel.android.tv.ui.filter.CatalogFilterState
import ru.obsavel.android.tv.ui.filter.FilterOptionsUiState
import ru.obsavel.android.tv.ui.util.FocusRestorationState

/**
 * The LazyGridScope handed to invoke is the grid's own receiver. To change what the grid shows,
 * change movieCollectionGridContent or the values built into this object.
 */
internal class MovieCollectionFragmentLambda2(
  private val `$query`: String,
  private val `$selectedGenre`: String,
  private val `$isLoading`: Boolean,
  private val `$hasMore`: Boolean,
  private val `$items`: List<MovieUiModel>,
  private val `$showEmptyState`: Boolean,
  private val `$columns`: Int,
  private val `$cardSpec`: MovieCardUiSpec,
  private val `$carouselState`: CarouselUiState,
  private val `$firstCardFocusRequester`: FocusRequester,
  private val `$onMovieSelected`: Function1<MovieUiModel, Unit>,
  private val `$focusRestorationState`: FocusRestorationState<String>,
  private val `$onRetry`: Function0<Unit>,
  private val `$onFilterChange`: Function1<CatalogFilterState, Unit>,
  private val `$filterState`: CatalogFilterState,
  private val `$filterOptions`: FilterOptionsUiState,
  private val `$isFilterExpanded`: Boolean,
  private val `$isGridFocused`: Boolean,
  private val `$gridFirstItemFocusRequester`: FocusRequester,
  private val `$onRequestGridItems`: Function1<CatalogFilterState, Unit>,
  private val `$onSortChange`: Function1<CinemaCatalogSort, Unit>,
  private val `$onSearchSubmit`: Function1<String, Unit>,
  private val `$onFilterBackToTabs`: Function1<Boolean, Unit>,
  private val `$firstFilterFocusRequester`: FocusRequester,
  private val `$title`: String,
  private val `$isAdditionalFiltersExpanded`: MutableState<Boolean>,
  private val `$countersByKey`: Map<CinemaCatalogFilterCounterKey, Int>?,
  private val `$gridUiState`: GridUiState,
  private val `$chipState`: String,
  private val `$showInitialLoading`: Boolean,
) : Function1<LazyGridScope, Unit> {
  // The columns argument is the captured columns value, so any span or row math inside
  // movieCollectionGridContent that relies on the column count follows that value.
  override fun invoke(p1: LazyGridScope) {
    // Every argument is named, so their order here is free, but each name must match a parameter
    // of movieCollectionGridContent. Callbacks such as onRetry, onSortChange and
    // onRequestGridItems are forwarded unchanged, so events raised inside the grid content reach
    // the owner's handlers directly.
    movieCollectionGridContent(
  gridScope = p1,
  query = `$query`,
  selectedGenre = `$selectedGenre`,
  isLoading = `$isLoading`,
  hasMore = `$hasMore`,
  items = `$items`,
  showEmptyState = `$showEmptyState`,
  columns = `$columns`,
  cardSpec = `$cardSpec`,
  carouselState = `$carouselState`,
  firstCardFocusRequester = `$firstCardFocusRequester`,
  onMovieSelected = `$onMovieSelected`,
  focusRestorationState = `$focusRestorationState`,
  onRetry = `$onRetry`,
  onFilterChange = `$onFilterChange`,
  filterState = `$filterState`,
  filterOptions = `$filterOptions`,
  isFilterExpanded = `$isFilterExpanded`,
  isGridFocused = `$isGridFocused`,
  gridFirstItemFocusRequester = `$gridFirstItemFocusRequester`,
  onRequestGridItems = `$onRequestGridItems`,
  onSortChange = `$onSortChange`,
  onSearchSubmit = `$onSearchSubmit`,
  onFilterBackToTabs = `$onFilterBackToTabs`,
  firstFilterFocusRequester = `$firstFilterFocusRequester`,
  title = `$title`,
  isAdditionalFiltersExpanded = `$isAdditionalFiltersExpanded`,
  countersByKey = `$countersByKey`,
  gridUiState = `$gridUiState`,
  chipState = `$chipState`,
  showInitialLoading = `$showInitialLoading`,
)
  }
}
