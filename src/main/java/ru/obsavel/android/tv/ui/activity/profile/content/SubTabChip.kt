/*
 * Draws one focusable sub-tab chip for a TV remote and reports selection through its callback.
 * Focus, press and selection flags feed a single transition, from which three animations are
 * derived: scale follows focus, background follows press and border follows selection. The key
 * handler sets the press flag on key down and calls onSelect on key up, and losing focus clears
 * the press flag. All animated values are applied to the inner Text, so the outer Box handles only
 * focus, semantics and keys.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import android.view.KeyEvent
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.theme.TvSurfaceContainerHighest
import ru.obsavel.android.tv.ui.util.AnimatedTextMotion

/**
 * The chip never changes selected itself; it only picks the border colour, so the caller has to
 * pass the new value after onSelect for the change to show.
 */
@Composable
fun SubTabChip(
    text: String,
    selected: Boolean,
    onSelect: () -> Unit,
    modifier: Modifier = Modifier,
) {
    var isFocused by remember { mutableStateOf(false) }
    var isPressed by remember { mutableStateOf(false) }
    val paddingHorizontal = dimensionResource(R.dimen.tv_chip_padding_h)
    val paddingVertical = dimensionResource(R.dimen.tv_chip_padding_v)

    // Keying one transition on the whole triple retargets all three animations together when any
    // flag changes; each animation reads only its own component, so a change to another flag
    // leaves its target as it was.
    val transition = updateTransition(Triple(isFocused, isPressed, selected), label = "sub_tab")
    // Over a 150 ms tween, focusing moves the scale from 1 to 1.08, so a chip 100 px wide is drawn
    // about 108 px wide.
    val scaleMultiplier by transition.animateFloat(
        label = "sub_tab_scale",
        transitionSpec = { tween(durationMillis = 150, easing = FastOutSlowInEasing) },
        targetValueByState = { (focused, _, _) ->
            if (focused) 1.08f else 1f
        },
    )
    val backgroundColor by transition.animateColor(
        label = "sub_tab_background_color",
        transitionSpec = { tween(durationMillis = 150) },
        targetValueByState = { (_, pressed, _) ->
            if (pressed) TvSurfaceContainerHighest else MaterialTheme.colorScheme.surfaceVariant
        },
    )
    val borderColor by transition.animateColor(
        label = "sub_tab_border_color",
        transitionSpec = { tween(durationMillis = 150) },
        targetValueByState = { (_, _, active) ->
            if (active) MaterialTheme.colorScheme.border else Color.Transparent
        },
    )

    Box(
        modifier = modifier
            .onFocusChanged {
                isFocused = it.isFocused
                // Clearing the press flag here stops the chip from keeping the pressed background
                // if focus moves away between key down and key up.
                if (!it.hasFocus) isPressed = false
            }
            .semantics { role = Role.Tab }
            .focusable()
            // Enter keys show the pressed state on key down and select on key up.
            .onPreviewKeyEvent { keyEvent ->
                val native = keyEvent.nativeKeyEvent
                when (native.keyCode) {
                    KeyEvent.KEYCODE_DPAD_CENTER,
                    KeyEvent.KEYCODE_ENTER,
                    KeyEvent.KEYCODE_NUMPAD_ENTER,
                    -> {
                        when (native.action) {
                            // A held key sends repeated down events, and each one only sets the
                            // flag again.
                            KeyEvent.ACTION_DOWN -> {
                                isPressed = true
                                // Returning true consumes the event in the preview pass, so
                                // handlers further down do not also receive these keys.
                                true
                            }

                            KeyEvent.ACTION_UP -> {
                                isPressed = false
                                onSelect()
                                true
                            }

                            else -> false
                        }
                    }

                    else -> false
                }
            },
        contentAlignment = Alignment.Center,
    ) {
        AnimatedTextMotion {
            Text(
                text = text,
                modifier = Modifier
                    .graphicsLayer {
                        // Scaling in the graphics layer changes only drawing, not measured size,
                        // so neighbouring chips do not shift; the clip, background and border come
                        // after it in the chain and scale with the text.
                        scaleX = scaleMultiplier
                        scaleY = scaleMultiplier
                    }
                    .clip(MaterialTheme.shapes.large)
                    .background(backgroundColor)
                    .border(1.dp, borderColor, MaterialTheme.shapes.large)
                    .padding(horizontal = paddingHorizontal, vertical = paddingVertical),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}
