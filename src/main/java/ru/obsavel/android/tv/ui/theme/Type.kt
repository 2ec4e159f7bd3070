/*
 * Builds the app typography from the TV Material defaults with only the font family swapped, so
 * sizes, weights and spacing stay the library's.
 */
package ru.obsavel.android.tv.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.tv.material3.Typography

// Montserrat's font files are not in the tree: the system sans-serif stands in for them.
val montserratFontFamily: FontFamily = FontFamily.SansSerif

/** The TV typography with every style in the app's font family. */
val tvTypography: Typography
    /**
     * remember keeps the built Typography across recompositions at each call site, so the fifteen
     * styles are copied once there rather than on every read.
     */
    @Composable get() = remember {
        val base = Typography()
        // A style left out of the constructor below would keep the default family, since the
        // constructor's defaults come from the library.
        fun TextStyle.inFamily() = copy(fontFamily = montserratFontFamily)
        Typography(
            displayLarge = base.displayLarge.inFamily(),
            displayMedium = base.displayMedium.inFamily(),
            displaySmall = base.displaySmall.inFamily(),
            headlineLarge = base.headlineLarge.inFamily(),
            headlineMedium = base.headlineMedium.inFamily(),
            headlineSmall = base.headlineSmall.inFamily(),
            titleLarge = base.titleLarge.inFamily(),
            titleMedium = base.titleMedium.inFamily(),
            titleSmall = base.titleSmall.inFamily(),
            bodyLarge = base.bodyLarge.inFamily(),
            bodyMedium = base.bodyMedium.inFamily(),
            bodySmall = base.bodySmall.inFamily(),
            labelLarge = base.labelLarge.inFamily(),
            labelMedium = base.labelMedium.inFamily(),
            labelSmall = base.labelSmall.inFamily(),
        )
    }
