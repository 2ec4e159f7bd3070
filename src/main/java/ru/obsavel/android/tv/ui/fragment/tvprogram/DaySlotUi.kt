/*
 * Immutable day-selector entry pairing a day offset with its display label.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

import androidx.compose.runtime.Immutable

@Immutable
data class DaySlotUi(
    val offsetDays: Int,
    val label: String,
)
