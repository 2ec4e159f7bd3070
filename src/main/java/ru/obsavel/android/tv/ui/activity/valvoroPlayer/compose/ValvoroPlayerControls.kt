/*
 * Draws the player's bottom control row: play/pause, settings and captions on the left and an
 * attention button at the far right, each calling back into its caller. Four focus requesters
 * chain the buttons so D-pad left and right step through them in order. The row as a whole
 * intercepts D-pad down and calls onExpandRail instead of moving focus. Every button's
 * onShowControls is wired to onLongClick.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer.compose

import android.view.KeyEvent
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ClosedCaption
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Pause
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.components.VideoPlayerControlsIcon

@Composable
fun ValvoroPlayerControls(
    isPlaying: Boolean,
    isCaptionEnabled: Boolean,
    requester: FocusRequester,
    onPlayPauseClick: () -> Unit,
    onCaptionClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onAttentionClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    onExpandRail: () -> Unit = {},
) {
    // Index 0 is the caller's requester, so the caller can put focus on play/pause. The other
    // three are created here and kept across recompositions so the focus links below stay stable.
    val requesters = remember {
        listOf(requester, FocusRequester(), FocusRequester(), FocusRequester())
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 56.dp, end = 56.dp, top = 0.dp, bottom = 32.dp)
            .focusGroup()
            // A D-pad down press expands the rail and is consumed
            .onPreviewKeyEvent { keyEvent ->
                if (
                    keyEvent.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_DOWN &&
                    keyEvent.nativeKeyEvent.action == KeyEvent.ACTION_DOWN
                ) {
                    onExpandRail()
                    // Returning true stops the press from reaching the children, so focus does not
                    // also move down.
                    true
                } else {
                    // Every other key, and the ACTION_UP of a down press, passes on, so left and
                    // right still move between buttons.
                    false
                }
            },
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        VideoPlayerControlsIcon(
            isPlaying = isPlaying,
            vector = if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
            modifier = Modifier
                .focusRequester(requesters[0])
                .focusProperties {
                    // FocusRequester.Default leaves the left move from the first button to the
                    // platform's normal focus search.
                    left = FocusRequester.Default
                    right = requesters[1]
                },
            onShowControls = onLongClick,
            onClick = onPlayPauseClick,
        )
        VideoPlayerControlsIcon(
            isPlaying = isPlaying,
            painter = painterResource(R.drawable.ic_settings),
            modifier = Modifier
                .focusRequester(requesters[1])
                .focusProperties {
                    left = requesters[0]
                    right = requesters[2]
                },
            onShowControls = onLongClick,
            onClick = onSettingsClick,
        )
        // The caption icon is tinted while captions are on, so the button shows the current
        // caption state.
        VideoPlayerControlsIcon(
            isPlaying = isPlaying,
            vector = Icons.Default.ClosedCaption,
            modifier = Modifier
                .focusRequester(requesters[2])
                .focusProperties {
                    left = requesters[1]
                    right = requesters[3]
                },
            tinted = isCaptionEnabled,
            onShowControls = onLongClick,
            onClick = onCaptionClick,
        )
        // The weighted spacer takes all width left over, pushing the attention button to the row's
        // end edge. The 12dp spacing still applies on both sides of it.
        Spacer(Modifier.weight(1f))
        VideoPlayerControlsIcon(
            isPlaying = isPlaying,
            painter = painterResource(R.drawable.ic_menu_attention),
            modifier = Modifier
                .focusRequester(requesters[3])
                .focusProperties {
                    left = requesters[2]
                    // As with play/pause on the left, moving right from the last button falls back
                    // to normal focus search.
                    right = FocusRequester.Default
                },
            onShowControls = onLongClick,
            onClick = onAttentionClick,
        )
    }
}
