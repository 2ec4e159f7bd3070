/*
 * Draws a small age-rating label: the given text with a plus sign appended, in white 10sp type on
 * a dark gray rounded fill.
 */
package ru.obsavel.android.tv.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

@Composable
fun AgeBadge(
    text: String,
    modifier: Modifier = Modifier,
) {
    // Padding comes before clip and background, so the 5dp end and bottom margin stays transparent
    // and only the inner area gets the rounded dark fill.
    Box(
        modifier = modifier
            .padding(end = 5.dp, bottom = 5.dp)
            .clip(RoundedCornerShape(5.dp))
            .background(Color(0xFF363742)),
        contentAlignment = Alignment.TopStart,
    ) {
        // The caller passes the bare rating, so "16" is shown as "16+".
        Text(
            text = "$text+",
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp),
            color = Color.White,
            fontSize = 10.sp,
        )
    }
}
