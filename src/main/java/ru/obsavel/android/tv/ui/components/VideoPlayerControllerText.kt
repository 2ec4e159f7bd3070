/*
 * Draws one line of semi-bold player-control text in a slightly translucent on-surface colour with
 * 12 dp horizontal padding.
 */
package ru.obsavel.android.tv.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

@Composable
fun VideoPlayerControllerText(
    text: String,
) {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 12.dp),
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.85f),
        fontWeight = FontWeight.SemiBold,
    )
}
