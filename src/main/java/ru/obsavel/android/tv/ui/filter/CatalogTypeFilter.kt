package ru.obsavel.android.tv.ui.filter

/** The catalogue's type filters; apiValue goes to the server as filter[type]. */
enum class CatalogTypeFilter(val apiValue: String) {
  SUBS("subs"),
  NOT_WATCHED("not_watched"),
  SUBTITLES("open"),
}
