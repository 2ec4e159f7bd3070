/*
 * Keeps a shared playback offset in step with player position jumps and, on each real jump, looks
 * up the programme airing at the shifted wall-clock time, storing it as the stream factory's
 * current item.
 */
package ru.obsavel.android.tv.player.channelOne.stream

import androidx.media3.common.Player
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.launch

internal class PositionDiscontinuityListener(
    private val playbackOffset: Ref.LongRef,
    private val streamFactory: StreamFactory,
) : Player.Listener {
    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int,
    ) {
        super.onPositionDiscontinuity(oldPosition, newPosition, reason)

        // Moves the offset by the jump length: a jump from 10000 ms to 4000 ms subtracts 6000, so
        // the estimated air time goes back six seconds.
        playbackOffset.element -= (oldPosition.positionMs - newPosition.positionMs)
        val now = System.currentTimeMillis() + playbackOffset.element

        // Any jump of non-zero length triggers a reload.
        if (abs(newPosition.positionMs - oldPosition.positionMs) != 0L) {
            streamFactory.jobSetItem =
                streamFactory.coroutineScope.launch {
                    streamFactory.scheduleInteractor.findChannel(Date(now))?.let {
                        streamFactory._item = it
                    }
                }
        }
    }
}
