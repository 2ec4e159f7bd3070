/*
 * Builds the on-screen TV playback controls by filling VideoPlayerMainFrame's slots with a title,
 * a seek bar, a row of six transport buttons, and a lower row of three option buttons beside
 * position and duration text. D-pad navigation is set explicitly: each button has its own
 * FocusRequester, and focusProperties names its left and right neighbours. Transport buttons point
 * down to the seeker's requester, lower-row buttons point up to it, and the seeker points up to
 * play/pause and down to the audio button. Whenever controlsVisible turns true, an effect pulls
 * focus onto the first transport button.
 */
package ru.obsavel.android.tv.ui.components

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesomeMotion
import androidx.compose.material.icons.filled.ClosedCaption
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.FastRewind
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

/**
 * Optional callbacks default to empty lambdas but also accept null; they are handed to the child
 * components as is, so what happens on null is decided by those children, and onInteraction goes
 * to every interactive child.
 */
@Composable
fun VideoPlayerControls(
    title: String,
    subtitle: String? = "",
    originalTitle: String? = "",
    isPlaying: Boolean,
    requester: FocusRequester,
    controlsVisible: Boolean = true,
    progress: VideoPlayerProgress,

    onPlayPause: () -> Unit,
    onRewind: (() -> Unit)? = {},
    onForward: (() -> Unit)? = {},
    onPrevious: (() -> Unit)? = {},
    onNext: (() -> Unit)? = {},
    onSeek: ((Float) -> Unit)? = {},
    onRepeat: (() -> Unit)? = {},
    isRepeating: Boolean = false,
    onAudio: (() -> Unit)? = {},
    onSubtitles: (() -> Unit)? = {},
    onSettings: (() -> Unit)? = {},
    onInteraction: (() -> Unit)? = {}
) {
    // Six requesters, indexed in row order: 0 previous, 1 rewind, 2 play/pause, 3 forward, 4 next,
    // 5 repeat. remember keeps the same instances across recompositions, so the focusRequester
    // modifiers and the effect below keep targeting the same nodes.
    val actionFocusRequesters = remember { List(6) { FocusRequester() } }
    // Despite the name, these three belong to the lower option row: 0 audio, 1 subtitles, 2
    // settings; the seeker's down link targets index 0.
    val seekerFocusRequesters = remember { List(3) { FocusRequester() } }
    // Passed to the seek bar as its second argument and used as the down target of every transport
    // button and the up target of every lower-row button, so vertical moves from either row land
    // on the seeker.
    val controlsRequester = remember { FocusRequester() }
    val focusManager = androidx.compose.ui.platform.LocalFocusManager.current

    // Keyed on controlsVisible, so it restarts on every change; if visibility flips during one of
    // the delays the running coroutine is cancelled, and when the value is false nothing happens.
    LaunchedEffect(controlsVisible) {
        if (controlsVisible) {
            kotlinx.coroutines.delay(100) // Wait for layout
            // Try to focus the first action button
            val success = actionFocusRequesters[0].requestFocus()
            // requestFocus reports whether focus was taken; yield lets other queued work on the
            // same dispatcher run first, and the result of the second attempt is not checked.
            if (!success) {
                // If failed, try again after yielding
                kotlinx.coroutines.yield()
                actionFocusRequesters[0].requestFocus()
            }

            // Then move focus into the focused element
            kotlinx.coroutines.delay(50)
            // Enter asks the focus manager to move from the currently focused node into a
            // focusable child of it, after a further 50 ms pause.
            focusManager.moveFocus(androidx.compose.ui.focus.FocusDirection.Enter)
        }
    }

    // Slots are passed as title, seeker, transport buttons and labels; where each appears on
    // screen is decided by VideoPlayerMainFrame.
    VideoPlayerMainFrame(
        mediaTitle = {
            VideoPlayerMediaTitle(
                title = title,
                subtitle = subtitle,
                originalTitle = originalTitle,
                type = VideoPlayerMediaTitleType.DEFAULT
            )
        },
        seeker = {
            VideoPlayerSeeker(
                progress = progress,
                controlsRequester,
                modifier = Modifier
                .focusProperties {
                    // Up from the seeker jumps straight to play/pause (index 2), not to the first
                    // button; down goes to the audio button. With the fixed list sizes getOrNull
                    // always finds an entry, so Default only applies if the lists are shortened.
                    up = actionFocusRequesters.getOrNull(2) ?: FocusRequester.Default
                    down = seekerFocusRequesters.firstOrNull() ?: FocusRequester.Default
                },
                onSeek = onSeek,
                onInteraction = onInteraction,
            )
        },
        controllerButtons = {
            Row(
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .focusGroup(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each transport button's left and right name its list neighbours, for example
                // rewind (1) points to 0 and 2; the outer edges use FocusRequester.Default,
                // leaving left of previous and right of repeat to the default focus search instead
                // of wrapping around.
                PreviousButton(
                    isPlaying = isPlaying,
                    modifier = Modifier
                        .focusRequester(actionFocusRequesters[0])
                        .focusProperties {
                            left = FocusRequester.Default
                            right = actionFocusRequesters[1]
                            down = controlsRequester
                        },
                    onClick = onPrevious,
                    onInteraction = onInteraction,
                )
                VideoPlayerControlsIcon(
                    isPlaying = isPlaying,
                    modifier = Modifier
                        .focusRequester(actionFocusRequesters[1])
                        .focusProperties {
                            left = actionFocusRequesters.getOrNull(0) ?: FocusRequester.Default
                            right = actionFocusRequesters.getOrNull(2) ?: FocusRequester.Default
                            down = controlsRequester
                        },
                    icon = Icons.Filled.FastRewind,
                    onClick = onRewind,
                    onInteraction = onInteraction,
                )
                // The icon follows isPlaying, Pause while playing and PlayArrow otherwise, while
                // the same onPlayPause callback is used in both states.
                VideoPlayerControlsIcon(
                    isPlaying = isPlaying,
                    modifier = Modifier
                        .focusRequester(actionFocusRequesters[2])
                        .focusProperties {
                            left = actionFocusRequesters.getOrNull(1) ?: FocusRequester.Default
                            right = actionFocusRequesters.getOrNull(3) ?: FocusRequester.Default
                            down = controlsRequester
                        },
                    icon = if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                    onClick = onPlayPause,
                    onInteraction = onInteraction,
                )
                VideoPlayerControlsIcon(
                    isPlaying = isPlaying,
                    modifier = Modifier
                        .focusRequester(actionFocusRequesters[3])
                        .focusProperties {
                            left = actionFocusRequesters.getOrNull(2) ?: FocusRequester.Default
                            right = actionFocusRequesters.getOrNull(4) ?: FocusRequester.Default
                            down = controlsRequester
                        },
                    icon = Icons.Filled.FastForward,
                    onClick = onForward,
                    onInteraction = onInteraction,
                )
                NextButton(
                    isPlaying = isPlaying,
                    modifier = Modifier
                        .focusRequester(actionFocusRequesters[4])
                        .focusProperties {
                            left = actionFocusRequesters.getOrNull(3) ?: FocusRequester.Default
                            right = actionFocusRequesters.getOrNull(5) ?: FocusRequester.Default
                            down = controlsRequester
                        },
                    onClick = onNext,
                    onInteraction = onInteraction,
                )
                // Last entry, index 5, so its right edge falls back to Default; it receives
                // isRepeating alongside isPlaying.
                RepeatButton(
                    isRepeating = isRepeating,
                    modifier = Modifier
                        .focusRequester(actionFocusRequesters[5])
                        .focusProperties {
                            left = actionFocusRequesters.getOrNull(4) ?: FocusRequester.Default
                            right = FocusRequester.Default
                            down = controlsRequester
                        },
                    isPlaying = isPlaying,
                    onClick = onRepeat,
                    onInteraction = onInteraction,
                )
            }
        },
        controllerLabels = {
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .focusGroup(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Inner row holds the three option buttons; the outer SpaceBetween pushes this
                // group to the start and the time texts to the end.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The lower-row icons pass contentDescription = null; left of audio and right
                    // of settings use Default like the transport row, and all three send up to the
                    // seeker requester.
                    VideoPlayerControlsIcon(
                        isPlaying = isPlaying,
                        modifier = Modifier
                            .focusRequester(seekerFocusRequesters[0])
                            .focusProperties {
                                left = FocusRequester.Default
                                right = seekerFocusRequesters.getOrNull(1) ?: FocusRequester.Default
                                up = controlsRequester
                            },
                        icon = Icons.Filled.AutoAwesomeMotion,
                        contentDescription = null,
                        onClick = onAudio,
                        onInteraction = onInteraction,
                    )
                    VideoPlayerControlsIcon(
                        isPlaying = isPlaying,
                        modifier = Modifier
                            .focusRequester(seekerFocusRequesters[1])
                            .focusProperties {
                                left = seekerFocusRequesters.getOrNull(0) ?: FocusRequester.Default
                                right = seekerFocusRequesters.getOrNull(2) ?: FocusRequester.Default
                                up = controlsRequester
                            },
                        icon = Icons.Filled.ClosedCaption,
                        contentDescription = null,
                        onClick = onSubtitles,
                        onInteraction = onInteraction,
                    )
                    VideoPlayerControlsIcon(
                        isPlaying = isPlaying,
                        modifier = Modifier
                            .focusRequester(seekerFocusRequesters[2])
                            .focusProperties {
                                left = seekerFocusRequesters.getOrNull(1) ?: FocusRequester.Default
                                right = FocusRequester.Default
                                up = controlsRequester
                            },
                        icon = Icons.Filled.Settings,
                        contentDescription = null,
                        onClick = onSettings,
                        onInteraction = onInteraction,
                    )
                }

                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Position and duration strings come preformatted from progress and sit side
                    // by side, with no spacing or separator added here.
                    VideoPlayerControllerText(
                        text = progress.positionText,
                    )
                    VideoPlayerControllerText(
                        text = progress.durationText,
                    )
                }
            }
        }
    )
}
