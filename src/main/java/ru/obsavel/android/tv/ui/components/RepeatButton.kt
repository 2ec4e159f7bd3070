/*
 * Shows a repeat toggle as a player-control icon whose glyph follows repeatOne, with a dot drawn
 * behind it in repeat-one mode.
 */
package ru.obsavel.android.tv.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.RepeatOne
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import androidx.tv.material3.LocalContentColor

@Composable
fun RepeatButton(
    selected: Boolean,
    repeatOne: Boolean,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
    onSecondaryClick: () -> Unit,
) {
    // The content color is read during composition because the drawBehind lambda runs at draw
    // time, where composition locals cannot be read.
    val color = LocalContentColor.current
    // The enabled flag gates both the primary and the secondary click.
    VideoPlayerControlsIcon(
        selected = selected,
        icon = if (repeatOne) Icons.Default.RepeatOne else Icons.Default.Repeat,
        modifier = modifier.drawBehind {
            // Small dot below the icon marks single-item repeat
            if (repeatOne) {
                // The radius equals this 2dp width, so the dot is 4dp across.
                val strokeWidth = 2.dp.toPx()
                // At density 2 on a 48×48px box, the stroke width is 4px, so the center is at x =
                // (48 - 4) / 2 = 22 and y = 48 - 12 = 36.
                drawCircle(
                    color = color,
                    radius = strokeWidth,
                    center = Offset(
                        x = (size.width - strokeWidth) / 2f,
                        y = size.height - strokeWidth * 3f,
                    ),
                )
            }
        },
        contentDescription = contentDescription,
        onClick = { if (enabled) onClick() },
        onSecondaryClick = { if (enabled) onSecondaryClick() },
    )
}
