/*
 * Immutable display model of one program: preformatted text, poster URL and boolean status flags
 * for rendering.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

import androidx.compose.runtime.Immutable

@Immutable
data class ProgramUi(
    val id: Int,
    val timeText: String,
    val title: String,
    val posterUrl: String,
    val ageText: String?,
    val hasSubtitles: Boolean,
    val isLive: Boolean,
    val hasInteractive: Boolean,
    val isEnded: Boolean,
    val hasDvr: Boolean,
)
