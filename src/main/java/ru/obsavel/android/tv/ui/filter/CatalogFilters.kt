/*
 * Holds the placeholder and "any" labels for the filter buttons and builds the year choices, whose
 * two newest ranges shift with the given year.
 */
package ru.obsavel.android.tv.ui.filter

import java.time.LocalDate

const val DEFAULT_GENRE_LABEL = "Жанр"
const val DEFAULT_YEAR_LABEL = "Год"
const val ANY_GENRE_LABEL = "Любой"
const val ANY_YEAR_LABEL = "Любой"

fun buildCatalogYearOptions(year: Int = LocalDate.now().year): List<CatalogYearOption> {
  // For year 2030 this gives recent "2029-2030" and mid "2016-2028", so mid ends just before
  // recent begins.
  val recent = "${year - 1}-$year"
  val mid = "2016-${year - 2}"
  return listOf(
    CatalogYearOption(value = "any", label = ANY_YEAR_LABEL, range = null),
    CatalogYearOption(value = "recent", label = recent, range = recent),
    CatalogYearOption(value = "mid", label = mid, range = mid),
    CatalogYearOption(value = "2010_2015", label = "2010-2015", range = "2010-2015"),
    CatalogYearOption(value = "2000_2009", label = "2000-2009", range = "2000-2009"),
    CatalogYearOption(value = "1990_1999", label = "1990-1999", range = "1990-1999"),
    CatalogYearOption(value = "1900_1989", label = "1900-1989", range = "1900-1989")
  )
}
