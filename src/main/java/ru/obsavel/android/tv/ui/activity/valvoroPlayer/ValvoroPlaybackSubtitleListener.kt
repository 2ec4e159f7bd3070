/*
 * Stores the subtitle tracks reported by the player and, if subtitles are switched on, enables the
 * first one.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer

import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.player.listeners.OnSubtitlesAvailableListener

class ValvoroPlaybackSubtitleListener(private val activity: ValvoroPlaybackActivity) : OnSubtitlesAvailableListener {
    override fun onSubtitlesAvailable(subtitles: List<Subtitle>) {
        val subtitle = subtitles.firstOrNull()

        // An empty list is ignored, so the previously stored tracks stay in place.
        if (subtitle != null) {
            activity.subtitleState.value = subtitles
            if (activity.subtitlesInteractor.subtitleState.value) {
                // Only the first reported track is ever enabled here.
                activity.valvoroPlayer?.enableSubtitles(subtitle)
            }
        }
    }
}
