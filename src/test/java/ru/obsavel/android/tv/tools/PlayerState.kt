/*
 * of(Activity) finds the players to report, and of(Player) turns each one into a single line. That
 * line gives the state, the position and duration in seconds, a live stream's time of day, the
 * playing video height with the heights on offer, and the selected subtitle track with its current
 * cue. The tracks helper pulls formats from currentTracks, and playerViews walks the view tree.
 * When there is no player, of(Activity) returns null, and Start.show then prints no player line.
 */
package ru.obsavel.android.tv.tools

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.Locale
import ru.obsavel.android.tv.player.PlayerActivity

/**
 * The start command's line about the player on the screen (Start.show): playing or not, its position and the tracks
 * it chose. The player is PlayerActivity's, or the ones that media3 PlayerViews on the screen show (the player SDK's,
 * and an ad's over it: a line each).
 */
object PlayerState {
    fun of(activity: Activity): String? {
        // A PlayerActivity's own player comes first; reading it may throw, and a throw counts as
        // no player, after which the screen's PlayerViews are used. player!! holds because
        // playerViews keeps only views whose player is set.
        val players = listOfNotNull((activity as? PlayerActivity)?.let { runCatching { it.player }.getOrNull() })
            .ifEmpty { playerViews(activity.window.decorView).map { it.player!! } }
        // Null when there are no players; otherwise one line for each, joined by newlines.
        return players.takeIf { it.isNotEmpty() }?.joinToString("\n") { of(it) }
    }

    private fun of(player: Player): String {
        val state = when (player.playbackState) {
            Player.STATE_BUFFERING -> "buffering"
            Player.STATE_READY -> if (player.isPlaying) "playing" else "paused"
            Player.STATE_ENDED -> "ended"
            else -> player.playerError?.let { "error ${it.errorCodeName}" } ?: "idle"
        }
        // An unknown duration leaves out the " of …" part.
        val duration = if (player.duration == C.TIME_UNSET) "" else " of ${seconds(player.duration)}"
        // a live stream's position is a time of day, when its playlist gives the time of its segments
        val window = if (player.currentTimeline.isEmpty) null else player.currentTimeline.getWindow(player.currentMediaItemIndex, Timeline.Window())
        val live = when {
            !player.isCurrentMediaItemLive -> ""
            window == null || window.windowStartTimeMs == C.TIME_UNSET -> " (live)"
            else -> " (live, ${LocalTime.ofInstant(Instant.ofEpochMilli(window.windowStartTimeMs + player.currentPosition), ZoneOffset.UTC).withNano(0)} UTC)"
        }
        // the playing video track, and the ones to choose from
        val playing = (player as? ExoPlayer)?.videoFormat?.height?.takeIf { it > 0 }?.let { "${it}p" } ?: "none"
        // For example, tracks of heights 720, 1080 and 720 give " (of 720p, 1080p)"; with none
        // above 0 the part is empty.
        val heights = tracks(player, C.TRACK_TYPE_VIDEO).map { it.height }.filter { it > 0 }.distinct().sorted()
            .takeIf { it.isNotEmpty() }?.joinToString(prefix = " (of ", postfix = ")") { "${it}p" }.orEmpty()
        // The first selected text track is shown by its language, else its label, else as "on".
        val text = tracks(player, C.TRACK_TYPE_TEXT, selected = true).firstOrNull()?.let { it.language ?: it.label ?: "on" }
        // the subtitle on the screen now (the subtitle view draws it, it is no text view)
        val cue = player.currentCues.cues.mapNotNull { it.text?.toString() }.joinToString(" ").takeIf { it.isNotBlank() }?.let { " \"$it\"" }
        return "player: $state at ${seconds(player.currentPosition)}$duration$live; video $playing$heights; subtitles ${text ?: "off"}${cue.orEmpty()}"
    }

    /**
     * Locale.US keeps the decimal point a dot under the sandbox's Russian locale: 1500 ms gives
     * "1.5 s".
     */
    private fun seconds(ms: Long) = String.format(Locale.US, "%.1f s", ms / 1000.0)

    /** The tracks of [type], or the selected ones. */
    private fun tracks(player: Player, type: Int, selected: Boolean = false): List<Format> =
        player.currentTracks.groups.filter { it.type == type }
            .flatMap { group -> (0 until group.length).filter { !selected || group.isTrackSelected(it) }.map { group.getTrackFormat(it) } }

    /**
     * Depth-first in child order; a PlayerView that has a player is returned without searching
     * inside it.
     */
    private fun playerViews(view: View): List<PlayerView> = when {
        view is PlayerView && view.player != null -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { playerViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}
