/*
 * Turns a playback position and duration into a VideoPlayerProgress, made of a 0..1 fraction and
 * formatted time strings, for a seek indicator. One overload polls a media3 Player every 300 ms
 * through a LaunchedEffect keyed on the player. The other overload computes the same values from a
 * position and an optional duration that the caller supplies. VideoPlayerSeeker passes the
 * fraction to VideoPlayerControllerIndicator and clamps seek targets to 0..1.
 */
package ru.obsavel.android.tv.ui.components

import androidx.annotation.OptIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@OptIn(UnstableApi::class)
@Composable
fun rememberVideoPlayerProgress(player: Player): VideoPlayerProgress {
    var currentPosition by remember(player) { mutableLongStateOf(0L) }
    // Uses contentDuration when it is positive, otherwise duration, which can still be
    // non-positive before the media length is known.
    var totalDuration by remember(player) {
        mutableLongStateOf(
            player.contentDuration.takeIf { it > 0 } ?: player.duration
        )
    }

    // Keyed on the player, so this loop restarts and polls the new player whenever a different
    // player is passed.
    LaunchedEffect(player) {
        // Опрашиваем позицию и длительность проигрывателя каждые 300 мс.
        while (true) {
            delay(300)
            currentPosition = player.currentPosition
            val contentDuration = player.contentDuration.takeIf { it > 0 } ?: player.duration
            // Only positive durations are stored, so a duration that is briefly unknown keeps the
            // last known value.
            if (contentDuration > 0) totalDuration = contentDuration
        }
    }

    // Prevents division by zero. For example, a total of 0 with a position of 5000 gives 5000/1,
    // which is clamped to 1f.
    val safeDuration = totalDuration.coerceAtLeast(1L)
    val progressPercent = (currentPosition.toFloat() / safeDuration).coerceIn(0f, 1f)
    return VideoPlayerProgress(
        progress = progressPercent,
        currentDurationStr = currentPosition.toDurationString(),
        totalDurationStr = totalDuration.toDurationString(),
        durationMs = totalDuration,
    )
}

@Composable
fun rememberVideoPlayerProgress(
    positionMs: Long,
    durationMs: Long?,
): VideoPlayerProgress {
    // A null or zero duration becomes 1 ms, which is also reported as durationMs and formats as
    // "00:00".
    val totalDuration = (durationMs ?: 0L).coerceAtLeast(1L)
    val progressPercent = (positionMs.toFloat() / totalDuration).coerceIn(0f, 1f)
    return VideoPlayerProgress(
        progress = progressPercent,
        currentDurationStr = positionMs.toDurationString(),
        totalDurationStr = totalDuration.toDurationString(),
        durationMs = totalDuration,
    )
}

@Composable
fun VideoPlayerSeeker(
    progress: VideoPlayerProgress,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier,
    onSeek: (Float) -> Unit = {},
    onDismissRequest: () -> Unit = {},
) {
    VideoPlayerControllerIndicator(
        progress = progress.progress,
        onSeek = { onSeek(it.coerceIn(0f, 1f)) },
        onDismissRequest = onDismissRequest,
        modifier = modifier.focusRequester(focusRequester)
    )
}

/**
 * Pads to two characters. For example, 5 becomes "05", and 123 stays "123".
 */
fun Number.padWithZero() = toString().padStart(2, '0')

/**
 * Drops milliseconds and leaves hours unpadded. For example, 3_725_000 becomes "1:02:05" and
 * 65_000 becomes "01:05".
 */
fun Long.toDurationString(): String {
    if (this <= 0L) return "00:00"
    return this.toDuration(DurationUnit.MILLISECONDS)
        .toComponents { hours, minutes, seconds, _ ->
            if (hours > 0) {
                "${hours}:${minutes.padWithZero()}:${seconds.padWithZero()}"
            } else {
                "${minutes.padWithZero()}:${seconds.padWithZero()}"
            }
        }
}
