/*
 * Sends audience measurement events for the attached player through MediascopeEventApi. Playback
 * callbacks trigger start, pause and end, and the loop begun in statisticSendStart adds
 * heartbeats. Each event is one map, built in send when it runs, with its position and time in
 * whole seconds.
 */
package ru.obsavel.android.player.core.statistics

import android.content.Context
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.api.DeviceId
import ru.obsavel.android.util.AndroidUtils

/**
 * The audience measurement counter of a watched video: "start" when it plays, "pause" when it
 * stops playing, "heartbeat" every [PERIOD_MS] while it plays and "end" when it ends, each with
 * the content id of [videoIdProvider] (read at each event, so it follows the current video), the
 * product, the device, the user and the position, goes to [mediascopeEventCounterApi].
 *
 * Callers name the scope `coroutineScope`, `lc` or `currentCoroutineScope`; any one of them is
 * taken, else a main scope of its own.
 */
class MediascopeTracker(
    private val mediascopeEventCounterApi: MediascopeEventApi,
    context: Context,
    private val deviceId: DeviceId,
    private val countUserId: String?,
    private val productId: Int,
    private val videoIdProvider: () -> String,
    lc: CoroutineScope? = null,
    currentCoroutineScope: CoroutineScope? = null,
    coroutineScope: CoroutineScope = lc ?: currentCoroutineScope ?: MainScope(),
) : PlayerTracker() {

    /**
     * release() cancels this scope, so a scope passed in as lc, currentCoroutineScope or
     * coroutineScope is cancelled along with the tracker.
     */
    override val scope: CoroutineScope = coroutineScope

    /**
     * Read once at construction; an unknown version name becomes an empty string.
     */
    private val appVersion = AndroidUtils.getAppVersionName(context).orEmpty()

    override val listener: Player.Listener = object : Player.Listener {

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // Fires on every change, so a play, pause, play sequence sends start, pause, start.
            sendEvent(if (isPlaying) EVENT_START else EVENT_PAUSE)
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) sendEvent(EVENT_END)
        }
    }

    override fun statisticSendStart() {
        // The listener fires only on changes, so without this a player that is already playing at
        // setup would send no start.
        if (_videoPlayer?.isPlaying == true) sendEvent(EVENT_START)
        scope.launch {
            while (isActive) {
                // The first heartbeat comes one period after start, and the loop awaits each send
                // before the next delay.
                delay(PERIOD_MS)
                if (_videoPlayer?.isPlaying == true) send(EVENT_HEARTBEAT)
            }
        }
    }

    private fun sendEvent(event: String) {
        // Each event runs in its own coroutine, so the player callback returns without waiting for
        // the request.
        scope.launch { send(event) }
    }

    private suspend fun send(event: String) {
        // Example: 95,500 ms becomes position 95; with no player, the position is 0.
        val position = (_videoPlayer?.currentPosition ?: 0L) / 1000
        mediascopeEventCounterApi.send(
            mapOf(
                "event" to event,
                "content_id" to videoIdProvider(),
                "product_id" to productId,
                "device_id" to deviceId.value,
                "user_id" to countUserId.orEmpty(),
                "position" to position,
                "time" to System.currentTimeMillis() / 1000,
                "app_version" to appVersion,
            ),
        )
    }

    companion object {
        private const val PERIOD_MS = 30_000L
        private const val EVENT_START = "start"
        private const val EVENT_PAUSE = "pause"
        private const val EVENT_HEARTBEAT = "heartbeat"
        private const val EVENT_END = "end"

        /** The content id of a series episode: the movie, the season and the episode number. */
        @JvmStatic
        fun seriesIdlc(movieId: Int, season: Int, number: Int): String = "${movieId}_${season}_$number"
    }
}
