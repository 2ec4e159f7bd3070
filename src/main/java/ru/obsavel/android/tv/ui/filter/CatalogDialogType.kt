package ru.obsavel.android.tv.ui.filter

/** The selection dialog that CatalogFiltersBar has open. */
enum class CatalogDialogType {
  SORT,
  GENRE,
  YEAR
}
