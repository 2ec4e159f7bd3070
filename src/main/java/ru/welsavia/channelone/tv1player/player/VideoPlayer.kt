/*
 * Wraps one ExoPlayer behind a small state machine that callers drive through prepareVideo,
 * setState and release, and passes player events to listener slots that default to no-op Empty
 * objects. prepareVideo builds or reuses the player, then picks a data source (a
 * TeleportDataSourceFactory or plain HTTP). It picks a DASH, HLS or progressive media source, with
 * DRM on the DASH path only, and enters PREPARING. The player listener moves PREPARING to PREPARED
 * on STATE_READY and then reports duration, qualities and subtitles. Quality and subtitle choices
 * work by rewriting the shared DefaultTrackSelector parameters. While STARTED, a main-thread
 * coroutine reports the absolute timestamp once a second.
 */
package ru.welsavia.channelone.tv1player.player

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.TypedValue
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoSize
import com.dorsaren.core.SegmentType
import com.dorsaren.core.TeleportApi
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.sdk.TeleportDataSourceFactory
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.entities.DrmInfo
import ru.welsavia.channelone.tv1player.entities.PlayerError
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.entities.TrackIndex
import ru.welsavia.channelone.tv1player.entities.VideoProperties
import ru.welsavia.channelone.tv1player.p2p.model.TeleportConfig
import ru.welsavia.channelone.tv1player.player.model.LoadControlsProperties
import ru.welsavia.channelone.tv1player.player.model.MainStream
import ru.welsavia.channelone.tv1player.player.model.SourceInfo
import ru.welsavia.channelone.tv1player.player.model.Stream
import ru.welsavia.channelone.tv1player.util.DrmUtils
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.PlaybackPosition
import ru.welsavia.channelone.tv1player.util.QualityUtils
import ru.welsavia.channelone.tv1player.util.StringUtils
import java.util.LinkedList
import java.util.Queue
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

/**
 * mExternalUserAgent is sent as the HTTP user agent when it is non-empty; otherwise prepareVideo
 * builds one from the app name.
 */
class VideoPlayer(
    context: Context,
    private val mExternalUserAgent: String
) : CoroutineScope {
    /**
     * SupervisorJob keeps a failing child coroutine from cancelling its siblings or the scope
     * itself.
     */
    private val job: CompletableJob = SupervisorJob()
    /**
     * Every launch in this class, the timer included, runs on the main dispatcher, so it reads the
     * player on the same thread as the public methods called from the UI.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * One meter for the whole object: it is the transfer listener of the HTTP and DRM data sources
     * and is handed to every rebuilt player, so bandwidth estimates carry across player
     * recreation.
     */
    private val bandwidthMeter: DefaultBandwidthMeter =
        DefaultBandwidthMeter.Builder(context).build()

    /**
     * Read only once, when renderersFactory below is built; assigning it later does not change
     * that factory.
     */
    private var extensionRendererMode: Int = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
    /**
     * The selector outlives player instances: recreateExoPlayer hands this same object to each new
     * player, so quality caps, overrides and disabled text renderers persist across recreation.
     * Its currentMappedTrackInfo stays null until a player has mapped tracks.
     */
    private val trackSelector = DefaultTrackSelector(context, getAdaptiveTrackSelector())
    private val renderersFactory =
        DefaultRenderersFactory(context).setExtensionRendererMode(extensionRendererMode)
    /**
     * Null before the first successful recreateExoPlayer and after the NULL state; every public
     * getter falls back to 0 when it is null.
     */
    private var exoPlayer: ExoPlayer? = null

    /**
     * recreateExoPlayer takes its Context from this view and builds nothing when it is null, so
     * setDisplay has to be called before prepareVideo.
     */
    private var simpleExoPlayerView: StyledPlayerView? = null
    /**
     * Assigned by prepareVideo and reused by setPreparingState, including the re-prepare after a
     * behind-live-window error. Reaching PREPARING through setState before any prepareVideo throws
     * UninitializedPropertyAccessException, which setState catches and logs.
     */
    private lateinit var currentMediaSource: MediaSource
    private var mTimer: Job? = null
    /**
     * Guards startTimer against launching a second loop; stopTimer clears it and cancels mTimer.
     */
    private var isTimerStarted = false
    /**
     * A player error raised while ADVERT content plays is parked here instead of being reported;
     * the next STARTED transition reports it through processError and does not start playback.
     */
    private var errorWhenAdvert: PlaybackException? = null

    /**
     * Every listener slot holds an Empty object rather than null, so call sites never null-check;
     * each setter maps null to Empty and release resets them all.
     */
    private var mVideoPlayerListener: PlayerCallbacks = PlayerCallbacks.Empty
    private var mOnMetadataChangeListener: OnMetadataChangeListener = OnMetadataChangeListener.Empty
    private var mOnStateChangedListener: OnStateChangedListener = OnStateChangedListener.Empty
    private var mOnVolumeChangedListener: OnVolumeChangedListener = OnVolumeChangedListener.Empty
    private var mOnBufferingChangedListener: OnBufferingChangedListener =
        OnBufferingChangedListener.Empty
    private var mOnFetchAvailableQualitiesListener: OnFetchAvailableQualitiesListener =
        OnFetchAvailableQualitiesListener.Empty
    private var mOnSubtitlesAvailableListener: OnSubtitlesAvailableListener =
        OnSubtitlesAvailableListener.Empty
    /**
     * Gets the same on/off notifications as mOnSubtitlesChangeListener from enableSubtitles and
     * disableSubtitles.
     */
    private var internalOnSubtitlesChangedListener: OnSubtitlesChangeListener =
        OnSubtitlesChangeListener.Empty
    private var mOnSubtitlesChangeListener: OnSubtitlesChangeListener =
        OnSubtitlesChangeListener.Empty
    private var mOnDurationChangeListener: OnDurationChangeListener =
        OnDurationChangeListener.Empty

    private var mOnErrorListener: OnErrorListener = OnErrorListener.Empty

    private var mVideoResolutionChangedListener: OnVideoResolutionChangedListener =
        OnVideoResolutionChangedListener.Empty

    /**
     * Written only by setState, and before the state handler runs, so handlers such as
     * setStartedState already see the new type.
     */
    var contentType: ContentType = ContentType.NULL
        private set

    /**
     * Each set*State handler writes this itself; if a handler throws before its assignment, the
     * earlier value remains.
     */
    private var playbackState: State = State.NULL

    /**
     * The rendition chosen by selectQuality; getTrackIndex matches it to a track by exact bitrate.
     * It is null while automatic quality is in use.
     */
    private var selectedVideoProps: VideoProperties? = null

    private var isBuffering = false

    private var teleportApi: TeleportApi? = null

    /**
     * Kept across re-preparation so setUpSubtitles can turn the same subtitle on again when the
     * new stream offers an equal one.
     */
    private var selectedSubtitle: Subtitle? = null
    /**
     * Cycle order for selectNextSubtitle; it is refilled by setUpSubtitles and whenever the cycle
     * runs out.
     */
    private val subtitlesQueue: Queue<Subtitle> = LinkedList<Subtitle>()
    /**
     * Cleared by disableSubtitlesOnInit once text tracks have been mapped, so the silent disabling
     * runs only on the first successful preparation.
     */
    private var isFirstInit: Boolean = true
    private val qualityRules = QualityRules()

    /**
     * Written by muteVolume and restored by restoreVolume; stays 1F until the first mute.
     */
    var beforeMuteVolume = 1F

    val currentState: State
        get() = playbackState

    val bufferingSate: Boolean
        get() = isBuffering

    val selectedVideoProperties: VideoProperties?
        get() = selectedVideoProps

    fun onVideoResolutionChangedListener(listener: OnVideoResolutionChangedListener?) {
        mVideoResolutionChangedListener = listener ?: OnVideoResolutionChangedListener.Empty
    }

    fun setCallbacksListener(callbacks: PlayerCallbacks?) {
        mVideoPlayerListener = callbacks ?: PlayerCallbacks.Empty
    }

    fun setOnMetadataChangeListener(listener: OnMetadataChangeListener?) {
        mOnMetadataChangeListener = listener ?: OnMetadataChangeListener.Empty
    }

    fun setOnStateChangedListener(listener: OnStateChangedListener?) {
        mOnStateChangedListener = listener ?: OnStateChangedListener.Empty
    }

    fun setOnVolumeChangedListener(listener: OnVolumeChangedListener?) {
        mOnVolumeChangedListener = listener ?: OnVolumeChangedListener.Empty
    }

    fun setOnBufferingChangedListener(listener: OnBufferingChangedListener?) {
        mOnBufferingChangedListener = listener ?: OnBufferingChangedListener.Empty
    }

    fun setOnDurationChangeListener(listener: OnDurationChangeListener?) {
        mOnDurationChangeListener = listener ?: OnDurationChangeListener.Empty
    }

    fun setOnErrorListener(listener: OnErrorListener?) {
        mOnErrorListener = listener ?: OnErrorListener.Empty
    }

    /**
     * Fires the new listener at once when the player is already PREPARED or STARTED, because the
     * PREPARING-to-PREPARED callback that normally sends qualities has already passed. With no
     * mapped video tracks the full Quality.list is sent instead.
     */
    fun setOnFetchAvailableQualitiesListener(listener: OnFetchAvailableQualitiesListener?) {
        mOnFetchAvailableQualitiesListener = listener ?: OnFetchAvailableQualitiesListener.Empty
        if (currentState == State.PREPARED || currentState == State.STARTED) {
            val qualities = if (availableVideoProperties.isNotEmpty()) {
                QualityUtils.qualityMapper(availableVideoProperties)
            } else {
                Quality.list
            }
            mOnFetchAvailableQualitiesListener.onFetchAvailableQualities(qualities)
        }
    }

    fun setOnCaptionsChangeListener(listener: OnSubtitlesChangeListener?) {
        mOnSubtitlesChangeListener = listener ?: OnSubtitlesChangeListener.Empty
    }

    fun setOnSubtitlesAvailableListener(listener: OnSubtitlesAvailableListener?) {
        mOnSubtitlesAvailableListener = listener ?: OnSubtitlesAvailableListener.Empty
    }

    fun getBufferedPosition(): Long {
        return exoPlayer?.bufferedPosition ?: 0L
    }

    fun getTotalBufferedDuration(): Long {
        return exoPlayer?.totalBufferedDuration ?: 0L
    }

    fun getBitrate(): Int {
        return exoPlayer?.videoFormat?.bitrate ?: 0
    }

    /**
     * Returns the maxVideoBitrate cap from the selector parameters, not a measured bandwidth:
     * after setAutoQuality it is qualityRules.maxBitrate, and before any cap it is
     * DefaultTrackSelector's default of Integer.MAX_VALUE.
     */
    fun getBandwidth(): Long {
        return trackSelector.parameters.maxVideoBitrate.toLong()
    }

    fun getDuration(): Long {
        return exoPlayer?.duration ?: 0L
    }

    fun setDisplay(simpleExoPlayerView: StyledPlayerView?) {
        this.simpleExoPlayerView = simpleExoPlayerView
    }

    /**
     * Deduplicates on the state and content-type pair, so the same state with a new content type
     * still runs its handler. For example, STARTED for ADVERT followed by STARTED for MAIN runs
     * setStartedState again. Exceptions from handlers or listeners are logged and swallowed, and
     * the caller is not told.
     */
    fun setState(state: State, contentType: ContentType) {
        if (playbackState == state && this.contentType == contentType) return
        Loggi.w("PLAYER_STATE", "state: before ${this.contentType::class.simpleName}:${playbackState::class.simpleName}, after: ${contentType::class.simpleName}:${state::class.simpleName}")
        this.contentType = contentType
        try {
            when (state) {
                State.NULL -> setNullState()
                State.PREPARING -> setPreparingState()
                State.PREPARED -> setPreparedState()
                State.STARTED -> setStartedState()
                State.PAUSED -> setPausedState()
                State.STOPPED -> setStopState()
                is State.ERROR -> {
                    playbackState = state
                    mVideoPlayerListener.onError(state.exception)
                }
            }
            // Reports playbackState as the handler left it, which can differ from the requested
            // state. For example, a parked advert error turns STARTED into ERROR or PREPARING, and
            // that nested setState has already reported once.
            mOnStateChangedListener.onStateChanged(playbackState, contentType)
        } catch (e: Exception) {
            Loggi.e(TAG, e.message)
        }
    }

    /**
     * Stops the timer before releasing so the loop never reads a released player; with exoPlayer
     * null, the next prepareVideo builds a new one.
     */
    private fun setNullState() {
        stopTimer()
        exoPlayer?.stop()
        exoPlayer?.release()
        exoPlayer = null
        playbackState = State.NULL
    }

    /**
     * Returns early when an advert error is pending: the error is reported and playback is not
     * started.
     */
    private fun setStartedState() {
        if (errorWhenAdvert != null) {
            processError(errorWhenAdvert)
            errorWhenAdvert = null
            return
        }
        // Captured before playbackState is overwritten, to choose between onResume and onStarted.
        val isPreviousStatePaused = playbackState == State.PAUSED
        // These two content types loop; every other type plays once, and STATE_ENDED then moves
        // the wrapper to STOPPED.
        if (contentType == ContentType.GEO_BLOCKED ||
            contentType == ContentType.RESTRICTION
        ) {
            exoPlayer?.repeatMode = Player.REPEAT_MODE_ALL
        } else {
            exoPlayer?.repeatMode = Player.REPEAT_MODE_OFF
        }
        exoPlayer?.playWhenReady = true
        playbackState = State.STARTED

        startTimer()

        if (isPreviousStatePaused) {
            mVideoPlayerListener.onResume()
        } else {
            mVideoPlayerListener.onStarted()
        }
    }

    private fun setPreparingState() {
        stopTimer()
        exoPlayer?.seekTo(C.INDEX_UNSET.toLong())
        // resetPosition is true so the new source starts from its default position. playWhenReady
        // is left alone, which is false on a fresh player, so reaching STATE_READY only moves the
        // wrapper to PREPARED.
        exoPlayer?.setMediaSource(currentMediaSource, true)
        exoPlayer?.prepare()
        playbackState = State.PREPARING
        mVideoPlayerListener.onPreparing()
    }

    /**
     * Bookkeeping only; nothing starts until STARTED sets playWhenReady.
     */
    private fun setPreparedState() {
        playbackState = State.PREPARED
        mVideoPlayerListener.onPrepared()
    }

    /**
     * The timer is stopped, so no timestamps are sent while paused.
     */
    private fun setPausedState() {
        stopTimer()
        exoPlayer?.playWhenReady = false
        playbackState = State.PAUSED
        mVideoPlayerListener.onPause()
    }

    /**
     * Unlike NULL, stop() keeps the player, its listener and the display binding, so a later
     * prepareVideo reuses them unless recreate is set.
     */
    private fun setStopState() {
        stopTimer()
        exoPlayer?.stop()
        playbackState = State.STOPPED
        mVideoPlayerListener.onStop()
    }

    /**
     * Flattens every format in the video renderer's groups and sorts them by bitrate, highest
     * first; for example, bitrates 800000, 3000000 and 1500000 come back as 3000000, 1500000,
     * 800000. The list is empty before tracks are mapped or when there is no player.
     */
    val availableVideoProperties: List<VideoProperties>
        get() {
            val videoPropertiesList: MutableList<VideoProperties> = ArrayList()
            val mappedTrackInfo = trackSelector.currentMappedTrackInfo
            if (mappedTrackInfo != null) {
                val videoTrackGroupArray = getTrackGroupArray(mappedTrackInfo, C.TRACK_TYPE_VIDEO)
                for (i in 0 until videoTrackGroupArray.length) {
                    val trackGroup = videoTrackGroupArray[i]
                    for (j in 0 until trackGroup.length) {
                        val format = trackGroup.getFormat(j)
                        val videoProperties =
                            VideoProperties(format.height, format.width, format.bitrate)
                        videoPropertiesList.add(videoProperties)
                        Loggi.d(TAG, "VideoProperties [" + j + "]" + Format.toLogString(format))
                    }
                }
            }
            return videoPropertiesList.sortedByDescending { it.bitrate }
        }

    /**
     * Each subtitle's first field is Format.toLogString of the track and its second is the format
     * language; enableSubtitles later passes the subtitle's label as the preferred text language.
     * Subtitles rejected by Subtitle.isValid are logged and dropped, and the rest keep track
     * order.
     */
    val availableSubtitles: List<Subtitle>
        get() {
            val captionList: MutableList<Subtitle> = ArrayList()
            val mappedTrackInfo = trackSelector.currentMappedTrackInfo
            if (mappedTrackInfo != null) {
                val subtitlesTrackGroupArray = getTrackGroupArray(
                    mappedTrackInfo, C.TRACK_TYPE_TEXT
                )
                for (i in 0 until subtitlesTrackGroupArray.length) {
                    val trackGroup = subtitlesTrackGroupArray[i]
                    for (j in 0 until trackGroup.length) {
                        val format = trackGroup.getFormat(j)
                        val subtitle = Subtitle(Format.toLogString(format), format.language)
                        if (subtitle.isValid) {
                            captionList.add(subtitle)
                        } else {
                            Loggi.w(TAG, "Caption $subtitle is not valid")
                        }
                    }
                }
            }
            return captionList
        }

    /**
     * Returns the track groups of the first renderer whose type matches, or an empty array when no
     * renderer matches or there is no player. The renderer indices line up because the mapping
     * comes from the selector this player uses.
     */
    private fun getTrackGroupArray(
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        trackType: Int,
    ): TrackGroupArray {
        var trackGroupArray = TrackGroupArray()
        for (i in 0 until mappedTrackInfo.rendererCount) {
            if (exoPlayer != null && exoPlayer!!.getRendererType(i) == trackType) {
                trackGroupArray = mappedTrackInfo.getTrackGroups(i)
                break
            }
        }
        return trackGroupArray
    }

    /**
     * Goes through setState first so the timer stops and the player is released while the current
     * state listener is still attached to hear NULL. If the state is already NULL with type NULL,
     * no notification is sent.
     */
    fun release() {
        setState(State.NULL, ContentType.NULL)
        mVideoPlayerListener = PlayerCallbacks.Empty
        mOnMetadataChangeListener = OnMetadataChangeListener.Empty
        mOnStateChangedListener = OnStateChangedListener.Empty
        mOnVolumeChangedListener = OnVolumeChangedListener.Empty
        mOnBufferingChangedListener = OnBufferingChangedListener.Empty
        mOnFetchAvailableQualitiesListener = OnFetchAvailableQualitiesListener.Empty
        mOnSubtitlesAvailableListener = OnSubtitlesAvailableListener.Empty
        mOnSubtitlesChangeListener = OnSubtitlesChangeListener.Empty
        internalOnSubtitlesChangedListener = OnSubtitlesChangeListener.Empty
        mOnDurationChangeListener = OnDurationChangeListener.Empty
        mOnErrorListener = OnErrorListener.Empty
        mVideoResolutionChangedListener = OnVideoResolutionChangedListener.Empty
        teleportApi?.release()
        teleportApi = null
    }

    // Seek to position in current window
    fun seekTo(milliseconds: Long) {
        try {
            exoPlayer?.seekTo(milliseconds)
            if (currentState == State.PAUSED) {
                mVideoPlayerListener.onPause()
            } else {
                mVideoPlayerListener.onStarted()
            }
        } catch (e: Exception) {
            Loggi.e(TAG, e.message)
        }
    }

    // Seek to position by window index
    fun seekTo(position: PlaybackPosition) {
        // The window index picks the media item and positionMs is the offset inside it.
        try {
            exoPlayer?.seekTo(position.windowIndex, position.positionMs)
            if (currentState == State.PAUSED) {
                mVideoPlayerListener.onPause()
            } else {
                mVideoPlayerListener.onStarted()
            }
        } catch (e: Exception) {
            Loggi.e(TAG, e.message)
        }
    }

    fun getVolume(): Float {
        return exoPlayer?.getVolume() ?: 0F
    }

    // range between 1.0 and 0.0
    fun setVolume(volume: Float) {
        try {
            val prevVolume =
                exoPlayer?.getVolume() // get prev value of volume before set new value
            if (prevVolume != null && volume != prevVolume) {
                mVideoPlayerListener.onMute(volume != 0F)
                mOnVolumeChangedListener.onVolumeChanged(volume != 0F)
            }
            exoPlayer?.setVolume(volume)
        } catch (e: Exception) {
            Loggi.e(TAG, e.message)
        }
    }

    fun muteVolume() {
        // Without a player the check fails, beforeMuteVolume becomes 1F, and setVolume does
        // nothing.
        if (exoPlayer?.getVolume() == 0F) return
        beforeMuteVolume = exoPlayer?.getVolume() ?: 1F
        setVolume(0F)
    }

    fun restoreVolume() {
        // Only acts when the volume is exactly 0; without a player the comparison is null != 0F,
        // so it returns.
        if (exoPlayer?.getVolume() != 0F) return
        setVolume(beforeMuteVolume)
    }

    /**
     * Delegates the choice to qualityRules with the current rendition list. A non-null result
     * becomes a manual override and returns true. Null clears selectedVideoProps, reapplies the
     * automatic caps and returns false.
     */
    fun selectQuality(quality: Quality): Boolean {
        return qualityRules.select(quality, availableVideoProperties)
            ?.let {
                selectedVideoProps = it
                setManualQuality()
                true
            } ?: run {
            selectedVideoProps = null
            setAutoQuality()
            false
        }
    }

    fun isBufferingActive(): Boolean {
        return isBuffering
    }

    /**
     * The override is applied only when getTrackIndex finds a matching track; otherwise the
     * selector parameters stay as they were while selectedVideoProps still holds the choice.
     */
    private fun setManualQuality() {
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        if (mappedTrackInfo != null) {
            val videoTrackGroupArray = getTrackGroupArray(mappedTrackInfo, C.TRACK_TYPE_VIDEO)
            val trackIndex = getTrackIndex(videoTrackGroupArray)

            if (trackIndex != null && trackIndex.isGroupFound && trackIndex.isTrackFound) {
                Loggi.e(
                    TAG,
                    "Switched to = Bitrate: ${trackIndex.bitrateKbs} Height: ${selectedVideoProps?.height} Width: ${selectedVideoProps?.width}",
                )

                val selectionOverride = DefaultTrackSelector.SelectionOverride(
                    trackIndex.groupIndex,
                    trackIndex.trackIndex
                )
                val parameters = trackSelector.buildUponParameters()
                    .setSelectionOverride(
                        trackIndex.groupIndex,
                        videoTrackGroupArray,
                        selectionOverride
                    )
                trackSelector.setParameters(parameters)
            }
        }
    }

    /**
     * clearSelectionOverrides() without an index clears overrides on every renderer, including
     * text, and then caps size and bitrate so adaptive selection stays inside qualityRules'
     * limits.
     */
    private fun setAutoQuality() {
        val parametersBuilder = trackSelector.buildUponParameters()
        parametersBuilder.clearSelectionOverrides()
        parametersBuilder.setMaxVideoSize(
            qualityRules.maxResolution.width,
            qualityRules.maxResolution.height
        )
        parametersBuilder.setMaxVideoBitrate(qualityRules.maxBitrate)
        trackSelector.setParameters(parametersBuilder)
    }

    fun setInternalOnSubtitlesChangedListener(listener: OnSubtitlesChangeListener?) {
        internalOnSubtitlesChangedListener = listener ?: OnSubtitlesChangeListener.Empty
    }

    /**
     * Searches only group 0 of the video array for an exact bitrate match, and the first match
     * wins. For example, a selected bitrate of 1500000 against group bitrates [800000, 1500000]
     * gives groupIndex 0 and trackIndex 1.
     */
    private fun getTrackIndex(videoTrackGroupArray: TrackGroupArray): TrackIndex? {
        if (selectedVideoProps == null) {
            return null
        }

        videoTrackGroupArray[0].let { group ->
            for (j in 0 until group.length) {
                if (selectedVideoProps?.bitrate == group.getFormat(j).bitrate) {
                    return TrackIndex(
                        groupIndex = 0,
                        trackIndex = j,
                        bitrateKbs = group.getFormat(j).bitrate,
                    )
                }
            }
        }
        return null
    }

    /**
     * Swaps the dimensions for 90 and 270 degree rotation, so a 1920x1080 format rotated 90
     * degrees gives Resolution(1080, 1920). Returns (0, 0) with no player or no video format.
     */
    fun getResolution(): Resolution = exoPlayer?.videoFormat?.let {
        val width = it.width
        val height = it.height
        val rotation = it.rotationDegrees
        if (rotation == 90 || rotation == 270) Resolution(height, width)
        else Resolution(width, height)
    } ?: Resolution(0, 0)

    data class Resolution(val width: Int, val height: Int)

    /**
     * Order matters: the bitrate rule, user agent and player come first, then DRM and the media
     * source, and only then the PREPARING handler that loads currentMediaSource. An
     * IllegalStateException from buildMediaSource for an unsupported type is not caught here, so
     * the state stays unchanged.
     */
    fun prepareVideo(
        context: Context,
        recreate: Boolean,
        sourceData: SourceInfo,
        drmInfo: DrmInfo?,
        loadControlsProperties: LoadControlsProperties,
        contentType: ContentType,
        connectTimeoutMs: Int,
        readTimeoutMs: Int,
        config: TeleportConfig? = null,
    ) {
        Loggi.d(TAG, "Start playing video from video data: [$sourceData]")
        // In this class only setAutoQuality reads qualityRules.maxBitrate, so the selector picks
        // this cap up when setAutoQuality runs.
        qualityRules.setMaxBitrateForAutoQuality(sourceData.initialBitrate)
        var userAgent = mExternalUserAgent
        if (userAgent.isEmpty()) {
            userAgent = Util.getUserAgent(context, context.getString(R.string.app_name))
        }
        if (exoPlayer == null || recreate) {
            recreateExoPlayer(loadControlsProperties)
        }
        val extension = StringUtils.convertVideoTypeToExtension(sourceData.videoType)

        // Null when drmInfo is null or the scheme is unsupported; the source is then built without
        // DRM.
        val drmSessionManager =
            drmInfo?.let {
                getDrmSessionManager(
                    drmInfo,
                    userAgent,
                    connectTimeoutMs,
                    readTimeoutMs
                )
            }
        currentMediaSource =
            buildMediaSource(
                context,
                userAgent,
                sourceData.stream,
                config,
                extension,
                drmSessionManager,
            )
        setState(State.PREPARING, contentType)
    }

    /** Initialization of a new ExoPlayer. */
    private fun recreateExoPlayer(loadControlsProperties: LoadControlsProperties) {
        // Without a display, no player is built and exoPlayer stays as it was, possibly null, in
        // which case the PREPARING handler's player calls do nothing. The old player is released
        // before the new one shares the same selector, renderers factory and meter.
        val context = simpleExoPlayerView?.context ?: return
        val loadControl = initLoadControl(loadControlsProperties)
        exoPlayer?.release()
        exoPlayer = ExoPlayer.Builder(context, renderersFactory)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .setBandwidthMeter(bandwidthMeter)
            .build()

        exoPlayer?.addListener(object : Player.Listener {
            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                // Reports the window start plus the playback position; for example, a window start
                // of 1000000 and a position of 5000 give 1005000.
                val window = timeline.getWindow(getCurrentWindowIndex(), Timeline.Window())
                sendCurrentTimestamp(window.windowStartTimeMs + getCurrentPosition())
            }

            override fun onPlaybackStateChanged(playbackState: @Player.State Int) {
                // The parameter shadows the wrapper's field, hence the this@VideoPlayer qualifier
                // for the wrapper state throughout this callback.
                Loggi.w("PLAYER_STATE", "player state ${this@VideoPlayer.playbackState}, playback state: $playbackState")
                // Buffering during PREPARING is not reported, so the first load is not shown as a
                // stall; any later non-buffering state clears a raised flag exactly once.
                if (playbackState == Player.STATE_BUFFERING &&
                    this@VideoPlayer.playbackState != State.PREPARING
                ) {
                    isBuffering = true
                    mOnBufferingChangedListener.onBufferingChanged(true)
                } else if (isBuffering) {
                    isBuffering = false
                    mOnBufferingChangedListener.onBufferingChanged(false)
                }
                // This is the only path from PREPARING to PREPARED; after the switch, duration,
                // qualities and subtitles are reported, and setUpSubtitles restores or disables
                // captions.
                if (this@VideoPlayer.playbackState == State.PREPARING &&
                    playbackState == Player.STATE_READY
                ) {
                    setState(State.PREPARED, contentType)
                    mOnDurationChangeListener.onDurationChange(duration = getDuration())
                    val qualities = if (availableVideoProperties.isNotEmpty()) {
                        QualityUtils.qualityMapper(availableVideoProperties)
                    } else {
                        Quality.list
                    }
                    mOnFetchAvailableQualitiesListener.onFetchAvailableQualities(qualities)
                    val subtitles = availableSubtitles
                    mOnSubtitlesAvailableListener.onSubtitlesAvailable(subtitles)
                    mVideoPlayerListener.onSubtitlesReceived(subtitles.isNotEmpty())
                    setUpSubtitles(subtitles)
                }
                if (playbackState == Player.STATE_ENDED) {
                    setState(State.STOPPED, contentType)
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                // Only the latest advert error is kept; setStartedState reports it later.
                if (contentType == ContentType.ADVERT) {
                    errorWhenAdvert = error
                } else {
                    processError(error)
                }
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                mVideoResolutionChangedListener.onVideoResolutionChanged(
                    videoSize.width,
                    videoSize.height,
                )
            }
        })
        // A fresh player waits for the STARTED state instead of starting on its own once ready.
        exoPlayer?.playWhenReady = false
        simpleExoPlayerView?.apply {
            player = exoPlayer
            // Embedded caption sizes are ignored and captions are drawn at a fixed 16sp.
            subtitleView?.setApplyEmbeddedFontSizes(false)
            subtitleView?.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
    }

    /**
     * An UnsupportedDrmException while building the manager is logged and turns into null.
     */
    private fun getDrmSessionManager(
        drmInfo: DrmInfo,
        userAgent: String,
        connectTimeoutMs: Int,
        readTimeoutMs: Int
    ): DrmSessionManager? {
        val drmLicenseUrl: String? = drmInfo.drmLicenseUrl
        val keyRequestPropertiesArray: Array<String>? = drmInfo.drmKeyRequestProperties
        var drmSessionManager: DrmSessionManager? = null
        try {
            drmSessionManager = buildDrmSessionManagerV18(
                DrmUtils.getDrmUuid(drmInfo.drmScheme),
                drmLicenseUrl,
                keyRequestPropertiesArray,
                userAgent,
                connectTimeoutMs,
                readTimeoutMs
            )
        } catch (e: UnsupportedDrmException) {
            Loggi.e("UnsupportedDrmException: ", e)
        }

        return drmSessionManager
    }

    private fun buildDrmSessionManagerV18(
        uuid: UUID,
        licenseUrl: String?,
        keyRequestPropertiesArray: Array<String>?,
        userAgent: String,
        connectTimeoutMs: Int,
        readTimeoutMs: Int
    ): DrmSessionManager {
        // Licence requests use prepareVideo's connect and read timeouts and user agent, and report
        // their transfers to the shared meter.
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            .setConnectTimeoutMs(connectTimeoutMs)
            .setReadTimeoutMs(readTimeoutMs)
            .setUserAgent(userAgent)
            .setTransferListener(bandwidthMeter)

        val drmCallback = HttpMediaDrmCallback(licenseUrl, httpDataSourceFactory)
        // The properties form a flat name, value, name, value array. The loop stops before the
        // last index, so with 5 elements the pairs are (0,1) and (2,3), and element 4 is ignored.
        if (keyRequestPropertiesArray != null) {
            var i = 0
            while (i < keyRequestPropertiesArray.size - 1) {
                drmCallback.setKeyRequestProperty(
                    keyRequestPropertiesArray[i],
                    keyRequestPropertiesArray[i + 1]
                )
                i += 2
            }
        }
        val frameworkMediaDrm = FrameworkMediaDrm.newInstance(uuid)
        // AppManagedProvider hands the session manager this one FrameworkMediaDrm instance.
        val drmProvider = ExoMediaDrm.AppManagedProvider(frameworkMediaDrm)

        return DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(uuid, drmProvider)
            .build(drmCallback)
    }

    /**
     * Builds the adaptive factory from the library's default tuning constants and default clock.
     */
    private fun getAdaptiveTrackSelector(): AdaptiveTrackSelection.Factory {
        return AdaptiveTrackSelection.Factory(
            AdaptiveTrackSelection.DEFAULT_MIN_DURATION_FOR_QUALITY_INCREASE_MS,
            AdaptiveTrackSelection.DEFAULT_MAX_DURATION_FOR_QUALITY_DECREASE_MS,
            AdaptiveTrackSelection.DEFAULT_MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS,
            AdaptiveTrackSelection.DEFAULT_BANDWIDTH_FRACTION,
            AdaptiveTrackSelection.DEFAULT_BUFFERED_FRACTION_TO_LIVE_EDGE_FOR_QUALITY_INCREASE,
            Clock.DEFAULT
        )
    }

    /**
     * A behind-live-window error re-prepares the same currentMediaSource. Any other error stops
     * the timer, moves to ERROR, which passes the exception to the callbacks listener, and then
     * sends a PlayerError built from the error code (1000 if absent) and the cause's message
     * (empty if absent).
     */
    private fun processError(e: PlaybackException?) {
        if (e?.errorCode == 1002) { // 1002 is ERROR_CODE_BEHIND_LIVE_WINDOW: prepare again
            setState(State.PREPARING, contentType)
        } else {
            stopTimer()
            setState(State.ERROR(e ?: Exception("Unknown error")), contentType)
            val error = PlayerError(e?.errorCode ?: 1000, e?.cause?.message ?: "")
            mOnErrorListener.onError(error)
        }
    }

    /**
     * Acts on the first text renderer that has track groups: it is disabled and its overrides are
     * cleared, three listeners are told, and selectedSubtitle is cleared. Returns false without
     * notifying anyone when there is no mapping or no text track.
     */
    fun disableSubtitles(): Boolean {
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo ?: return false

        for (i in 0 until mappedTrackInfo.rendererCount) {
            val trackType = mappedTrackInfo.getTrackGroups(i)

            if (!trackType.isEmpty() && exoPlayer != null &&
                exoPlayer!!.getRendererType(i) == C.TRACK_TYPE_TEXT
            ) {
                trackSelector.setParameters(
                    trackSelector.buildUponParameters()
                        .setRendererDisabled(i, true)
                        .clearSelectionOverrides(i)
                        .build(),
                )
                mOnSubtitlesChangeListener.onSubtitlesChange(false)
                internalOnSubtitlesChangedListener.onSubtitlesChange(false)
                mVideoPlayerListener.onSubtitlesChanged(null)
                selectedSubtitle = null
                return true
            }
        }

        return false
    }

    /**
     * Requires a valid subtitle. It re-enables the text renderer and sets its label as the
     * preferred text language, leaving the actual track choice to the selector rather than an
     * override.
     */
    fun enableSubtitles(subtitle: Subtitle?): Boolean {
        if (subtitle?.isValid == true) {
            val mappedTrackInfo = trackSelector.currentMappedTrackInfo ?: return false

            for (i in 0 until mappedTrackInfo.rendererCount) {
                val trackType = mappedTrackInfo.getTrackGroups(i)
                if (trackType.length != 0 && exoPlayer != null &&
                    exoPlayer!!.getRendererType(i) == C.TRACK_TYPE_TEXT
                ) {
                    trackSelector.setParameters(
                        trackSelector.buildUponParameters()
                            .setRendererDisabled(i, false)
                            .setPreferredTextLanguage(subtitle.label)
                            .clearSelectionOverrides(i)
                            .build(),
                    )
                    mOnSubtitlesChangeListener.onSubtitlesChange(true)
                    internalOnSubtitlesChangedListener.onSubtitlesChange(true)
                    mVideoPlayerListener.onSubtitlesChanged(subtitle)
                    selectedSubtitle = subtitle
                    return true
                }
            }
        }
        return false
    }

    /**
     * Cycles through the queue one subtitle per call. Once the queue is empty it refills from
     * availableSubtitles and turns captions off, so [A, B] gives A, B, off, A, B, off.
     */
    fun selectNextSubtitle() {
        var subtitleForEnable  = subtitlesQueue.poll()
        if (subtitleForEnable != null) {
            enableSubtitles(subtitleForEnable)
        } else {
            subtitlesQueue.addAll(availableSubtitles)
            disableSubtitles()
        }
    }

    /**
     * A silent variant of disableSubtitles with no listener calls. With no mapping it returns
     * before clearing isFirstInit, so the next preparation tries again.
     */
    private fun disableSubtitlesOnInit() {
        // Is used for disabling subtitles on initial stream play
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo ?: return

        for (i in 0 until mappedTrackInfo.rendererCount) {
            val trackType = mappedTrackInfo.getTrackGroups(i)

            if (!trackType.isEmpty() && exoPlayer != null &&
                exoPlayer!!.getRendererType(i) == C.TRACK_TYPE_TEXT
            ) {
                trackSelector.setParameters(
                    trackSelector.buildUponParameters()
                        .setRendererDisabled(i, true)
                        .clearSelectionOverrides(i)
                        .build(),
                )
                selectedSubtitle = null
            }
        }
        isFirstInit = false
    }

    /**
     * Refills the cycle queue. If an earlier subtitle equals one in the new list, the queue is
     * polled up to it and it is enabled again, leaving the cycle right after it. If there is no
     * match, the queue ends up empty and the next selectNextSubtitle refills it and turns captions
     * off.
     */
    private fun setUpSubtitles(subtitles: List<Subtitle>) {
        if(isFirstInit){
            disableSubtitlesOnInit()
        }
        subtitlesQueue.clear()
        subtitlesQueue.addAll(subtitles)
        val previouslyChosenSubtitle = selectedSubtitle
        if (previouslyChosenSubtitle != null && subtitles.isNotEmpty()) {
            while (subtitlesQueue.isNotEmpty()) {
                val nextSubtitle = subtitlesQueue.poll()
                if (previouslyChosenSubtitle == nextSubtitle) {
                    enableSubtitles(previouslyChosenSubtitle)
                    break
                }
            }
        }
    }

    /**
     * The type comes from the extension when one is given, otherwise from the URI; for example,
     * extension m3u8 becomes ".m3u8", which infers TYPE_HLS. The DRM manager is attached only for
     * DASH, and other inferred types throw IllegalStateException.
     */
    private fun buildMediaSource(
        context: Context,
        userAgent: String,
        stream: Stream,
        config: TeleportConfig?,
        extension: String,
        drmSessionManager: DrmSessionManager?,
    ): MediaSource {
        var mediaSource: MediaSource
        val uri = Uri.parse(stream.url)
        val contentType = if (TextUtils.isEmpty(extension)) {
            Util.inferContentType(uri)
        } else {
            Util.inferContentType(".$extension")
        }
        val dataSourceFactory: DataSource.Factory =
            buildDataSourceFactory(context, userAgent, bandwidthMeter, config, stream)
        val mediaItem = MediaItem.fromUri(uri)
        when (contentType) {
            C.TYPE_DASH -> {
                mediaSource = DefaultMediaSourceFactory(dataSourceFactory)
                    .also {
                        if (drmSessionManager != null) {
                            it.setDrmSessionManagerProvider { drmSessionManager }
                        }
                    }
                    .createMediaSource(mediaItem)
            }

            C.TYPE_HLS -> {
                mediaSource = HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            }

            C.TYPE_OTHER -> {
                mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(mediaItem)
            }

            else -> {
                throw IllegalStateException("Unsupported type: $contentType")
            }
        }
        return mediaSource
    }

    /**
     * Custom buffer durations are used only when properties are present and valid, and in that
     * case time thresholds take priority over size; otherwise a fixed short buffer is used.
     */
    private fun initLoadControl(loadControlsProperties: LoadControlsProperties): DefaultLoadControl {
        return if (loadControlsProperties.hasNoProperties().not() &&
            loadControlsProperties.isValid
        ) {
            Loggi.w(
                TAG,
                "Create CUSTOM buffering time load control settings: $loadControlsProperties"
            )
            DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                    loadControlsProperties.minBufferMs,
                    loadControlsProperties.maxBufferMs,
                    loadControlsProperties.bufferForPlaybackMs,
                    loadControlsProperties.bufferForPlaybackAfterRebufferMs,
                )
                .setPrioritizeTimeOverSizeThresholds(true)
                .build()
        } else {
            Loggi.w(
                TAG,
                "Create MINIMUM buffering time load control settings"
            )
            DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                    4000, // minBufferMs
                    5000, // maxBufferMs
                    1500, // bufferForPlaybackMs
                    3000, // bufferForPlaybackAfterRebufferMs
                )
                .build()
        }
    }

    /**
     * The P2P factory is used only when the config carries an apiKey and the stream is not a
     * MainStream; everything else goes over plain HTTP.
     */
    private fun buildDataSourceFactory(
        context: Context,
        userAgent: String,
        bandwidthMeter: DefaultBandwidthMeter,
        config: TeleportConfig?,
        stream: Stream,
    ): DataSource.Factory {
        return if (config?.apiKey != null && stream !is MainStream) {
            val builder = TeleportConfiguration.Builder(config.apiKey)
                .setBufferSizeGetter {
                    getTotalBufferedDuration().also {
                        Loggi.w("P2P_2", it.toString())
                    }
                }
                .setSegmentAcceptor {
                    config.segmentTypes.any { label -> it.toString().contains(label) }
                }
                .setSegmentTypeGetter { uri ->
                    val path = uri.path ?: return@setSegmentTypeGetter SegmentType.UNKNOWN
                    return@setSegmentTypeGetter config.segmentTypesV2.entries
                        .find { chunk -> chunk.value.any { path.contains(it) } }
                        ?.key ?: SegmentType.UNKNOWN
                }
                .setUrlCleaner { uri -> uri.buildUpon().clearQuery().build().toString() }

            // The script URL is set only when present and non-empty.
            config.scriptUrl?.takeIf { it.isNotEmpty() }?.let { builder.setScriptUrl(it) }
            val configuration = builder.build()

            // Each P2P source build releases and replaces teleportApi; release() frees only the
            // current instance.
            teleportApi?.release()
            teleportApi = TeleportApi(context, configuration)

            TeleportDataSourceFactory(teleportApi!!)
        } else {
            val mediaDataSourceFactory = buildHttpDataSourceFactory(userAgent, bandwidthMeter)
            // DefaultDataSource routes http(s) URIs to the HTTP factory and also handles file,
            // asset and content URIs.
            DefaultDataSource.Factory(context, mediaDataSourceFactory)
                .setTransferListener(bandwidthMeter)
        }
    }

    /**
     * Uses the library's default timeouts; prepareVideo's connect and read timeouts apply only to
     * DRM licence requests.
     */
    private fun buildHttpDataSourceFactory(
        userAgent: String,
        bandwidthMeter: DefaultBandwidthMeter
    ): HttpDataSource.Factory {
        return DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setTransferListener(bandwidthMeter)
            .setConnectTimeoutMs(DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS)
            .setReadTimeoutMs(DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS)
    }

    /**
     * The first timestamp is sent immediately, then one per second. Cancelling the job ends the
     * loop at the delay or at the isActive check.
     */
    private fun startTimer() {
        if (!isTimerStarted) {
            isTimerStarted = true
            mTimer = launch {
                while (isActive) {
                    withContext(Dispatchers.Main) {
                        val windowStartTimeMs = exoPlayer?.currentTimeline?.getWindow(
                            getCurrentWindowIndex(),
                            Timeline.Window()
                        )?.windowStartTimeMs ?: 0L
                        sendCurrentTimestamp(windowStartTimeMs + getCurrentPosition())
                    }
                    delay(TimeUnit.SECONDS.toMillis(1))
                }
            }
        }
    }

    /**
     * Like the three setters below, this only updates qualityRules; in this class the selector
     * picks the rules up when setAutoQuality runs.
     */
    internal fun setMaxResolution(width: Int, height: Int) {
        qualityRules.setMaxResolution(width, height)
    }

    internal fun setForceCappingBitrate(bitrate: Int?) {
        qualityRules.setForceCappingBitrate(bitrate)
    }

    internal fun setAestheteCappingBitrate(bitrate: Int?) {
        qualityRules.setAestheteCappingBitrate(bitrate)
    }

    internal fun setAutoCappingIsEnabled(enabled: Boolean) {
        qualityRules.setAutoCappingIsEnabled(enabled)
    }

    /**
     * Every timestamp, from the timer or from a timeline change, goes to both listeners.
     */
    private fun sendCurrentTimestamp(timestamp: Long) {
        mOnMetadataChangeListener.onMetadataChanged(timestamp)
        mVideoPlayerListener.onTimeLineChanged(timestamp)
    }

    private fun stopTimer() {
        if (isTimerStarted) {
            isTimerStarted = false
            mTimer?.cancel()
        }
    }

    /**
     * Returns 0 when there is no player or when reading the position throws.
     */
    fun getCurrentPosition(): Long = exoPlayer?.let {
        try {
            exoPlayer!!.currentPosition
        } catch (e: Exception) {
            Loggi.e(TAG, e.message)
            0L
        }
    } ?: 0L

    /**
     * Returns 0 when there is no player or when reading the index throws.
     */
    fun getCurrentWindowIndex(): Int = exoPlayer?.let {
        try {
            exoPlayer!!.currentMediaItemIndex
        } catch (e: Exception) {
            Loggi.e(TAG, e.message)
            0
        }
    } ?: 0

    /**
     * Picks the repeat mode in the STARTED state, and ADVERT also decides whether player errors
     * are parked.
     */
    sealed class ContentType {
        object MAIN : ContentType()
        object NULL : ContentType()
        object GEO_BLOCKED : ContentType()
        object ADVERT : ContentType()
        object RESTRICTION : ContentType()
    }

    enum class ErrorCode {
        ADVERT,
        MAIN_VIDEO,
        NETWORK,
        LIVE_STREAM,
        REMOTE_CONFIG,
    }

    /**
     * ERROR carries the exception that setState passes to the callbacks listener.
     */
    sealed class State {
        object NULL : State()
        object PREPARING : State()
        object PREPARED : State()
        object STARTED : State()
        object PAUSED : State()
        object STOPPED : State()
        class ERROR(val exception: Exception) : State()
    }

    fun interface OnMetadataChangeListener {

        fun onMetadataChanged(timestamp: Long)

        object Empty : OnMetadataChangeListener {

            override fun onMetadataChanged(timestamp: Long) = Unit
        }
    }

    fun interface OnStateChangedListener {

        fun onStateChanged(state: State, contentType: ContentType)

        object Empty : OnStateChangedListener {

            override fun onStateChanged(state: State, contentType: ContentType) = Unit
        }
    }

    fun interface OnVolumeChangedListener {

        fun onVolumeChanged(isVolumeOn: Boolean)

        object Empty : OnVolumeChangedListener {

            override fun onVolumeChanged(isVolumeOn: Boolean) = Unit
        }
    }

    /**
     * Unlike the other listeners, this is not a fun interface, so it cannot be given as a lambda;
     * callers implement it with an object.
     */
    interface OnBufferingChangedListener {

        fun onBufferingChanged(isBufferActive: Boolean)

        object Empty : OnBufferingChangedListener {

            override fun onBufferingChanged(isBufferActive: Boolean) = Unit
        }
    }

    fun interface OnFetchAvailableQualitiesListener {

        fun onFetchAvailableQualities(qualities: List<Quality>?)

        object Empty : OnFetchAvailableQualitiesListener {

            override fun onFetchAvailableQualities(qualities: List<Quality>?) = Unit
        }
    }

    fun interface OnQualityChangeListener {

        fun onQualityChange(quality: Quality?)

        object Empty : OnQualityChangeListener {

            override fun onQualityChange(quality: Quality?) = Unit
        }
    }

    fun interface OnSubtitlesChangeListener {

        fun onSubtitlesChange(isEnabled: Boolean)

        object Empty : OnSubtitlesChangeListener {

            override fun onSubtitlesChange(isEnabled: Boolean) = Unit
        }
    }

    fun interface OnSubtitlesAvailableListener {

        fun onSubtitlesAvailable(subtitles: List<Subtitle>)

        object Empty : OnSubtitlesAvailableListener {

            override fun onSubtitlesAvailable(subtitles: List<Subtitle>) = Unit
        }
    }

    fun interface OnDurationChangeListener {

        fun onDurationChange(duration: Long)

        object Empty : OnDurationChangeListener {

            override fun onDurationChange(duration: Long) = Unit
        }
    }

    fun interface OnErrorListener {

        fun onError(error: PlayerError?)

        object Empty : OnErrorListener {

            override fun onError(error: PlayerError?) = Unit
        }
    }

    fun interface OnVideoResolutionChangedListener {

        fun onVideoResolutionChanged(width: Int, height: Int)

        object Empty : OnVideoResolutionChangedListener {

            override fun onVideoResolutionChanged(width: Int, height: Int) = Unit
        }
    }

    companion object {
        private val TAG: String = VideoPlayer::class.java.simpleName
    }
}
