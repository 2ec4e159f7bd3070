/*
 * Immutable pair of a badge's display text and color, so Compose can treat equal instances as
 * stable.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class BadgeUiModel(
    val label: String,
    val color: Color
)
