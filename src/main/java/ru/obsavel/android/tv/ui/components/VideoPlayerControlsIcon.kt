/*
 * Draws a 56dp round player-control button that a remote can focus, in two overloads that differ
 * only in how the icon is supplied (a Painter or an ImageVector). Each keeps its own focus flag,
 * set by the focus-change callback, which switches the background between a translucent white
 * highlight and transparent. That flag, combined with isPlaying, also drives an effect that asks
 * the caller to show the controls. A click first calls onShowControls and then onClick.
 */
package ru.obsavel.android.tv.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon

@Composable
fun VideoPlayerControlsIcon(
    isPlaying: Boolean,
    painter: Painter,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    tinted: Boolean = false,
    onShowControls: () -> Unit = {},
    onClick: () -> Unit = {},
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Written only by onFocusChanged on the Box; it starts false, so nothing is highlighted until
    // focus actually arrives.
    var isFocused by remember { mutableStateOf(false) }

    val backgroundColor = if (isFocused) {
        Color.White.copy(alpha = 0.2f)
    } else {
        Color.Transparent
    }
    // tinted swaps the default white for one fixed colour; the background highlight does not
    // depend on it.
    val iconColor = if (tinted) Color(35, 86, 161) else Color.White

    // The key is the combined boolean, so the effect restarts only when it flips. Focus arriving
    // while playing, or playback starting while focused, calls onShowControls once. A flip to
    // false also restarts the effect, but the check inside then does nothing.
    LaunchedEffect(isFocused && isPlaying) {
        if (isFocused && isPlaying) {
            onShowControls()
        }
    }

    // Clipping to CircleShape before background rounds the highlight, and onFocusChanged sits
    // ahead of clickable and focusable so it sees their focus. The ripple radius of 28dp is half
    // the 56dp size, so it fills the circle.
    Box(
        modifier = modifier
            .size(56.dp)
            .clip(CircleShape)
            .background(backgroundColor)
            .onFocusChanged { isFocused = it.isFocused }
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(
                    bounded = true,
                    radius = 28.dp,
                    color = Color.White.copy(alpha = 0.2f),
                ),
                role = Role.Button,
                onClick = {
                    onShowControls()
                    onClick()
                },
            )
            .focusable(),
        contentAlignment = Alignment.Center,
    ) {
        // The 12dp padding on each side leaves 56 - 24 = 32dp for the icon inside the circle.
        Icon(
            painter = painter,
            contentDescription = contentDescription,
            modifier = Modifier
                .fillMaxSize()
                .padding(12.dp),
            tint = iconColor,
        )
    }
}

/**
 * Same button as the Painter overload, but the icon comes from an ImageVector. The state, colours,
 * effect and click order are copied line for line, so a change to one overload must be made in the
 * other too.
 */
@Composable
fun VideoPlayerControlsIcon(
    isPlaying: Boolean,
    vector: ImageVector,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    tinted: Boolean = false,
    onShowControls: () -> Unit = {},
    onClick: () -> Unit = {},
) {
    val interactionSource = remember { MutableInteractionSource() }
    var isFocused by remember { mutableStateOf(false) }

    val backgroundColor = if (isFocused) {
        Color.White.copy(alpha = 0.2f)
    } else {
        Color.Transparent
    }
    val iconColor = if (tinted) Color(35, 86, 161) else Color.White

    LaunchedEffect(isFocused && isPlaying) {
        if (isFocused && isPlaying) {
            onShowControls()
        }
    }

    Box(
        modifier = modifier
            .size(56.dp)
            .clip(CircleShape)
            .background(backgroundColor)
            .onFocusChanged { isFocused = it.isFocused }
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(
                    bounded = true,
                    radius = 28.dp,
                    color = Color.White.copy(alpha = 0.2f),
                ),
                role = Role.Button,
                onClick = {
                    onShowControls()
                    onClick()
                },
            )
            .focusable(),
        contentAlignment = Alignment.Center,
    ) {
        // Only this call differs from the other overload, passing imageVector instead of painter.
        Icon(
            imageVector = vector,
            contentDescription = contentDescription,
            modifier = Modifier
                .fillMaxSize()
                .padding(12.dp),
            tint = iconColor,
        )
    }
}
