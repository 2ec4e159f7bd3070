package ru.obsavel.android.player.core.statistics

import android.net.Uri
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Real-time playback statistics: while a player is attached, every [PERIOD_MS] a report with the
 * buffer, bitrate, watch time, CDN host and last error goes to [api]. One tracker serves several
 * start/stop cycles, so [release] stops the reports and keeps the scope.
 */
class RealTimeTracker(
    private val api: StatisticApi,
    override val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
) : PlayerTracker() {

    private var startTime = 0L
    private var lastError = ""

    override val listener: Player.Listener = object : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            lastError = error.errorCodeName
        }
    }

    override fun statisticSendStart() {
        startTime = System.currentTimeMillis()
        lastError = ""
        scope.launch {
            while (isActive) {
                delay(PERIOD_MS)
                _videoPlayer?.let { player ->
                    val host = player.currentMediaItem?.localConfiguration?.uri?.let(Uri::getHost) ?: ""
                    runCatching {
                        api.send(
                            buf = ((player.bufferedPosition - player.currentPosition).coerceAtLeast(0) / 1000).toString(),
                            bitrate = player.videoFormat?.bitrate?.coerceAtLeast(0) ?: 0,
                            stime = startTime / 1000,
                            watchDuration = (System.currentTimeMillis() - startTime) / 1000,
                            allDuration = player.duration.coerceAtLeast(0) / 1000,
                            cdn = host, cdns = host, cn = "", sw = "", error = lastError,
                            st = if (player.isPlaying) "play" else "pause", tc = "",
                            v = 1, p2p = 0, ct = "", dv = "", chnl = "", prov = "",
                        )
                    }
                }
            }
        }
    }

    override fun release() {
        _videoPlayer?.removeListener(listener)
        _videoPlayer = null
        scope.coroutineContext.cancelChildren()
    }

    private companion object {
        const val PERIOD_MS = 30_000L
    }
}
