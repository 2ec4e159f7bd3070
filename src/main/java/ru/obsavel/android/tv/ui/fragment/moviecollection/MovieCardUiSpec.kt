/*
 * Bundles the sizes, shape, colors and text sizes a movie card uses. Pixel sizes are stored next
 * to the Dp values and are not derived from them here, so the caller must keep the two consistent.
 * focusedScale is 1.08 unless the caller gives a value.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

@Immutable
data class MovieCardUiSpec(
    val cardWidth: Dp,
    val cardHeight: Dp,
    val infoHeight: Dp,
    val cardWidthPx: Int,
    val cardHeightPx: Int,
    val cornerRadius: Dp,
    val cardShape: RoundedCornerShape,
    val infoBgColor: Color,
    val selectedBgColor: Color,
    val titleTextSize: TextUnit,
    val contentTextSize: TextUnit,
    val focusedScale: Float = 1.08f
)
