/*
 * Draws a flat progress bar on a canvas that fills its space with the background color, then
 * paints a rectangle from the left edge whose width is the progress fraction of the canvas width.
 * The preview shows it at one fifth inside a fixed-height box.
 */
package ru.quavimex.appupdate

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * Progress scales the width directly, so 0.7 on a 200px canvas fills 140px from the left, and
 * fillMaxSize lets the bar take all the room its parent gives.
 */
@Composable
fun ComposeProgressIndicator(
    modifier: Modifier = Modifier,
    progress: Float = 0.7f,
    backgroundColor: Color = Color(0xFF363742),
    color: Color = Color.White
) {
    Canvas(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor)
    ) {
        // Filled part covers the given fraction of the full width
        drawRect(
            color = color,
            size = size.copy(width = size.width * progress)
        )
    }
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFF21222D
)
@Composable
fun PreviewProgress() {
    // The 100dp box sets the bar's height, since the indicator fills its parent.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp),
        contentAlignment = Alignment.TopStart
    ) {
        ComposeProgressIndicator(
            progress = 0.2f
        )
    }
}
