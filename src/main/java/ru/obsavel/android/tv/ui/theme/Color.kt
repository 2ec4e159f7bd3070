/*
 * Defines fixed ARGB colors for TV Compose screens: three standalone surface and outline colors
 * plus a tv-material3 dark color scheme.
 */
package ru.obsavel.android.tv.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.tv.material3.darkColorScheme

val TvSurfaceContainer = Color(0xFF262731)

val TvSurfaceContainerHighest = Color(0xFF5A5B6B)

val TvOutline = Color(0xFF888A9D)

/**
 * primaryContainer is the primary value at 15% alpha, while onPrimaryContainer uses it fully
 * opaque; borderVariant is transparent, so variant borders draw nothing.
 */
val TvDarkColorScheme =
    darkColorScheme(
        primary = Color(0xFF6C6DFF),
        onPrimary = Color.White,
        primaryContainer = Color(0xFF6C6DFF).copy(alpha = 0.15f),
        onPrimaryContainer = Color(0xFF6C6DFF),
        secondary = Color(0xFF63B3E5),
        onSecondary = Color.White,
        surface = Color(0xFF21222D),
        onSurface = Color.White,
        surfaceVariant = Color(0xFF363742),
        onSurfaceVariant = Color(0xFFAAAAAA),
        inverseSurface = Color(0xFF2C2C37),
        inverseOnSurface = Color.White,
        border = Color.White,
        borderVariant = Color.Transparent,
        scrim = Color.Black,
    )
