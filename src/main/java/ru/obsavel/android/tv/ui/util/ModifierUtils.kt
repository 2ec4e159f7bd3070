/*
 * Compose helpers for a TV UI: conditional modifier chaining, D-pad key handling, density scaling
 * and animated text. The key modifiers hook onPreviewKeyEvent, so they see events before focused
 * children do. They classify events with the isLeftKey, isRightKey, isUpKey and isEnterKey
 * extensions and return true to consume them. handleDPadKeyEvents passes its callbacks through
 * onActionUp, so each press fires a callback only on release. LeanbackScale gives its content a
 * scaled LocalDensity, scales each constraint bound with scaleConstraint, then converts the
 * measured size back.
 */
package ru.obsavel.android.tv.ui.util

import android.view.KeyEvent as NativeKeyEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.Density
import androidx.tv.material3.LocalTextStyle
import kotlin.math.roundToInt

/**
 * The condition lambda runs once, when the chain is built. The default Modifier adds nothing, so a
 * false condition with no ifFalseModifier leaves the chain unchanged.
 */
fun Modifier.ifElse(
    condition: () -> Boolean,
    ifTrueModifier: Modifier,
    ifFalseModifier: Modifier = Modifier
): Modifier =
    then(if (condition()) ifTrueModifier else ifFalseModifier)

fun Modifier.ifElse(
    condition: Boolean,
    ifTrueModifier: Modifier,
    ifFalseModifier: Modifier = Modifier
): Modifier =
    ifElse({ condition }, ifTrueModifier, ifFalseModifier)

fun Modifier.handleUpToTab(tabRowFocusRequester: FocusRequester): Modifier =
    onPreviewKeyEvent { keyEvent ->
        val native = keyEvent.nativeKeyEvent
            // Both the press and the release of an up key are consumed, so neither reaches default
            // focus search, but focus moves to the tab row only on ACTION_DOWN.
            if (keyEvent.isUpKey()) {
                if (native.action == NativeKeyEvent.ACTION_DOWN) {
                    tabRowFocusRequester.requestFocus()
                }
                true
            } else {
                false
            }
    }

fun Modifier.handleDPadKeyEvents(
    onLeft: (() -> Unit)? = null,
    onRight: (() -> Unit)? = null,
    onEnter: (() -> Unit)? = null
): Modifier =
    onPreviewKeyEvent { keyEvent ->
        val native = keyEvent.nativeKeyEvent
            // A key is consumed only when its callback is non-null. For example, with onLeft null
            // a left press returns false and travels on. Consumed keys swallow ACTION_DOWN as well
            // as ACTION_UP.
            when {
                onLeft != null && keyEvent.isLeftKey() -> {
                    onActionUp(native) { onLeft() }
                    true
                }

                onRight != null && keyEvent.isRightKey() -> {
                    onActionUp(native) { onRight() }
                    true
                }

                onEnter != null && keyEvent.isEnterKey() -> {
                    onActionUp(native) { onEnter() }
                    true
                }

                else -> false
            }
    }

/**
 * ACTION_DOWN and its repeats are ignored, so a held key runs the action once, on release.
 */
private fun onActionUp(event: NativeKeyEvent, action: () -> Unit) {
    if (event.action == NativeKeyEvent.ACTION_UP) {
        action()
    }
}

// Renders content with its density multiplied by scale and reports the size divided back by scale.
@Composable
fun LeanbackScale(
    scale: Float,
    content: @Composable () -> Unit
) {
    // At scale 1 the content is emitted directly, skipping subcomposition and the measuring below.
    if (scale == 1f) {
        content()
        return
    }

    val baseDensity = LocalDensity.current
    // Keyed on both inputs, so a new Density is built only when either of them changes.
    val scaledDensity = remember(baseDensity, scale) {
        Density(
            density = baseDensity.density * scale,
            fontScale = baseDensity.fontScale
        )
    }

    SubcomposeLayout { constraints ->
        val scaledConstraints = constraints.copy(
            minWidth = constraints.minWidth.scaleConstraint(scale),
            maxWidth = constraints.maxWidth.scaleConstraint(scale),
            minHeight = constraints.minHeight.scaleConstraint(scale),
            maxHeight = constraints.maxHeight.scaleConstraint(scale)
        )

        val measurables = subcompose(0) {
            CompositionLocalProvider(
                LocalDensity provides scaledDensity
            ) {
                content()
            }
        }

        // Children stack vertically: the width is the widest child and the height is the sum of
        // all heights. With no children the size is 0x0.
        val placeables = measurables.map { it.measure(scaledConstraints) }
        val scaledWidth = placeables.maxOfOrNull(Placeable::width) ?: 0
        val scaledHeight = placeables.sumOf(Placeable::height)

        // With scale 2 and maxWidth 960, the content measures up to 1920 px. Dividing gives a
        // reported width of 960, and x = (960 - 1920) / 2 = -480 centres the larger content on the
        // reported box.
        val width = (scaledWidth / scale).roundToInt()
        val height = (scaledHeight / scale).roundToInt()

        layout(width, height) {
            val x = (width - scaledWidth) / 2
            var y = (height - scaledHeight) / 2
            placeables.forEach { placeable ->
                placeable.place(x, y)
                y += placeable.height
            }
        }
    }
}

@Suppress("FunctionName")
@Composable
fun AnimatedTextMotion(content: @Composable () -> Unit) {
    val currentLocalTextStyle = LocalTextStyle.current
    // Only textMotion changes; every other field of the inherited style passes through.
    CompositionLocalProvider(
        LocalTextStyle provides currentLocalTextStyle.copy(textMotion = TextMotion.Animated)
    ) {
        content()
    }
}

fun KeyEvent.isLeftKey(): Boolean =
    nativeKeyEvent.keyCode == NativeKeyEvent.KEYCODE_DPAD_LEFT ||
        nativeKeyEvent.keyCode == KEYCODE_SYSTEM_NAVIGATION_LEFT_COMPAT

fun KeyEvent.isRightKey(): Boolean =
    nativeKeyEvent.keyCode == NativeKeyEvent.KEYCODE_DPAD_RIGHT ||
        nativeKeyEvent.keyCode == KEYCODE_SYSTEM_NAVIGATION_RIGHT_COMPAT

fun KeyEvent.isUpKey(): Boolean =
    nativeKeyEvent.keyCode == NativeKeyEvent.KEYCODE_DPAD_UP ||
        nativeKeyEvent.keyCode == KEYCODE_SYSTEM_NAVIGATION_UP_COMPAT

fun KeyEvent.isEnterKey(): Boolean =
    nativeKeyEvent.keyCode in setOf(
        NativeKeyEvent.KEYCODE_DPAD_CENTER,
        NativeKeyEvent.KEYCODE_ENTER,
        NativeKeyEvent.KEYCODE_NUMPAD_ENTER
    )

/**
 * These codes are matched as alternatives to the DPAD keycodes in isUpKey, isRightKey and
 * isLeftKey.
 */
const val KEYCODE_SYSTEM_NAVIGATION_UP_COMPAT: Int = 280
const val KEYCODE_SYSTEM_NAVIGATION_RIGHT_COMPAT: Int = 283
const val KEYCODE_SYSTEM_NAVIGATION_LEFT_COMPAT: Int = 282

// Values above one million are treated as unbounded and left unscaled.
fun Int.scaleConstraint(scale: Float): Int =
    if (this <= 0) 0 else if (this > 1_000_000) this else (this * scale).roundToInt()
