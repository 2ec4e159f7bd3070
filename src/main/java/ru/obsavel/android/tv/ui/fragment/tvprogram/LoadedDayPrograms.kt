/*
 * Program rows loaded for one day, keyed by that day's offset.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

data class LoadedDayPrograms(
    val offsetDays: Int,
    val rows: List<TvProgramRow>,
)
