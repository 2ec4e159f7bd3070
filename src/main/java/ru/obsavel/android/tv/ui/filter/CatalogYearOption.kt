package ru.obsavel.android.tv.ui.filter

/** Опция выбора года выпуска в фильтрах каталога. */
data class CatalogYearOption(
    val value: String,
    val label: String,
    /** null = любой год. */
    val range: String? = null,
)
