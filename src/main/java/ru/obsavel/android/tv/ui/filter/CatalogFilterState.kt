/*
 * Immutable snapshot of the catalog filter choices; the defaults mean popular sort, no genre, no
 * year range and no type filter.
 */
package ru.obsavel.android.tv.ui.filter

data class CatalogFilterState(
  val sort: CatalogSortOption = CatalogSortOption.POPULAR,
  val genreId: Int? = null,
  val genreName: String = DEFAULT_GENRE_LABEL,
  val genreIconUrl: String? = null,
  val yearRange: String? = null,
  val yearLabel: String = DEFAULT_YEAR_LABEL,
  val typeFilter: CatalogTypeFilter? = null
) {
  /**
   * Derived from typeFilter, so it can never disagree with it.
   */
  val subtitlesEnabled: Boolean
    get() = typeFilter == CatalogTypeFilter.SUBTITLES
}
