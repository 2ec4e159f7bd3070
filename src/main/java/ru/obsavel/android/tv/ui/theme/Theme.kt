/*
 * Wraps Compose content in the TV Material theme built from this package's dark colour scheme,
 * shapes and typography.
 */
package ru.obsavel.android.tv.ui.theme

import androidx.compose.runtime.Composable
import androidx.tv.material3.MaterialTheme

@Composable
fun ObsaVelTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = TvDarkColorScheme,
        shapes = TvShapes,
        typography = tvTypography,
        content = content,
    )
}
