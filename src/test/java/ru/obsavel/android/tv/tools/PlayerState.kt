package ru.obsavel.android.tv.tools

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import java.util.Locale
import ru.obsavel.android.tv.player.PlayerActivity

/**
 * The start command's line about the player on the screen (Start.show): playing or not, its position and the tracks
 * it chose. The player is PlayerActivity's, or the one a media3 PlayerView on the screen shows (the player SDK's).
 */
object PlayerState {
    fun of(activity: Activity): String? {
        val player = (activity as? PlayerActivity)?.let { runCatching { it.player }.getOrNull() }
            ?: playerView(activity.window.decorView)?.player
            ?: return null
        val state = when (player.playbackState) {
            Player.STATE_BUFFERING -> "buffering"
            Player.STATE_READY -> if (player.isPlaying) "playing" else "paused"
            Player.STATE_ENDED -> "ended"
            else -> player.playerError?.let { "error ${it.errorCodeName}" } ?: "idle"
        }
        val duration = if (player.duration == C.TIME_UNSET) "" else " of ${seconds(player.duration)}"
        val live = if (player.isCurrentMediaItemLive) " (live)" else ""
        val video = chosen(player, C.TRACK_TYPE_VIDEO) { if (it.height > 0) "${it.height}p" else it.sampleMimeType.orEmpty() }
        val text = chosen(player, C.TRACK_TYPE_TEXT) { it.language ?: it.label ?: "on" }
        return "player: $state at ${seconds(player.currentPosition)}$duration$live; video ${video ?: "none"}; subtitles ${text ?: "off"}"
    }

    private fun seconds(ms: Long) = String.format(Locale.US, "%.1f s", ms / 1000.0)

    /** The selected track of [type], described. */
    private fun chosen(player: Player, type: Int, describe: (androidx.media3.common.Format) -> String): String? =
        player.currentTracks.groups.filter { it.type == type }
            .flatMap { group -> (0 until group.length).filter { group.isTrackSelected(it) }.map { describe(group.getTrackFormat(it)) } }
            .firstOrNull()

    private fun playerView(view: View): PlayerView? = when {
        view is PlayerView && view.player != null -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { playerView(view.getChildAt(it)) }
        else -> null
    }
}
