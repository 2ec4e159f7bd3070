package ru.obsavel.android.player.core.statistics

import android.content.Context
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.api.DeviceId

/**
 * Mediascope view counting: a start and stop event on each play/pause change and a heartbeat
 * every [HEARTBEAT_MS] while playing, each with the content id that [videoIdProvider] gives at
 * that moment. The scope belongs to the screen, so [release] stops the heartbeat and keeps it.
 */
class MediascopeTracker(
    private val mediascopeEventCounterApi: MediascopeEventApi,
    context: Context,
    private val deviceId: DeviceId,
    private val countUserId: String?,
    private val productId: Int,
    private val videoIdProvider: () -> String,
    private val coroutineScope: CoroutineScope,
) : PlayerTracker() {

    private val appPackage = context.packageName

    override val scope: CoroutineScope get() = coroutineScope

    override val listener: Player.Listener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            send(if (isPlaying) EVENT_START else EVENT_STOP)
        }
    }

    private var heartbeat: Job? = null

    override fun statisticSendStart() {
        heartbeat = coroutineScope.launch {
            while (isActive) {
                delay(HEARTBEAT_MS)
                if (_videoPlayer?.isPlaying == true) send(EVENT_HEARTBEAT)
            }
        }
    }

    override fun release() {
        if (_videoPlayer?.isPlaying == true) send(EVENT_STOP)
        _videoPlayer?.removeListener(listener)
        _videoPlayer = null
        heartbeat?.cancel()
    }

    private fun send(eventType: Int) {
        val params = mapOf(
            "idlc" to videoIdProvider(),
            "type" to eventType,
            "product" to productId,
            "dvtp" to deviceId.value,
            "uid" to countUserId,
            "app" to appPackage,
            "ts" to System.currentTimeMillis() / 1000,
        )
        coroutineScope.launch { runCatching { mediascopeEventCounterApi.send(params) } }
    }

    companion object {
        private const val EVENT_STOP = 0
        private const val EVENT_START = 1
        private const val EVENT_HEARTBEAT = 2
        private const val HEARTBEAT_MS = 30_000L

        /** Content id of an episode: the series id with its season and episode number. */
        fun seriesIdlc(movieId: Any?, season: Any?, number: Any?): String = "${movieId}_${season}_$number"
    }
}
