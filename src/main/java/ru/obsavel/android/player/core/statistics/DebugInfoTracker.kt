/*
 * Works by polling alone: the listener does nothing, and the loop that statisticSendStart begins
 * runs until release cancels the scope.
 */
package ru.obsavel.android.player.core.statistics

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The developer mode's playback overlay: once a second, a line with the video format, bitrate
 * and buffer of the player goes to [output].
 */
class DebugInfoTracker(
    private val output: MutableSharedFlow<String>,
    override val scope: CoroutineScope,
) : PlayerTracker() {

    override val listener: Player.Listener = object : Player.Listener {}

    override fun statisticSendStart() {
        scope.launch {
            while (isActive) {
                // No line is emitted while no player is set. emit may suspend until subscribers
                // take the value, which delays the next tick.
                _videoPlayer?.let { output.emit(describe(it)) }
                delay(PERIOD_MS)
            }
        }
    }

    private fun describe(player: ExoPlayer): String {
        val format = player.videoFormat
        val size = if (format != null) "${format.width}x${format.height}" else "-"
        // Example: 2,500,000 bps gives "2500 kbps", and a zero or negative bitrate gives "-".
        val bitrate = format?.bitrate?.takeIf { it > 0 }?.let { "${it / 1000} kbps" } ?: "-"
        // Clamped at 0. For example, a buffered position of 15,300 ms at position 10,000 ms prints
        // "buffer 5s" after integer division.
        val buffer = (player.bufferedPosition - player.currentPosition).coerceAtLeast(0)
        return "$size ${format?.sampleMimeType ?: ""} $bitrate buffer ${buffer / 1000}s"
    }

    private companion object {
        const val PERIOD_MS = 1000L
    }
}
