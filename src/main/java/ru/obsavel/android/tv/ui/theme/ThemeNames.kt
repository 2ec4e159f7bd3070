/*
 * Each alias is read from its source once, when this file's class loads, so both names always hold
 * the same value.
 */
package ru.obsavel.android.tv.ui.theme

import androidx.compose.ui.text.font.FontFamily

// The names the profile, programme and player screens use for the surface colours and the font
// family (a file of their own: the JVM getters would clash with those of Color.kt and Type.kt).

val tvSurfaceContainer = TvSurfaceContainer

val tvSurfaceContainerHighest = TvSurfaceContainerHighest

val MontserratFontFamily: FontFamily = montserratFontFamily
