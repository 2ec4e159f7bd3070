package ru.obsavel.android.tv.ui.filter

import ru.obsavel.android.dao.model.kino.Movie

/** The catalogue's sort orders; apiValue is the server's sort value, "_" and the order's name. */
enum class CatalogSortOption(val apiValue: String) {
  POPULAR("_${Movie.Order.popular}"),
  NEW("_${Movie.Order.new_}"),
  RATING("_${Movie.Order.rating}"),
}
