/*
 * Holds the ordered movies a carousel shows, as a stable @Immutable value for Compose.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

import androidx.compose.runtime.Immutable

@Immutable
data class CarouselUiState(
    val items: List<MovieUiModel>
)
