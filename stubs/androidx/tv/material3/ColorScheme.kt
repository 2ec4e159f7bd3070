// Stand-in for androidx.tv:tv-material (not served): ColorScheme and darkColorScheme, defaults taken from compose material3's dark scheme.
package androidx.tv.material3

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
class ColorScheme(
    val primary: Color,
    val onPrimary: Color,
    val primaryContainer: Color,
    val onPrimaryContainer: Color,
    val secondary: Color,
    val onSecondary: Color,
    val surface: Color,
    val onSurface: Color,
    val surfaceVariant: Color,
    val onSurfaceVariant: Color,
    val inverseSurface: Color,
    val inverseOnSurface: Color,
    val border: Color,
    val borderVariant: Color,
    val scrim: Color,
)

private val M3Dark = androidx.compose.material3.darkColorScheme()

fun darkColorScheme(
    primary: Color = M3Dark.primary,
    onPrimary: Color = M3Dark.onPrimary,
    primaryContainer: Color = M3Dark.primaryContainer,
    onPrimaryContainer: Color = M3Dark.onPrimaryContainer,
    secondary: Color = M3Dark.secondary,
    onSecondary: Color = M3Dark.onSecondary,
    surface: Color = M3Dark.surface,
    onSurface: Color = M3Dark.onSurface,
    surfaceVariant: Color = M3Dark.surfaceVariant,
    onSurfaceVariant: Color = M3Dark.onSurfaceVariant,
    inverseSurface: Color = M3Dark.inverseSurface,
    inverseOnSurface: Color = M3Dark.inverseOnSurface,
    border: Color = M3Dark.outline,
    borderVariant: Color = M3Dark.outlineVariant,
    scrim: Color = M3Dark.scrim,
): ColorScheme = ColorScheme(
    primary, onPrimary, primaryContainer, onPrimaryContainer, secondary, onSecondary,
    surface, onSurface, surfaceVariant, onSurfaceVariant, inverseSurface, inverseOnSurface,
    border, borderVariant, scrim,
)
