/*
 * Renders one day label of the programme date strip as a clickable card whose text colour fades
 * over 250 ms between a focused tint, a selected tint and a half-transparent white. The caller
 * supplies the focused and selected flags. The card's own focus scaling, container colour and
 * focus border are turned off, so the text colour is the only sign of focus or selection.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.theme.MontserratFontFamily

@Composable
fun TvProgramDateItem(
    text: String,
    selected: Boolean,
    focused: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // When focused or selected changes mid-fade, the animation restarts from the colour currently
    // shown rather than jumping to the old target.
    val animatedColor by animateColorAsState(
        targetValue = when {
            // Focused is checked first, so a day that is both focused and selected shows the
            // focused colour.
            focused -> colorResource(R.color.tv_program_date_focused)
            selected -> colorResource(R.color.tv_program_date_selected)
            else -> Color.White.copy(alpha = 0.5f)
        },
        label = "date-color",
        animationSpec = tween(
            durationMillis = 250,
            easing = FastOutSlowInEasing
        )
    )

    // focusedScale 1f stops the card growing on focus, and the zero-width transparent focused
    // border hides the default focus outline.
    Card(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        scale = CardDefaults.scale(focusedScale = 1f),
        shape = CardDefaults.shape(shape = RectangleShape),
        colors = CardDefaults.colors(
            containerColor = Color.Transparent,
            contentColor = animatedColor,
            focusedContainerColor = Color.Transparent,
        ),
        border = CardDefaults.border(
            focusedBorder = Border(
                border = BorderStroke(
                    width = 0.dp,
                    color = Color.Transparent
                )
            )
        ),
    ) {
        // The label is uppercased here, so callers may pass text in any case. A zero start padding
        // lines the text up with the card's left edge, while the end padding spaces it from the
        // next item.
        Text(
            text = text.uppercase(),
            modifier = Modifier.padding(
                start = 0.dp,
                end = 16.dp,
                top = 14.dp,
                bottom = 14.dp,
            ),
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = MontserratFontFamily,
            ),
            color = animatedColor,
        )
    }
}
