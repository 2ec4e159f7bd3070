/*
 * Three states for subtitles: Empty before anything is known, then either the current choice or
 * the list, each sent as its own value.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.entities.Subtitle

/**
 * Reports the chosen subtitle, null when subtitles are off, separately from the list of available
 * subtitles.
 */
internal sealed interface PlayerSubtitleState {
    object Empty : PlayerSubtitleState
    data class SubtitleChanged(val subtitle: Subtitle?) : PlayerSubtitleState {
        /**
         * True exactly when a subtitle is chosen.
         */
        val isEnabled: Boolean get() = subtitle != null
    }
    data class AvailableSubtitlesChanged(val subtitles: List<Subtitle>) : PlayerSubtitleState
}
