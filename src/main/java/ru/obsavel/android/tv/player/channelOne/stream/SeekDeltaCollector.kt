/*
 * Collects requested seek deltas and, once the live stream is ready, jumps back from the live edge
 * by that delta; collectLatest drops any unfinished request when a newer delta arrives.
 */
package ru.obsavel.android.tv.player.channelOne.stream

import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import ru.obsavel.android.tv.player.PlayerActivity

internal class SeekDeltaCollector(
    private val streamFactory: StreamFactory,
    private val playerActivity: PlayerActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        streamFactory.seekDelta
            .filterNotNull()
            .collectLatest { delta ->
                // Waits for the live stream's window: the placeholder timeline before it has no live position.
                while (!playerActivity.player.isCurrentMediaItemLive) delay(100)
                // Ignores the request when the current position minus the delta is 12 hours or
                // more, as with 13 h minus 30 min.
                if (playerActivity.player.currentPosition - delta >= 12.hours.inWholeMilliseconds) return@collectLatest

                // Jumps to the live edge first, so the seekTo below counts the delta back from
                // there.
                playerActivity.player.seekToDefaultPosition()
                playerActivity.player.seekTo(playerActivity.player.currentPosition - delta)
            }
    }
}
