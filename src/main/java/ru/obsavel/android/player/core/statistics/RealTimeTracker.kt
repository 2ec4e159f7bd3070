/*
 * Accumulates live playback counters from player callbacks into private fields and reports them
 * all on a fixed period from the loop that statisticSendStart begins. Watched time is built from
 * playing spans: playingSince marks the open span and is 0 when none is open. Counters last for
 * the tracker's life, and release stops the reports.
 */
package ru.obsavel.android.player.core.statistics

import android.net.Uri
import android.os.Build
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The live stream's real-time report: every [PERIOD_MS] the state of the playback since
 * [setupPlayer] goes to [api]: stalls, bitrate, watched and total time, the
 * stream's host and the hosts seen, switches between streams and the last error.
 */
class RealTimeTracker @JvmOverloads constructor(
    private val api: StatisticApi,
    override val scope: CoroutineScope = MainScope(),
) : PlayerTracker() {

    private var startTime = 0L
    private var watchedMs = 0L
    private var playingSince = 0L
    private var stalls = 0
    private var switches = 0
    private var lastError = ""
    private var streamUri = ""
    private val hosts = linkedSetOf<String>()

    override val listener: Player.Listener = object : Player.Listener {

        override fun onPlaybackStateChanged(playbackState: Int) {
            // Counts every entry into buffering, including the first load.
            if (playbackState == Player.STATE_BUFFERING) stalls++
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            val now = System.currentTimeMillis()
            if (isPlaying) {
                playingSince = now
            } else if (playingSince > 0) {
                // Example: playing at 1,000 and paused at 6,000 adds 5,000 ms; a pause with no
                // open span adds nothing.
                watchedMs += now - playingSince
                playingSince = 0
            }
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            // The first item is not counted as a switch because streamUri is still empty; each
            // later transition counts one.
            if (streamUri.isNotEmpty()) switches++
            streamUri = mediaItem?.localConfiguration?.uri?.toString().orEmpty()
            // Hosts keep first-seen order without duplicates. A null item leaves streamUri empty
            // and adds no host.
            Uri.parse(streamUri).host?.let { hosts += it }
        }

        override fun onPlayerError(error: PlaybackException) {
            // Only the latest error's code name is kept, and it is never cleared.
            lastError = error.errorCodeName
        }
    }

    override fun statisticSendStart() {
        startTime = System.currentTimeMillis()
        // The current item was set before the listener was attached, so it is replayed through
        // onMediaItemTransition to record its URI and host.
        _videoPlayer?.let { player ->
            player.currentMediaItem?.let { listener.onMediaItemTransition(it, Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED) }
            if (player.isPlaying) playingSince = startTime
        }
        scope.launch {
            while (isActive) {
                delay(PERIOD_MS)
                report()
            }
        }
    }

    private suspend fun report() {
        val player = _videoPlayer ?: return
        // A missing video format reports bitrate 0.
        send(stateName(player.playbackState), player.videoFormat?.bitrate ?: 0, player.currentMediaItem?.mediaId.orEmpty())
    }

    private suspend fun send(state: String, bitrate: Int, channel: String) {
        val now = System.currentTimeMillis()
        // Includes the open span: 20,000 ms stored plus 7,000 ms of current playing reports a
        // watchDuration of 27.
        val watched = watchedMs + if (playingSince > 0) now - playingSince else 0
        val host = Uri.parse(streamUri).host.orEmpty()
        // cdn and prov both carry the current host. bitrate goes out in kbps; for example,
        // 3,200,000 bps is sent as 3200.
        api.send(
            buf = stalls.toString(),
            bitrate = bitrate.coerceAtLeast(0) / 1000,
            stime = startTime / 1000,
            watchDuration = watched / 1000,
            allDuration = (now - startTime) / 1000,
            cdn = host,
            cdns = hosts.joinToString(","),
            cn = streamUri,
            sw = switches.toString(),
            error = lastError,
            st = state,
            tc = (now / 1000).toString(),
            v = VERSION,
            p2p = 0,
            ct = WatchType.LIVE.type,
            dv = Build.MODEL.orEmpty(),
            chnl = channel,
            prov = host,
        )
    }

    private fun stateName(state: Int): String = when (state) {
        Player.STATE_BUFFERING -> "buffering"
        Player.STATE_READY -> "ready"
        Player.STATE_ENDED -> "ended"
        else -> "idle"
    }

    private companion object {
        const val PERIOD_MS = 30_000L
        const val VERSION = 1
    }
}
