/*
 * Pairs the movies a grid shows with a map that looks up a badge label and color by its code
 * string.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

import androidx.compose.runtime.Immutable

@Immutable
data class GridUiState(
    val movies: List<MovieUiModel>,
    val badgeUiByCode: Map<String, BadgeUiModel>
)
