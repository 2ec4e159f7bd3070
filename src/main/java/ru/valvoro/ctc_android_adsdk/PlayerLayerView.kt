/*
 * Wraps an inflated media3 PlayerView and an ExoPlayer in a FrameLayout, reporting playback to a
 * PlayerLayerViewDelegate. prepareCacheUrl builds the player through preparePlayer, sets a
 * cache-backed source for the URL and prepares it; play and pause drive it, and releasePlayer
 * tears it down. ExoPlayer callbacks and a 100 ms main-thread polling coroutine both write state
 * and isPlaying, whose setters notify the listener only on an actual change. Each poll also
 * reports position and duration in seconds and runs the TrackAction handlers at the current
 * position.
 */
package ru.valvoro.ctc_android_adsdk

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

import java.util.Collections

import kotlin.jvm.JvmOverloads
import kotlin.math.roundToLong

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ru.valvoro.ctc_android_adsdk.cache.VideoPreLoadingService
import ru.valvoro.tvis.views.TrackAction

@Deprecated(message = "Use low level exoplayer view if needed")
@OptIn(markerClass = [UnstableApi::class])
class PlayerLayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr), Player.Listener {
    /**
     * Assigned by prepareCacheUrl; calling preparePlayer alone only returns the new player.
     */
    var player: ExoPlayer? = null
    /**
     * Polling coroutine started by preparePlayer and cancelled by releasePlayer.
     */
    var timerJob: Job? = null
    var nextMedia: MediaSource? = null
        private set
    val playerViewV: PlayerView

    var listener: PlayerLayerViewDelegate? = null
    var state: PlayerState = PlayerState.NotSetURL
        /**
         * Notifying only on change keeps the 100 ms polling, which reassigns state every tick,
         * from flooding the listener with repeats.
         */
        private set(value) {
            if (field != value) {
                field = value
                listener?.playerStateDidChanged(this, value)
            }
        }
    /**
     * Requested position in milliseconds, kept by seek when the player is not READY.
     */
    var shouldSeekTo: Double = 0.0
    var isPlaying: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                listener?.playerIsPlaying(this, value)
            }
        }
    /**
     * Content position in milliseconds from the previous poll, compared by updateStatus to detect
     * progress.
     */
    var lastContentPosition: Long = 0
    /**
     * Handlers are run on every poll and dropped once their process call returns false.
     */
    var pointsHandlers = arrayListOf<TrackAction>()

    var playDidEnd: Boolean = false

    val duration: Double get() { return player?.contentDuration?.toDouble() ?: 0.0 }

    init {
        // Inflating with attachToRoot true makes the layout a child of this view, and
        // requireViewById throws if the layout lacks playerViewV.
        LayoutInflater.from(context).inflate(R.layout.view_player_layer_v, this, true)
        playerViewV = requireViewById(R.id.playerViewV)
        isFocusable = false
        state = PlayerState.NotSetURL
        pointsHandlers = arrayListOf<TrackAction>()
    }

    /**
     * Prefers extension renderers and lets playback fall back to another decoder when one fails to
     * initialise.
     */
    fun newSoftwareRenderFactory() = DefaultRenderersFactory(context.applicationContext).apply {
        setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
        setEnableDecoderFallback(true)
        // H.264 decoders are tried in reverse of the default order
        setMediaCodecSelector { mimeType, requiresSecureDecoder, requiresTunnelingDecoder ->
            val decoderInfos = MediaCodecSelector.DEFAULT.getDecoderInfos(
                mimeType, requiresSecureDecoder, requiresTunnelingDecoder
            )
            // Only H.264 is reordered, and the reversal is applied to a copy, so the list from the
            // default selector is not modified.
            if (MimeTypes.VIDEO_H264 == mimeType) {
                ArrayList(decoderInfos).apply { Collections.reverse(this) }
            } else decoderInfos
        }
    }

    /**
     * softwareRender swaps in the custom renderer factory, and a non-null service routes loading
     * through its cache data source factory.
     */
    fun preparePlayer(softwareRender: Boolean, service: VideoPreLoadingService? = null): ExoPlayer {
        val builder = ExoPlayer.Builder(context)
        if (softwareRender) {
            builder.setRenderersFactory(newSoftwareRenderFactory())
        }
        service?.let {
            builder.setMediaSourceFactory(DefaultMediaSourceFactory(service.cacheDataSourceFactory))
        }
        val player = builder.build()
        player.addListener(this)
        playerViewV.setPlayer(player)
        playerViewV.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        // Runs on the main thread until cancelled; milliseconds become seconds, e.g. 2500 ms is
        // reported as 2.5.
        timerJob = CoroutineScope(Dispatchers.Main).launch {
            while (true) {
                listener?.playerPlayTimeDidChange(
                    this@PlayerLayerView,
                    player.contentPosition / 1000.0,
                    player.contentDuration / 1000.0
                )
                // filterTo builds a fresh list holding only the handlers whose process returned
                // true.
                pointsHandlers = pointsHandlers.filterTo(arrayListOf<TrackAction>()) {
                    it.process(player.contentPosition / 1000.0)
                }
                updateStatus()
                delay(100)
            }
        }
        return player
    }

    /**
     * The job is cancelled first so the loop stops touching the player, and the listener is
     * cleared so release triggers no delegate calls.
     */
    fun releasePlayer() {
        timerJob?.cancel()
        player?.removeListener(this)
        listener = null
        player?.release()
    }

    fun prepareCacheUrl(
        url: String,
        softwareRender: Boolean,
        service: VideoPreLoadingService
    ) {
        player = preparePlayer(softwareRender, service)
        val media = MediaItem.fromUri(Uri.parse(url))
        val mediaSourceFactory = DefaultMediaSourceFactory(service.cacheDataSourceFactory)
        nextMedia = mediaSourceFactory.createMediaSource(media)
        nextMedia ?.let {
            player?.setMediaSource(it)
            player?.prepare()
        } ?: run {
            listener?.playerStateDidChanged(this, PlayerState.Error)
            return
        }
    }

    fun play() {
        player?.play()
        isPlaying = true
    }

    fun pause() {
        player?.pause()
        isPlaying = false
    }

    /**
     * STATE_IDLE leaves state unchanged; the other playback states map one-to-one.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE -> {
            }
            Player.STATE_BUFFERING -> state = PlayerState.Buffering
            Player.STATE_READY -> state = PlayerState.ReadyToPlay
            Player.STATE_ENDED -> state = PlayerState.PlayedToTheEnd
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        // isPlaying is true only when not loading and playWhenReady is set; a null player counts
        // as false.
        isPlaying = !isLoading && (player?.playWhenReady ?: false)
    }

    override fun onPlayerError(error: PlaybackException) {
        state = PlayerState.Error
        listener ?.playerStateDidChanged(this, state)
    }

    fun seek(double: Double, function: () -> Unit = {}) {
        // seekTo takes milliseconds, so 1500.6 rounds to 1501.
        if (player != null && player?.playbackState == Player.STATE_READY) {
            player?.seekTo(double.roundToLong())
            function()
        } else {
            shouldSeekTo = double
        }
    }

    fun updateStatus() {
        // Position advancing since the last poll means BufferFinished, e.g. 4000 then 4100 ms; an
        // unchanged position with no error, as when paused, yields Buffering.
        state = when {
            player?.playbackState == Player.STATE_ENDED -> state
            (player?.contentPosition ?: 0L) > lastContentPosition -> PlayerState.BufferFinished
            player?.playerError != null -> PlayerState.Error
            else -> PlayerState.Buffering
        }
        lastContentPosition = player?.contentPosition ?: 0L
        // While ended this runs on every poll, so moviePlayDidEnd depends on its own state guard
        // to report once.
        if (player?.playbackState == Player.STATE_ENDED) {
            moviePlayDidEnd()
        }
    }

    fun moviePlayDidEnd() {
        // The position report runs only if state is not yet PlayedToTheEnd; handlers get the
        // duration truncated by Long division, e.g. 12345 ms becomes 12.0.
        if (state != PlayerState.PlayedToTheEnd) {
            // As in the polling loop, these values are passed in seconds.
            listener ?.playerPlayTimeDidChange(
                this,
                (player?.contentPosition?.toDouble() ?: 0.0) / 1000.0,
                (player?.contentDuration?.toDouble() ?: 0.0) / 1000.0)
            val handlers = pointsHandlers.filterTo(arrayListOf<TrackAction>()) {
                it.process(((player?.contentDuration ?: 0L) / 1000L).toDouble())
            }
        }
        state = PlayerState.PlayedToTheEnd
        isPlaying = false
        playDidEnd = true
    }
}
