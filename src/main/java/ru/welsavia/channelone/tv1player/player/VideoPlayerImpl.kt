/*
 * Wraps one lazily built ExoPlayer. Its configuration objects are made at construction and the
 * player on first access to exoPlayer, while three internal listeners forward events to the
 * callbacks given through the setters. prepare loads a stream, setState both stores the content
 * type and drives play, pause or stop, and the read-only properties query the live player. The
 * stored content type changes only through setState, release and the ended state. The P2P switches
 * depend on the peering mode saved by the last prepare.
 */
package ru.welsavia.channelone.tv1player.player

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.BandwidthMeter
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import com.dorsaren.core.PeeringMode
import ru.welsavia.channelone.tv1player.entities.VideoProperties
import ru.welsavia.channelone.tv1player.p2p.P2pModeResolver
import ru.welsavia.channelone.tv1player.p2p.TeleportInstanceHolder
import ru.welsavia.channelone.tv1player.p2p.model.ValvoroTeleportConfiguration
import ru.welsavia.channelone.tv1player.player.callbacks.BandwidthEstimateCallback
import ru.welsavia.channelone.tv1player.player.callbacks.BufferingCallback
import ru.welsavia.channelone.tv1player.player.callbacks.DrmCallBack
import ru.welsavia.channelone.tv1player.player.callbacks.PlaybackStateCallback
import ru.welsavia.channelone.tv1player.player.model.MainStream
import ru.welsavia.channelone.tv1player.player.model.SourceInfo
import ru.welsavia.channelone.tv1player.ui.VideoPlayer
import ru.welsavia.channelone.tv1player.util.Logger

/**
 * The core media3 player behind [VideoPlayer]: one ExoPlayer, built on first use so that the user
 * agent and renderer mode set before it take effect, reporting its state to the listeners set here.
 */
class VideoPlayerImpl(
    private val context: Context,
    private val logger: Logger,
) : CommonPlayerInterface {

    /**
     * Cross-protocol redirects let a request move between http and https; this factory also
     * carries the user agent set later.
     */
    private val httpDataSourceFactory = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
    /**
     * Kept as a field so setExtensionRendererMode can change it before the player is built from
     * it.
     */
    private val renderersFactory = DefaultRenderersFactory(context)
    /**
     * Shared with the player, so its estimates feed adaptive track selection and also reach
     * bandwidthListener.
     */
    private val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
    /**
     * Kept so that setTunnelingEnabled changes the parameters of the same selector the player
     * uses.
     */
    private val trackSelector = DefaultTrackSelector(context)

    private var playbackStateCallback: PlaybackStateCallback? = null
    private var bufferingCallback: BufferingCallback? = null
    private var bandwidthEstimateCallback: BandwidthEstimateCallback? = null
    private var drmCallBack: DrmCallBack? = null

    /**
     * The level that restoreVolume goes back to; it starts at full volume, 1f.
     */
    private var volumeBeforeMute = 1f
    /**
     * Realtime of the last DRM session start, subtracted when the keys load.
     */
    private var drmRequestStartMs = 0L
    /**
     * The last buffering flag reported, so the callbacks fire only on a change.
     */
    private var isBuffering = false
    /**
     * Set inside the lazy block, so release can skip building a player only to release it.
     */
    private var isPlayerBuilt = false
    /**
     * Peering mode of the last prepared source; null before any prepare.
     */
    private var globalPeeringMode: PeeringMode? = null

    /**
     * Starts as the NULL content type, which currentState and contentType read back.
     */
    private var _contentType: VideoPlayer.ContentType = VideoPlayer.ContentType.NULL()

    /** The player itself, for the view that shows it and the code that hands it media. */
    val exoPlayer: ExoPlayer by lazy {
        isPlayerBuilt = true
        ExoPlayer.Builder(context, renderersFactory)
            .setMediaSourceFactory(DefaultMediaSourceFactory(httpDataSourceFactory))
            .setBandwidthMeter(bandwidthMeter)
            .setTrackSelector(trackSelector)
            .build()
            .also { player ->
                player.addListener(playerListener)
                // The listener properties declared below are already set here, because this block
                // runs only on first access after construction.
                player.addAnalyticsListener(drmListener)
                // Bandwidth events are posted to the player's application looper, the thread that
                // also gets the player's own callbacks.
                bandwidthMeter.addEventListener(android.os.Handler(player.applicationLooper), bandwidthListener)
            }
    }

    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            playbackStateCallback?.onIsPlayingChanged(isPlaying)
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            val buffering = playbackState == Player.STATE_BUFFERING
            // Reports transitions only, so a run of buffering states gives one start and one end.
            if (buffering != isBuffering) {
                isBuffering = buffering
                // The P2P holder is told only when buffering starts, not when it ends.
                if (buffering) TeleportInstanceHolder.notifyBuffering()
                bufferingCallback?.onBufferingChanged(buffering)
                if (buffering) bufferingCallback?.onBufferingStart() else bufferingCallback?.onBufferingEnd()
            }
            // Marks the content as ended without any player call, so currentState then reads
            // ENDED.
            if (playbackState == Player.STATE_ENDED) {
                _contentType = _contentType.copyWithState(VideoPlayer.State.ENDED)
            }
        }

        override fun onTracksChanged(tracks: Tracks) {
            // Takes the DRM init data of the first track that has any, across all groups; when no
            // track has any, the content is clear.
            val drmData = tracks.groups.asSequence()
                .flatMap { group -> (0 until group.length).asSequence().map { group.getTrackFormat(it) } }
                .mapNotNull { it.drmInitData }
                .firstOrNull()
            // A null scheme type is sent as an empty string.
            drmCallBack?.onDrmChange(DrmState(drmData != null, drmData?.schemeType.orEmpty()))
        }

        override fun onPlayerError(error: androidx.media3.common.PlaybackException) {
            // Errors are only logged here, and no callback is told of them.
            logger.e("VideoPlayerImpl: ${error.errorCodeName}: ${error.message}")
        }
    }

    private val drmListener = object : AnalyticsListener {
        override fun onDrmSessionAcquired(eventTime: AnalyticsListener.EventTime, state: Int) {
            // realtimeMs comes from the elapsed-realtime clock, so the difference below ignores
            // changes to the wall clock.
            drmRequestStartMs = eventTime.realtimeMs
        }

        override fun onDrmKeysLoaded(eventTime: AnalyticsListener.EventTime) {
            // Example: a session acquired at 5000 and keys loaded at 5320 report 320 ms.
            drmCallBack?.onDrmRequestDurationChanged(eventTime.realtimeMs - drmRequestStartMs)
        }
    }

    /**
     * Forwards only the bitrate estimate, in bits per second, and drops the elapsed time and byte
     * count.
     */
    private val bandwidthListener = BandwidthMeter.EventListener { _, _, bitrateEstimate ->
        bandwidthEstimateCallback?.onBandwidthEstimateChanged(bitrateEstimate)
    }

    /**
     * Plays [info]'s stream from its start (or its live edge), replacing what was playing: over P2P (TeleportApi)
     * when [teleportConfiguration] has an API key and the stream is no MainStream, else over plain HTTP.
     */
    internal fun prepare(info: SourceInfo, teleportConfiguration: ValvoroTeleportConfiguration?) {
        // Saved before loading, because enableP2p and disableP2p read it later.
        globalPeeringMode = info.p2pMode
        val item = MediaItem.fromUri(info.stream.url)
        // Without an API key, or for a MainStream, the default source factory loads the URL;
        // otherwise the P2P data source factory does, and it is given the current buffered
        // duration.
        if (teleportConfiguration?.apiKey.isNullOrEmpty() || info.stream is MainStream) exoPlayer.setMediaItem(item)
        else exoPlayer.setMediaSource(DefaultMediaSourceFactory(TeleportInstanceHolder.getTeleportDataSourceFactory(
            teleportConfiguration, { totalBufferedDuration }, context, info.p2pMode)).createMediaSource(item))
        // Reading exoPlayer above has built the player if needed; prepare then starts loading the
        // new source.
        exoPlayer.prepare()
    }

    fun release() {
        // Releases the player only if it was ever built, because reading exoPlayer would otherwise
        // create one.
        if (isPlayerBuilt) exoPlayer.release()
        TeleportInstanceHolder.release()
        _contentType = VideoPlayer.ContentType.NULL()
    }

    override val currentState: VideoPlayer.State get() = _contentType.state

    override val contentType: VideoPlayer.ContentType get() = _contentType

    override val currentTimestamp: Long get() {
        val window = currentWindow()
        // A live window with a known start gives the wall-clock time of the playing position, for
        // example start 1000000 plus position 30000 is 1030000; otherwise the device clock is
        // returned.
        return if (window != null && window.windowStartTimeMs != C.TIME_UNSET) {
            window.windowStartTimeMs + exoPlayer.currentPosition
        } else {
            System.currentTimeMillis()
        }
    }

    override val currentPosition: Long get() = exoPlayer.currentPosition

    /**
     * An unknown offset, as for content that is not live, reads as 0.
     */
    override val liveOffset: Long get() = exoPlayer.currentLiveOffset.takeIf { it != C.TIME_UNSET } ?: 0L

    /**
     * Reads 0 when there is no window or its duration is unknown.
     */
    override val liveWindowDuration: Long get() = currentWindow()?.durationMs?.takeIf { it != C.TIME_UNSET } ?: 0L

    override val totalBufferedDuration: Long get() = exoPlayer.totalBufferedDuration

    private fun currentWindow(): Timeline.Window? {
        val timeline = exoPlayer.currentTimeline
        // An empty timeline has no windows to read.
        if (timeline.isEmpty) return null
        return timeline.getWindow(exoPlayer.currentMediaItemIndex, Timeline.Window())
    }

    override fun setState(contentType: VideoPlayer.ContentType) {
        _contentType = contentType
        when (contentType.state) {
            VideoPlayer.State.STARTED -> exoPlayer.play()
            VideoPlayer.State.PAUSED -> exoPlayer.pause()
            // stop keeps the media items, so a later prepare can load them again.
            VideoPlayer.State.STOPPED, VideoPlayer.State.ENDED -> exoPlayer.stop()
            VideoPlayer.State.NULL -> {
                // NULL also clears the playlist, leaving nothing to resume.
                exoPlayer.stop()
                exoPlayer.clearMediaItems()
            }
            // These states only store the content type; prepare does the loading.
            VideoPlayer.State.PREPARING, VideoPlayer.State.PREPARED -> Unit
        }
    }

    /**
     * Reads the player directly rather than the isBuffering flag.
     */
    override fun isBufferingActive(): Boolean = exoPlayer.playbackState == Player.STATE_BUFFERING

    override fun seekTo(positionMs: Long) {
        exoPlayer.seekTo(positionMs)
    }

    override fun muteVolume() {
        // Saves the old level only while sound is on, so muting twice does not save 0 and then
        // restore silence.
        if (exoPlayer.volume > 0f) volumeBeforeMute = exoPlayer.volume
        exoPlayer.volume = 0f
    }

    override fun restoreVolume() {
        exoPlayer.volume = volumeBeforeMute
    }

    /** Moves to the next text track; after the last one subtitles are off, then the first again. */
    override fun selectNextSubtitle() {
        val textGroups = exoPlayer.currentTracks.groups.filter { it.type == C.TRACK_TYPE_TEXT }
        if (textGroups.isEmpty()) return
        // Example with three text groups: none selected gives -1, so the first is chosen; with the
        // third selected, 2 + 1 is not below 3, so text turns off; then nothing is selected and
        // the cycle starts again at the first.
        val current = textGroups.indexOfFirst { it.isSelected }
        // Earlier text overrides are cleared first, so only the new override applies; it always
        // selects track 0 of the chosen group.
        val params = exoPlayer.trackSelectionParameters.buildUpon().clearOverridesOfType(C.TRACK_TYPE_TEXT)
        exoPlayer.trackSelectionParameters = if (current + 1 < textGroups.size) {
            params.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                .setOverrideForType(TrackSelectionOverride(textGroups[current + 1].mediaTrackGroup, 0))
                .build()
        } else {
            params.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).build()
        }
    }

    /**
     * One entry per video track format across all groups; unknown height, width or bitrate come
     * through as Format.NO_VALUE, -1.
     */
    override fun getAvailableVideoProperties(): List<VideoProperties> =
        exoPlayer.currentTracks.groups
            .filter { it.type == C.TRACK_TYPE_VIDEO }
            .flatMap { group -> (0 until group.length).map { group.getTrackFormat(it) } }
            .map { VideoProperties(it.height, it.width, it.bitrate) }

    override fun setUserAgent(userAgent: String) {
        // Set on the factory that the lazy block hands to the default media source factory; the
        // P2P path of prepare builds its own factory.
        httpDataSourceFactory.setUserAgent(userAgent)
    }

    override fun setTunnelingEnabled(isEnabled: Boolean) {
        trackSelector.setParameters(trackSelector.buildUponParameters().setTunnelingEnabled(isEnabled))
    }

    /** Takes effect only before the player is first used, as the renderers are built with it. */
    override fun setExtensionRendererMode(extensionRendererMode: Int?) {
        // A null mode leaves the factory's current setting as it is.
        extensionRendererMode?.let { renderersFactory.setExtensionRendererMode(it) }
    }

    override fun setDrmChangeListener(listener: DrmCallBack) {
        drmCallBack = listener
    }

    override fun setBufferingListener(listener: BufferingCallback) {
        bufferingCallback = listener
    }

    override fun setPlaybackStateListener(playbackStateCallback: PlaybackStateCallback) {
        this.playbackStateCallback = playbackStateCallback
    }

    override fun setBandwidthEstimateListener(bandwidthEstimateCallback: BandwidthEstimateCallback) {
        this.bandwidthEstimateCallback = bandwidthEstimateCallback
    }

    /**
     * Both go through the resolver with the mode saved by prepare, so the result also depends on
     * the last source.
     */
    override fun enableP2p() = TeleportInstanceHolder.setPeeringMode(P2pModeResolver.resolve(true, globalMode = globalPeeringMode))

    override fun disableP2p() = TeleportInstanceHolder.setPeeringMode(P2pModeResolver.resolve(false, globalMode = globalPeeringMode))
}
