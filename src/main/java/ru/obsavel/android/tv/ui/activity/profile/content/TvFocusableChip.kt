/*
 * Provides two remote-friendly Compose controls: a text button and an icon-plus-text chip. Each
 * grows when focused and fires its click when an Enter-type key is released rather than pressed.
 * Each keeps local focused and pressed flags. Focus drives a 150 ms scale animation, while the
 * preview key handler sets pressed on key down and clears it on key up before calling onClick if
 * enabled. Focus saving through focusSaveable applies only when both a key and a state are
 * supplied, and optional FocusRequesters override directional navigation. A disabled control still
 * takes focus and consumes Enter but never calls onClick.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.theme.TvSurfaceContainerHighest
import ru.obsavel.android.tv.ui.util.AnimatedTextMotion
import ru.obsavel.android.tv.ui.util.FocusRestorationState
import ru.obsavel.android.tv.ui.util.focusSaveable
import ru.obsavel.android.tv.ui.util.isEnterKey

@Composable
fun TvFocusableButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    focusKey: String? = null,
    focusState: FocusRestorationState<String>? = null,
    enabled: Boolean = true,
    focusRequester: FocusRequester? = null,
) {
    // isFocused is written only by onFocusChanged and isPressed only by the key handler, so both
    // start false and are kept across recompositions.
    var isFocused by remember { mutableStateOf(false) }
    var isPressed by remember { mutableStateOf(false) }

    // Scales from 1 to 1.08, so a 200 dp wide button draws at 216 dp; because this happens in
    // graphicsLayer, the layout size and neighbouring items stay unchanged.
    val scale by animateFloatAsState(
        targetValue = if (isFocused) 1.08f else 1f,
        animationSpec = tween(150, easing = FastOutSlowInEasing),
        label = "button_scale",
    )

    val baseContainer = MaterialTheme.colorScheme.surfaceVariant
    // Only a press changes the button's colour; focus is shown through scale alone.
    val containerColor = when {
        isPressed -> TvSurfaceContainerHighest
        else -> baseContainer
    }

    // graphicsLayer, clip and background come first so the whole rounded shape scales.
    // onFocusChanged sits before focusable so it observes this node's focus. padding comes last so
    // the text inset lies inside the coloured area. When disabled, the background is drawn at 55%
    // alpha.
    Box(
        modifier = modifier
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .clip(MaterialTheme.shapes.extraLarge)
            .background(containerColor.copy(alpha = if (enabled) 1f else 0.55f))
            .then(if (focusKey != null && focusState != null) Modifier.focusSaveable(focusKey, focusState) else Modifier)
            .then(if (focusRequester != null) Modifier.focusProperties { up = focusRequester } else Modifier)
            .onFocusChanged { isFocused = it.isFocused }
            .semantics { role = Role.Button }
            .focusable()
            .onPreviewKeyEvent { keyEvent ->
                if (!keyEvent.isEnterKey()) return@onPreviewKeyEvent false
                // Key down and key up are both consumed, so Enter never reaches outer handlers;
                // any other action returns false and passes through.
                when (keyEvent.nativeKeyEvent.action) {
                    AndroidKeyEvent.ACTION_DOWN -> {
                        // When disabled, the press gets no visual state but is still swallowed.
                        if (enabled) isPressed = true
                        true
                    }
                    AndroidKeyEvent.ACTION_UP -> {
                        // Cleared even when disabled, so a press started while enabled never stays
                        // stuck after the control becomes disabled.
                        isPressed = false
                        // Firing on release means holding the key, which repeats ACTION_DOWN,
                        // still produces a single click.
                        if (enabled) onClick()
                        true
                    }
                    else -> false
                }
            }
            .padding(horizontal = 24.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        AnimatedTextMotion {
            Text(
                text = text,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
            )
        }
    }
}

/**
 * Works like TvFocusableButton, with four differences: it has a transparent resting background,
 * animates its colour, takes separate up and down redirects, and clears the pressed state when
 * focus leaves.
 */
@Composable
internal fun TvFocusableChip(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector = Icons.Outlined.Delete,
    /** Key under which this chip's focus is saved for later restoration. */
    focusKey: String? = null,
    /** Together with [focusKey], enables saving and restoring focus on this chip. */
    focusState: FocusRestorationState<String>? = null,
    enabled: Boolean = true,
    /** Optional explicit UP focus redirect. */
    upFocusRequester: FocusRequester? = null,
    /** Optional explicit DOWN focus redirect. */
    downFocusRequester: FocusRequester? = null,
) {
    var isFocused by remember { mutableStateOf(false) }
    var isPressed by remember { mutableStateOf(false) }

    // Padding comes from dimension resources, so it can differ per screen configuration, unlike
    // the fixed button padding.
    val paddingH = dimensionResource(R.dimen.tv_chip_padding_h)
    val paddingV = dimensionResource(R.dimen.tv_chip_padding_v)

    // Scale animation on focus with smooth interpolation
    val scale by animateFloatAsState(
        targetValue = if (isFocused) 1.08f else 1f,
        animationSpec = tween(durationMillis = 150, easing = FastOutSlowInEasing),
        label = "chip_scale",
    )

    // Pressed takes priority over focused, for example a focused chip with Enter held shows the
    // 20% alpha pressed tint rather than the 10% focus tint.
    val targetBackground = when {
        isPressed -> TvSurfaceContainerHighest.copy(alpha = 0.2f)
        isFocused -> MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f)
        else -> Color.Transparent
    }

    // The State object is kept and read through value inside background, so each animation frame
    // recomposes with the intermediate colour.
    val backgroundColor = animateColorAsState(
        targetValue = targetBackground,
        animationSpec = tween(durationMillis = 150),
        label = "chip_background",
    )

    Row(
        modifier = modifier
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .clip(MaterialTheme.shapes.large)
            .background(backgroundColor.value)
            .then(
                if (focusKey != null && focusState != null) Modifier.focusSaveable(
                    focusKey,
                    focusState
                ) else Modifier
            )
            .onFocusChanged {
                isFocused = it.isFocused
                // If focus moves away between key down and key up, ACTION_UP goes to another node
                // and would never clear the flag here; resetting on focus loss prevents a
                // lingering pressed tint.
                if (!it.hasFocus) isPressed = false
            }
            .then(
                when {
                    // Only the directions whose requesters are given get overridden; with neither,
                    // the Modifier is empty and default spatial navigation applies.
                    upFocusRequester != null && downFocusRequester != null ->
                        Modifier.focusProperties {
                            up = upFocusRequester
                            down = downFocusRequester
                        }
                    upFocusRequester != null ->
                        Modifier.focusProperties { up = upFocusRequester }
                    downFocusRequester != null ->
                        Modifier.focusProperties { down = downFocusRequester }
                    else -> Modifier
                }
            )
            .semantics { role = Role.Button }
            .focusable()
            .onPreviewKeyEvent { keyEvent ->
                if (!keyEvent.isEnterKey()) return@onPreviewKeyEvent false
                // Same down/up handling as the button: both actions are consumed, and only release
                // calls onClick.
                when (keyEvent.nativeKeyEvent.action) {
                    AndroidKeyEvent.ACTION_DOWN -> {
                        if (enabled) isPressed = true
                        true
                    }
                    AndroidKeyEvent.ACTION_UP -> {
                        isPressed = false
                        if (enabled) onClick()
                        true
                    }
                    else -> false
                }
            }
            .padding(horizontal = paddingH, vertical = paddingV),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no contentDescription, so it adds nothing for accessibility and the text
        // carries the meaning.
        AnimatedTextMotion {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.onSurface,
            )
            // Fixed 8 dp gap between the 16 dp icon and the label.
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = text,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp
            )
        }
    }
}
