// Stand-in for androidx.media3:media3-ui-leanback (not served): a leanback PlayerAdapter that drives a media3 Player.
package androidx.media3.ui.leanback

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import androidx.leanback.media.PlaybackGlueHost
import androidx.leanback.media.PlayerAdapter
import androidx.leanback.media.SurfaceHolderGlueHost
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.VideoSize

/**
 * Hands the glue's transport calls to [player] and reports the player's state, position and
 * errors to the glue; while progress updating is on, positions are reported every [updatePeriodMs].
 */
class LeanbackPlayerAdapter(
    @Suppress("UNUSED_PARAMETER") context: Context,
    val player: Player,
    private val updatePeriodMs: Int,
) : PlayerAdapter() {

    private val handler = Handler(Looper.getMainLooper())
    private var surfaceHost: SurfaceHolderGlueHost? = null

    private val progressUpdate = object : Runnable {
        override fun run() {
            callback.onCurrentPositionChanged(this@LeanbackPlayerAdapter)
            callback.onBufferedPositionChanged(this@LeanbackPlayerAdapter)
            handler.postDelayed(this, updatePeriodMs.toLong())
        }
    }

    private val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            notifyState()
            if (playbackState == Player.STATE_ENDED) callback.onPlayCompleted(this@LeanbackPlayerAdapter)
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) = notifyState()

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            callback.onDurationChanged(this@LeanbackPlayerAdapter)
            callback.onCurrentPositionChanged(this@LeanbackPlayerAdapter)
            callback.onBufferedPositionChanged(this@LeanbackPlayerAdapter)
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int,
        ) = callback.onCurrentPositionChanged(this@LeanbackPlayerAdapter)

        override fun onVideoSizeChanged(videoSize: VideoSize) =
            callback.onVideoSizeChanged(this@LeanbackPlayerAdapter, videoSize.width, videoSize.height)

        // The player's own message is passed on here and the context goes unused; the library's
        // adapter builds the message from an error message provider or, without one, from a string
        // resource read through the context.
        override fun onPlayerError(error: PlaybackException) =
            callback.onError(this@LeanbackPlayerAdapter, error.errorCode, error.message)
    }

    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) = player.setVideoSurface(holder.surface)
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit
        override fun surfaceDestroyed(holder: SurfaceHolder) = player.clearVideoSurface()
    }

    private fun notifyState() {
        callback.onPlayStateChanged(this)
        callback.onPreparedStateChanged(this)
        callback.onBufferingStateChanged(this, player.playbackState == Player.STATE_BUFFERING)
    }

    override fun onAttachedToHost(host: PlaybackGlueHost) {
        if (host is SurfaceHolderGlueHost) {
            surfaceHost = host
            host.setSurfaceHolderCallback(surfaceCallback)
        }
        player.addListener(listener)
        notifyState()
        callback.onDurationChanged(this)
    }

    override fun onDetachedFromHost() {
        player.removeListener(listener)
        surfaceHost?.setSurfaceHolderCallback(null)
        surfaceHost = null
        setProgressUpdatingEnabled(false)
    }

    override fun setProgressUpdatingEnabled(enabled: Boolean) {
        handler.removeCallbacks(progressUpdate)
        if (enabled) handler.post(progressUpdate)
    }

    override fun isPrepared(): Boolean = player.playbackState != Player.STATE_IDLE

    override fun isPlaying(): Boolean {
        val state = player.playbackState
        return player.playWhenReady && state != Player.STATE_IDLE && state != Player.STATE_ENDED
    }

    /**
     * Only an ended player is rewound here; the library's adapter also prepares an idle player
     * before playing, which this stub never does, so an idle player stays idle.
     */
    override fun play() {
        if (player.playbackState == Player.STATE_ENDED) player.seekToDefaultPosition()
        player.play()
    }

    override fun pause() = player.pause()

    override fun next() = player.seekToNext()

    override fun previous() = player.seekToPrevious()

    override fun seekTo(positionInMs: Long) = player.seekTo(positionInMs)

    /** -1 while the duration is unknown. */
    override fun getDuration(): Long = player.duration.let { if (it == C.TIME_UNSET) -1 else it }

    override fun getCurrentPosition(): Long =
        if (player.playbackState == Player.STATE_IDLE) -1 else player.currentPosition

    override fun getBufferedPosition(): Long = player.bufferedPosition
}
