/*
 * Base class for a live-stream player that wraps one VideoPlayer and a VideoPanelPresenter. It
 * sends player state, buffering and metadata events to the statistics tracker, the heartbeat
 * tracker and external listeners. It switches the screen between main content, a restriction or
 * geo-block replacement stream, and a default blackout that hides the surface. Metadata timestamps
 * flow through setupMetadataListener, are shifted by the source's timestampDelta, and reach the ad
 * bracket resolver, tvisSDK, the restrictions resolver and the subclass's midroll check. Ad
 * permission flags come from a periodic IO coroutine and are applied through property setters that
 * start or stop subclass hooks. stop() tears down the trackers, the player and the child
 * coroutines.
 */
package ru.welsavia.channelone.tv1player.player

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.google.android.exoplayer2.ui.StyledPlayerView
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.ad.AdBracketsResolver
import ru.welsavia.channelone.tv1player.ad.AdMustacheResolver
import ru.welsavia.channelone.tv1player.api.entries.AdInjectSchedule
import ru.welsavia.channelone.tv1player.api.entries.AdInjection
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.MainStream
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource
import ru.welsavia.channelone.tv1player.player.model.SourceInfo
import ru.welsavia.channelone.tv1player.player.model.VideoType
import ru.welsavia.channelone.tv1player.player.model.VolumeState
import ru.welsavia.channelone.tv1player.tracker.internal.AdTrackingData
import ru.welsavia.channelone.tv1player.tracker.internal.HeartbeatTracker
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.PlaybackPosition
import ru.welsavia.channelone.tv1player.util.TimeUtils
import ru.welsavia.channelone.tv1player.widget.ValvoroPlayerToolbarListener
import ru.valvoro.tvis.TvisSDK

/**
 * Subclasses must assign the lateinit playerDataSource before calling anything that reads it, such
 * as showMainVideo, setupMetadataListener, setupAdScheduleUpdate or isMidrollTimeout. Reading it
 * before assignment throws.
 */
abstract class ValvoroTVPlayer : ValvoroTvPlayerApi, RestrictionsListener, ValvoroTvPlayerLifecycleBehaviour,
        AdPlayer, CoroutineScope {

    companion object {
        private val TAG = ValvoroTVPlayer::class.java.simpleName
        /**
         * Window in milliseconds (10 s) used by the main-content onError callback:
         * lastFailureTimestamp only moves forward when more than this has passed since the last
         * recorded failure.
         */
        const val COUNT_GAP = 10000L
        const val ERROR_MESSAGE_AD_NULL_OR_EMPTY_URL = "Vast url is null or empty"
        /**
         * Poll interval in milliseconds while an advert is playing. The schedule loop waits this
         * long and checks again instead of replacing the injection list during an ad.
         */
        const val AD_INJECTION_PAUSE_GAP_WHEN_AD_PLAY = 500L
    }

    /**
     * Trackers are assigned by subclasses and are always reached through ?., so a tracker that is
     * absent, or was nulled by stop(), turns every tracking call into a no-op.
     */
    protected var valvoroStatisticTracker: ValvoroStatisticTracker? = null
    private var restrictionsResolver: RestrictionsResolver? = null
    protected var mHeartbeatTracker: HeartbeatTracker? = null
    protected val mVideoPanel: VideoPanel
    /**
     * Created in the constructor with its internal listeners already attached. Every playback,
     * state and quality query in this class delegates to it.
     */
    internal var mVideoPlayer: VideoPlayer
    private val mVideoPanelPresenter: VideoPanelPresenter
    protected var epgProvider: EpgProvider? = null
    protected lateinit var adMustacheResolver: AdMustacheResolver
    protected lateinit var adBracketResolver: AdBracketsResolver
    protected val mUserAgent: String
    protected val videoContainer: StyledPlayerView
    protected val completionCallbacksListener: CompletionCallbacks
    private var bufferingPlayerListener: BufferingPlayerListener
    /**
     * Set to true by the main panel's onStop callback after the completion callback has fired.
     */
    protected var mMainVideoPlaybackCompleted = false
    /**
     * True when no restriction replacement URL is configured, or after the replacement stream
     * failed. It is passed to onBlackoutStart/onBlackoutFinish, and in startMainVideo it decides
     * whether the hidden surface must be shown again.
     */
    private var isNeedDefaultBlackout = false
    protected var isPlayerReleased: Boolean = false
    protected var needToShowProgressBar: Boolean = true
    @Volatile
    protected var isPlayerHidden: Boolean = false
    /**
     * Wall-clock start mark in milliseconds set by presetStartWatchingTime; getSummaryWatchTime
     * turns it into elapsed seconds.
     */
    private var summaryWatchTime: Long = 0
    /**
     * Incremented once per updateTime call from the main-content panel and returned as-is by
     * getTimeFromStartWatching.
     */
    private var timeUnpausedWatching: Int = 0
    /**
     * Replaced as a whole list by the schedule coroutine on the IO dispatcher, never mutated in
     * place.
     */
    protected var mAdInjections: List<AdInjection> = ArrayList()
    /**
     * End time of the last ad slot, in the same units as getPlaybackTimestamp, which
     * isMidrollTimeout compares against.
     */
    protected var lastAdSlotFinished = 0L
    protected var lastAdSlotEndTimestamp = -1L
    protected var isInPictureInPicture: Boolean
    protected var isFirstStart: Boolean
    /**
     * Zero means no pause is pending a pause-roll check. isNeedTryShowPauseRoll returns false for
     * 0, and the pause-roll path resets it to 0 after use.
     */
    private var lastPauseTimestamp: Long = 0
    protected lateinit var playerDataSource: PlayerDataSource
    /**
     * A non-null job is the only signal isAdvertPlayingNow uses to treat an advert as playing.
     */
    protected var midrollWindupCounterJob: Job? = null
    protected val playerConnectionTimeoutMs: Int
    protected val playerReadTimeOutMs: Int
    protected val preloadMidrollIntervalSec: Int

    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling its siblings. stop()
     * cancels only the children, so the scope itself stays active.
     */
    private val job = SupervisorJob()

    /**
     * Coroutines launched without an explicit dispatcher run on the Android main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * The Empty default lets setQuality call the listener without a null check;
     * setOnQualityChangeListener falls back to it on null.
     */
    private var onQualityChangeListener: VideoPlayer.OnQualityChangeListener = VideoPlayer.OnQualityChangeListener.Empty

    private var onChromeCastStateChangedListener: OnChromeCastStateChangedListener =
            object : OnChromeCastStateChangedListener {
                override fun onStateChanged(state: VideoPlayer.State) {}
            }
    private var externalPlayerStateListener: VideoPlayer.OnStateChangedListener =
            VideoPlayer.OnStateChangedListener.Empty

    internal var tvisSDK: TvisSDK? = null

    /**
     * The hooks run only on a real change, so assigning the same value again starts or stops
     * nothing. The field is written after the hook, so a hook that reads isTvisAllowed still sees
     * the old value.
     */
    protected var isTvisAllowed = true
        set(value) {
            if (value != field) {
                if (value) {
                    startTvisServiceIfNeed()
                } else {
                    stopTvisService()
                }
            }
            field = value
        }
    protected var isLinearAdvertisementAllowed = true
        set(value) {
            // The ad is stopped only on a true-to-false change. The call is launched on Main
            // because this setter is assigned from the IO coroutine in setupAdScheduleUpdate.
            if (!value && field != value) launch(Dispatchers.Main) { stopAdIfNeed() }
            field = value
        }

    /**
     * Last exception from the main stream. It is kept so that trackMainContentError can attach it
     * to the reported error.
     */
    private var lastStreamException: Exception? = null

    /**
     * Reapplied by updatePlayerQuality whenever capping limits change, and on PREPARED once
     * setOnStateChangedListener is installed.
     */
    internal var selectedQuality: Quality = Quality.Auto
    private var lastFailureTimestamp: Long = 0
    /**
     * Wall clock minus the corrected stream timestamp, measured only while main content plays.
     * Example: a frame stamped 480,000 seen at wall time 500,000 gives 20,000.
     */
    private var playbackDelta: Long = 0

    protected constructor(
        context: Context,
        videoPanel: VideoPanel,
        userAgent: String,
        videoContainer: StyledPlayerView,
        completionCallbacksListener: CompletionCallbacks,
        bufferingPlayerListener: BufferingPlayerListener,
        isFirstStart: Boolean,
        isInPictureInPicture: Boolean,
        playerConnectionTimeoutMs: Int,
        playerReadTimeOutMs: Int,
        preloadMidrollIntervalSec: Int
    ) {
        mVideoPanel = videoPanel
        mUserAgent = userAgent
        this.videoContainer = videoContainer
        this.completionCallbacksListener = completionCallbacksListener
        this.bufferingPlayerListener = bufferingPlayerListener
        this.isFirstStart = isFirstStart
        this.isInPictureInPicture = isInPictureInPicture
        this.playerConnectionTimeoutMs = playerConnectionTimeoutMs
        this.playerReadTimeOutMs = playerReadTimeOutMs
        this.preloadMidrollIntervalSec = preloadMidrollIntervalSec
        // The state listener attached here is replaced by setOnStateChangedListener, which keeps
        // the same forwarding and adds reapplying the quality on PREPARED.
        mVideoPlayer = VideoPlayer(context, mUserAgent).also {
            it.setOnStateChangedListener(
                object : VideoPlayer.OnStateChangedListener {
                    override fun onStateChanged(state: VideoPlayer.State, contentType: VideoPlayer.ContentType) {
                        // Order of delivery: the cast-state listener, then the external listener,
                        // then the statistics timer.
                        onChromeCastStateChangedListener.onStateChanged(state)
                        externalPlayerStateListener.onStateChanged(state, contentType)
                        updateTrackerState(state, contentType)
                    }
                }
            )
            it.setOnBufferingChangedListener(
                object : VideoPlayer.OnBufferingChangedListener {
                    override fun onBufferingChanged(buffering: Boolean) {
                        // Buffering counts toward the statistics timer only during STARTED main
                        // content. The loading indicator and buffering listener react for every
                        // content type.
                        if (getState() == VideoPlayer.State.STARTED && it.contentType == VideoPlayer.ContentType.MAIN) {
                            valvoroStatisticTracker?.trackerTimerStateChanger?.onBuffering(buffering)
                        }
                        if (buffering) {
                            mVideoPanel.showLoading()
                            // Reads the field at call time, so a listener set later through
                            // setBufferingPlayerListener, or the Empty one installed by stop(),
                            // receives the events.
                            this@ValvoroTVPlayer.bufferingPlayerListener.bufferingStart()
                        } else {
                            mVideoPanel.hideLoading()
                            this@ValvoroTVPlayer.bufferingPlayerListener.bufferingEnd()
                        }
                    }
                }
            )
            it.setInternalOnSubtitlesChangedListener(object : VideoPlayer.OnSubtitlesChangeListener {
                override fun onSubtitlesChange(enabled: Boolean) {
                    valvoroStatisticTracker?.setSubtitlesEnabled(enabled)
                }
            })
        }
        // Built last because the presenter needs the fully configured player instance.
        mVideoPanelPresenter = VideoPanelPresenter(mVideoPanel, mVideoPlayer)
    }

    /**
     * Maps player state to one timer event, and the first matching branch wins. For example,
     * PREPARING on first start gives onPlayerInitBeforeStreamStart, while a PAUSED advert gives
     * onAdStarted because the advert check comes before the pause check. Geo-block content counts
     * as main content, and anything unmatched, such as a STOPPED main stream, gives onClear.
     */
    private fun updateTrackerState(state: VideoPlayer.State, type: VideoPlayer.ContentType) {
        valvoroStatisticTracker?.trackerTimerStateChanger?.run {
            val preparingState = when (state) {
                VideoPlayer.State.PREPARED, VideoPlayer.State.PREPARING -> true
                else -> false
            }

            when {
                this@ValvoroTVPlayer.isFirstStart && preparingState -> onPlayerInitBeforeStreamStart()
                preparingState -> onInitialBuffering()
                type == VideoPlayer.ContentType.ADVERT -> onAdStarted()
                state == VideoPlayer.State.PAUSED -> onPaused()
                type == VideoPlayer.ContentType.RESTRICTION -> onBlackoutStarted()
                type == VideoPlayer.ContentType.GEO_BLOCKED -> onMainContentStarted()
                state == VideoPlayer.State.STARTED -> onMainContentStarted()
                else -> onClear()
            }
        }
    }

    protected fun setupAdScheduleUpdate(adScheduleRefreshPeriod: Long) {
        // Runs until the scope's children are cancelled, which stop() does. The first fetch
        // happens right away, because the delay comes after each refresh.
        launch(Dispatchers.IO) {
            while (isActive) {
                if (!isAdvertPlayingNow()) {
                    // A missing repository yields the empty schedule, and a null injection list
                    // becomes an empty list.
                    val adInjectSchedule = playerDataSource.advertInjectionsRepository?.schedule()
                        ?: AdInjectSchedule.emptyAdInjectSchedule()
                    mAdInjections = adInjectSchedule.adInjections ?: ArrayList()
                    // These assignments go through the property setters. The tvis hooks therefore
                    // run directly on this IO thread, while the linear-ad stop switches to Main.
                    isLinearAdvertisementAllowed = adInjectSchedule.linearAdvertisementAllowed
                    isTvisAllowed = adInjectSchedule.tvisAllowed
                    delay(adScheduleRefreshPeriod)
                } else {
                    delay(AD_INJECTION_PAUSE_GAP_WHEN_AD_PLAY)
                }
            }
        }
    }

    protected fun isAdsAllowedFromEpg(): Boolean {
        // Without an EPG provider, the empty program's isAdvertsAllowed flag decides the result.
        val currentProgram = epgProvider?.currentProgram ?: Program.emptyProgram()
        Loggi.w("CURRENT_PROGRAM", currentProgram.toString())
        if (!currentProgram.isAdvertsAllowed) {
            Loggi.w("EPG_ADVERTISMENT is disabled, skip ads")
        }
        return currentProgram.isAdvertsAllowed
    }

    /**
     * Passes this as the RestrictionsListener, so the resolver drives startRestriction and
     * startMainVideo. With an invalid config, restrictionsResolver stays null and every later ?.
     * call on it does nothing.
     */
    protected fun setupRestrictionObserve(playerDataSource: PlayerDataSource) {
        // check required params
        if (!playerDataSource.isValidRestrictionApiConfigData) {
            Loggi.w("RESTRICTIONS_IS_NOT_CONFIGURED ", "Restrictions api config is not valid")
            return
        }

        Loggi.w("RESTRICTIONS_IS_CONFIGURED ", "Try to start to observe restrictions")
        restrictionsResolver = RestrictionsResolver(
            this,
            playerDataSource.restrictionsApiInfo.restrictionsRefreshPeriod,
            playerDataSource.restrictionsRepository,
            playerDataSource.geoInfo
        )

        // Start to observe restrictions
        restrictionsResolver?.startObserveRestrictions()
    }

    protected fun isGeoBlocked(playerDataSource: PlayerDataSource): Boolean {
        val country = playerDataSource.geoInfo.country
        val allowedCountries = playerDataSource.geoBlockApiInfo.allowedCountries
        val forbiddenCountries = playerDataSource.geoBlockApiInfo.forbiddenCountries
        // Empty allowed list means every country passes unless it is forbidden, and the forbidden
        // list wins over the allowed one. Examples: allowed [] and forbidden [] gives false;
        // allowed [A] with country B gives true; allowed [A] and forbidden [A] with country A
        // gives true.
        return !((allowedCountries.isEmpty() || allowedCountries.contains(country))
                && !forbiddenCountries.contains(country))
    }

    abstract override fun checkTimestampAndStartMidRollIfNeed(timestamp: Long, isUsingAdInjections: Boolean)

    protected fun isMidrollTimeout(): Boolean {
        // True while the playback timestamp is within adMidrollTimeout of the last ad slot's end.
        // Example: lastAdSlotFinished 1,000,000 and timeout 300,000 stay true up to and including
        // 1,300,000.
        return getPlaybackTimestamp() <= (lastAdSlotFinished + playerDataSource.adMidrollTimeout)
    }

    protected fun setupMetadataListener(isUsingAdInjections: Boolean) {
        mVideoPlayer.setOnMetadataChangeListener(
            object : VideoPlayer.OnMetadataChangeListener {
                override fun onMetadataChanged(timestamp: Long) {
                    // A negative timestamp only resets the bracket resolver to -1. Nothing else is
                    // updated, and no midroll check runs.
                    if (timestamp < 0) adBracketResolver.setFrameTimestamp(-1) else {
                        val orbitedTimeStamp = orbitCorrection(timestamp)
                        valvoroStatisticTracker?.setActualTimestamp(orbitedTimeStamp)
                        // Integer division by 1000, so a player bitrate of 2,500,900 is reported
                        // as 2500.
                        valvoroStatisticTracker?.setBitrate(mVideoPlayer.bitrate / 1000)
                        playerDataSource.drmInfo?.drmScheme?.let { putDrmSystemIntoTracker(it) }
                        // Only main-content frames update playbackDelta, so frames from adverts or
                        // replacement streams don't move getPlaybackTimestamp.
                        if (getContentType() == VideoPlayer.ContentType.MAIN) {
                            playbackDelta = System.currentTimeMillis() - orbitedTimeStamp
                        }
                        // The bracket resolver gets the raw timestamp, while the trackers,
                        // tvisSDK, restrictions and midroll check get the corrected one.
                        adBracketResolver.setFrameTimestamp(timestamp)
                        tvisSDK?.streamTimestamp = orbitedTimeStamp
                        restrictionsResolver?.setStreamTimeStamp(orbitedTimeStamp)
                        checkTimestampAndStartMidRollIfNeed(orbitedTimeStamp, isUsingAdInjections)
                    }
                }
            }
        )
    }

    private fun orbitCorrection(timestamp: Long): Long {
        // Example: a raw 1,000 with timestampDelta 500 becomes 1,500.
        return timestamp + playerDataSource.sourceInfo.timestampDelta
    }

    abstract fun clearCurrentAd()

    protected suspend fun measureAdLoadingTime(call: suspend () -> Unit): Long? {
        // Returns null when no tracker is set, so callers get no measurement in that case.
        return valvoroStatisticTracker?.measureAdLoadingTime(call)
    }

    protected fun trackCreativeError(adTrackingData: AdTrackingData, error: Throwable) {
        valvoroStatisticTracker?.creativeError(adTrackingData, error)
    }

    fun trackMainContentError(errorCode: String?, errorDescription: String?, errorId: ErrorId?) {
        valvoroStatisticTracker?.mainContentError(errorCode, lastStreamException, errorDescription, errorId)
    }

    protected fun ifNeedTrackMainContentEnd(stopHeartbeat: Boolean = true) {
        // Acts only for started playback or for restriction/geo-block content. The pause paths
        // pass false so the main heartbeat keeps running while paused.
        if (getState() == VideoPlayer.State.STARTED
            || getContentType() == VideoPlayer.ContentType.RESTRICTION
            || getContentType() == VideoPlayer.ContentType.GEO_BLOCKED
        ) {
            if (stopHeartbeat) {
                mHeartbeatTracker?.stopHeartbeat()
            }
            valvoroStatisticTracker?.mainContentEnd()
        }
    }

    protected fun trackFirstPlayOrAdIfNeed() {
        // The flag is cleared first, so repeated onStart or onPauseAfterStart calls fire the
        // first-play callbacks and heartbeat start only once.
        if (isFirstStart) {
            isFirstStart = false
            completionCallbacksListener.onFirstPlayOrAdTracked()
            valvoroStatisticTracker?.firstPlayOrAd()
            mHeartbeatTracker?.startHeartbeat()
        }
    }

    private fun putDrmSystemIntoTracker(drmSystem: String) {
        valvoroStatisticTracker?.setDrmSystem(drmSystem)
        valvoroStatisticTracker?.hasDrm(true)
    }

    /**
     * Stops both the TNS and the main heartbeat.
     */
    private fun stopHeartbeats() {
        mHeartbeatTracker?.stopHeartbeatTns()
        mHeartbeatTracker?.stopHeartbeat()
    }

    protected fun startHeartbeats() {
        mHeartbeatTracker?.startHeartbeatTns()
        mHeartbeatTracker?.startHeartbeat()
    }

    override fun resume() {
        // A non-advert stream that isn't paused only needs its heartbeat restarted. An advert or a
        // paused stream is forced to STARTED and reported as a play click. The TNS heartbeat
        // restarts in both cases.
        if (getContentType() != VideoPlayer.ContentType.ADVERT &&
            getState() != VideoPlayer.State.PAUSED
        ) {
            mHeartbeatTracker?.startHeartbeat()
        } else {
            mVideoPlayer.setState(VideoPlayer.State.STARTED, getContentType())
            completionCallbacksListener.onPlayClick()
        }
        mHeartbeatTracker?.startHeartbeatTns()
    }

    override fun pause() {
        // Only STARTED, PREPARING or PREPARED move to PAUSED, so pausing an already paused or
        // stopped player does nothing and fires no onPauseClick.
        if (mVideoPlayer.currentState == VideoPlayer.State.STARTED
            || mVideoPlayer.currentState == VideoPlayer.State.PREPARING
            || mVideoPlayer.currentState == VideoPlayer.State.PREPARED
        ) {
            mVideoPlayer.setState(VideoPlayer.State.PAUSED, getContentType())
            completionCallbacksListener.onPauseClick()
        }
    }

    override fun stop() {
        // The timer is cleared before the tracker is released and nulled, because later calls
        // can't reach it after that.
        valvoroStatisticTracker?.trackerTimerStateChanger?.onClear()
        restrictionsResolver?.stopObserveRestrictions()
        restrictionsResolver = null
        mHeartbeatTracker?.stopHeartbeats()
        mHeartbeatTracker = null
        valvoroStatisticTracker?.releaseTracker()
        valvoroStatisticTracker = null
        // STOPPED is set before release, while the listeners are still attached, so they see the
        // stop before being reset to Empty.
        mVideoPlayer.setState(VideoPlayer.State.STOPPED, getContentType())
        mVideoPlayer.setDisplay(null)
        mVideoPlayer.release()
        mVideoPanelPresenter.stop()
        clearCurrentAd()
        isPlayerReleased = true
        bufferingPlayerListener = BufferingPlayerListener.Empty
        externalPlayerStateListener = VideoPlayer.OnStateChangedListener.Empty
        tvisSDK?.cancel()
        // Cancels coroutines such as the schedule loop without cancelling the scope's own job.
        coroutineContext.cancelChildren()
        stopAdIfNeed()
    }

    override fun setDisplay(surfaceHolder: StyledPlayerView) {
        mVideoPlayer.setDisplay(surfaceHolder)
    }

    override fun setVolumeEnabled(isVolumeEnabled: Boolean) {
        if (isVolumeEnabled) {
            mVideoPlayer.restoreVolume()
        } else {
            mVideoPlayer.muteVolume()
        }
    }

    override fun seekTo(timeMillis: Long) {
        mVideoPlayer.seekTo(timeMillis)
    }

    override fun getCurrentPlaybackPosition(): Long {
        return mVideoPlayer.currentPosition
    }

    override fun getCurrentWindowIndex(): Int {
        return mVideoPlayer.currentWindowIndex
    }

    override fun getState(): VideoPlayer.State {
        return mVideoPlayer.currentState
    }

    override fun getContentType(): VideoPlayer.ContentType {
        return mVideoPlayer.contentType
    }

    override fun getCurrentTime(): Date? {
        return TimeUtils.getUTCdatetimeAsDate()
    }

    override fun getDuration(): Long {
        return mVideoPlayer.duration
    }

    override fun getVolumeState(): VolumeState {
        // Only a volume of exactly 0f counts as muted.
        return if (mVideoPlayer.volume == 0F) VolumeState.MUTED else VolumeState.ENABLED
    }

    override fun setQuality(quality: Quality?): Boolean {
        // A null quality is stored as Auto, but the listener receives the original value, possibly
        // null. The return value is whatever the player's selectQuality reports.
        val manualQuality = quality ?: Quality.Auto
        selectedQuality = manualQuality
        onQualityChangeListener.onQualityChange(quality)
        return updatePlayerQuality()
    }

    private fun updatePlayerQuality(): Boolean = mVideoPlayer.selectQuality(selectedQuality)

    override fun enableSubtitles(subtitle: Subtitle?): Boolean {
        return mVideoPlayer.enableSubtitles(subtitle)
    }

    override fun disableSubtitles(): Boolean {
        return mVideoPlayer.disableSubtitles()
    }

    override fun getQuality(): Quality {
        return selectedQuality
    }

    /**
     * Replaces the constructor's internal listener and keeps its cast and tracker forwarding. It
     * adds reapplying selectedQuality on PREPARED, so a manual choice survives a new preparation.
     */
    override fun setOnStateChangedListener(playerStateListener: VideoPlayer.OnStateChangedListener) {
        externalPlayerStateListener = playerStateListener
        mVideoPlayer.setOnStateChangedListener(
            object : VideoPlayer.OnStateChangedListener {
                override fun onStateChanged(state: VideoPlayer.State, contentType: VideoPlayer.ContentType) {
                    if (state == VideoPlayer.State.PREPARED) updatePlayerQuality()
                    onChromeCastStateChangedListener.onStateChanged(state)
                    externalPlayerStateListener.onStateChanged(state, contentType)
                    updateTrackerState(state, contentType)
                }
            }
        )
    }

    override fun setOnVolumeChangedListener(onVolumeChangedListener: VideoPlayer.OnVolumeChangedListener) {
        mVideoPlayer.setOnVolumeChangedListener(onVolumeChangedListener)
    }

    override fun setToolbarListener(toolbarListener: ValvoroPlayerToolbarListener) {
        mVideoPanel.setToolbarListener(toolbarListener)
    }

    override fun setOnBufferingChangedListener(onBufferingChangedListener: VideoPlayer.OnBufferingChangedListener) {
        mVideoPlayer.setOnBufferingChangedListener(onBufferingChangedListener)
    }

    override fun setCallbacksListener(playerCallbacksListener: PlayerCallbacks) {
        mVideoPlayer.setCallbacksListener(playerCallbacksListener)
    }

    override fun setOnMetadataChangeListener(onMetadataChangeListener: VideoPlayer.OnMetadataChangeListener) {
        mVideoPlayer.setOnMetadataChangeListener(onMetadataChangeListener)
    }

    override fun setOnDurationChangeListener(onDurationChangeListener: VideoPlayer.OnDurationChangeListener) {
        mVideoPlayer.setOnDurationChangeListener(onDurationChangeListener)
    }

    override fun setOnErrorListener(error: VideoPlayer.OnErrorListener) {
        mVideoPlayer.setOnErrorListener(error)
    }

    override fun setOnQualityChangeListener(listener: VideoPlayer.OnQualityChangeListener?) {
        onQualityChangeListener = listener ?: VideoPlayer.OnQualityChangeListener.Empty
    }

    override fun setOnFetchAvailableQualitiesListener(listener: VideoPlayer.OnFetchAvailableQualitiesListener?) {
        mVideoPlayer.setOnFetchAvailableQualitiesListener(listener)
    }

    override fun setOnCaptionsChangeListener(listener: VideoPlayer.OnSubtitlesChangeListener) {
        mVideoPlayer.setOnCaptionsChangeListener(listener)
    }

    override fun setOnSubtitlesAvailableListener(listener: VideoPlayer.OnSubtitlesAvailableListener?) {
        mVideoPlayer.setOnSubtitlesAvailableListener(listener)
    }

    override fun setBufferingPlayerListener(bufferingPlayerListener: BufferingPlayerListener) {
        this.bufferingPlayerListener = bufferingPlayerListener
    }

    fun setOnChromeCastStateAvailableListener(listener: OnChromeCastStateChangedListener) {
        onChromeCastStateChangedListener = listener
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface OnChromeCastStateChangedListener {

        fun onStateChanged(state: VideoPlayer.State)
    }

    protected fun presetStartWatchingTime() {
        summaryWatchTime = System.currentTimeMillis()
    }

    private fun isNeedTryShowPauseRoll(timestamp: Long): Boolean {
        /** If url params not configured, then dont try show pause roll */
        if (playerDataSource.pauseRollDelay == 0) return false
        /** Either use static url params, either use epg from air **/
        if (playerDataSource.pauseRollUrls.isEmpty() &&
            (epgProvider?.currentAd?.count { it?.position == "pauseroll" } ?: 0) <= 0) {
            return false
        }
        return timestamp > 0 && (System.currentTimeMillis() - timestamp > playerDataSource.pauseRollDelay)
    }

    abstract override fun tryShowPauseRollSlot()

    protected fun isAdvertPlayingNow(): Boolean {
        // Only the windup job is checked, not the player's content type.
        return midrollWindupCounterJob != null
    }

    override fun showMainVideo(isAutoStart: Boolean, isNewVideoStream: Boolean) {
        // Returns silently when the container has no context. Otherwise it registers the panel
        // callbacks first and then prepares the MAIN stream. A preparation exception is only
        // logged.
        val context = videoContainer.context ?: return
        Loggi.d(TAG, "show main video")
        completionCallbacksListener.onStartMainVideo()
        mVideoPanelPresenter.start(
            playerDataSource.videoPlaybackPosition,
            isAutoStart,
            object : VideoPanelPresenter.Callbacks {
                override fun updateMuteState(isMute: Boolean) {
                    Loggi.d(TAG, "mute in video=$isMute")
                }

                override fun onMute(isMute: Boolean) {
                    completionCallbacksListener.onMute(isMute)
                }

                override fun onPlayClick() {
                    completionCallbacksListener.onPlayClick()
                    mHeartbeatTracker?.sendSingleHeartbeatTns()
                    valvoroStatisticTracker?.mainContentPauseEnd()
                    /** Check if need and can try show some pause roll */
                    if (isNeedTryShowPauseRoll(lastPauseTimestamp) && isAdsAllowedFromEpg()) {
                        lastPauseTimestamp = 0
                        tryShowPauseRollSlot()
                    } else {
                        showMainVideo(true, false)
                    }
                }

                override fun onPauseClick() {
                    completionCallbacksListener.onPauseClick()
                    mHeartbeatTracker?.sendSingleHeartbeatTns()
                    valvoroStatisticTracker?.mainContentPauseStart()
                    // Passes false so the main heartbeat keeps running during the pause, while the
                    // content-end event is still recorded.
                    ifNeedTrackMainContentEnd(false)
                    lastPauseTimestamp = System.currentTimeMillis()
                    completionCallbacksListener.onPauseClick()
                }

                override fun onStopClick() {
                    ifNeedTrackMainContentEnd()
                    completionCallbacksListener.onStopClick()
                }

                override fun onQualityClick() {
                    completionCallbacksListener.onQualityClick()
                }

                override fun onSubtitlesClick() {
                    completionCallbacksListener.onSubtitlesClick()
                }

                override fun showQualityControl() {
                    completionCallbacksListener.showQualityControl()
                }

                override fun updateBufferingInfo(percent: Int) {}

                override fun updateSkipTime(leftSec: Int, videoDurationSec: Int) {}

                override fun onInitBufferingStart() {
                    bufferingPlayerListener.initBufferingStart()
                }

                override fun onInitBufferingEnd() {
                    bufferingPlayerListener.initBufferingEnd()
                }

                override fun onStart() {
                    // A hidden player that is neither in picture-in-picture nor allowed to play in
                    // the background is paused instead of starting heartbeats. First-play tracking
                    // runs in both cases.
                    if (isPlayerHidden && !isInPictureInPicture && !playerDataSource.isPlayingInBackground) {
                        mVideoPlayer.setState(VideoPlayer.State.PAUSED, getContentType())
                    } else startHeartbeats()
                    trackFirstPlayOrAdIfNeed()
                }

                override fun onPauseAfterStart() {
                    trackFirstPlayOrAdIfNeed()
                }

                override fun updateTime(currentSec: Int, durationSec: Int) {
                    // Counts calls rather than measuring time, so the value depends on how often
                    // the presenter reports time.
                    timeUnpausedWatching++
                }

                override fun onStop() {
                    ifNeedTrackMainContentEnd()
                    completionCallbacksListener.onMainVideoPlaybackCompleted()
                    mMainVideoPlaybackCompleted = true
                }

                override fun onTimeLineChanged(timeMs: Long) {
                    // Passes the source's timeZoneDelta along with the position so the listener
                    // can adjust the shown time.
                    completionCallbacksListener.onTimeLineChanged(
                        timeMs,
                        playerDataSource.sourceInfo.timeZoneDelta
                    )
                }

                override fun onError(exception: Exception) {
                    valvoroStatisticTracker?.streamFail(exception)
                    lastStreamException = exception
                    completionCallbacksListener.onMainVideoPlaybackError()
                    // ifNeedTrackMainContentEnd acts only on STARTED or on restriction/geo-block
                    // content, so this branch records an end only for those content types.
                    if (getState() != VideoPlayer.State.STARTED) {
                        ifNeedTrackMainContentEnd()
                    }
                    // lastFailureTimestamp is moved forward only when the previous failure is more
                    // than COUNT_GAP old.
                    if (System.currentTimeMillis() - lastFailureTimestamp > COUNT_GAP) {
                        lastFailureTimestamp = System.currentTimeMillis()
                    }
                }
            }
        )
        try {
            mVideoPlayer.prepareVideo(
                context,
                isNewVideoStream,
                playerDataSource.sourceInfo,
                playerDataSource.drmInfo,
                playerDataSource.loadControlsProperties,
                VideoPlayer.ContentType.MAIN,
                playerConnectionTimeoutMs,
                playerReadTimeOutMs,
                playerDataSource.teleportConfig
            )
        } catch (e: Exception) {
            Loggi.d(TAG, "start() error=" + e.message)
        }
    }

    abstract fun stopAdIfNeed()

    abstract fun startTvisServiceIfNeed()

    abstract fun stopTvisService()

    /**
     * Panel callbacks for the restriction and geo-block replacement streams. Time, timeline and
     * buffering events are ignored, starts are reported as blackout starts, and an error falls
     * back to the default blackout.
     */
    private inner class VideoPanelCallbacksImpl : VideoPanelPresenter.Callbacks {
        override fun updateTime(currentSec: Int, durationSec: Int) {}

        override fun onInitBufferingStart() {}

        override fun onInitBufferingEnd() {}

        override fun updateBufferingInfo(percent: Int) {}

        override fun updateMuteState(isMute: Boolean) {}

        override fun updateSkipTime(leftSec: Int, videoDurationSec: Int) {}

        override fun onTimeLineChanged(timeMs: Long) {}

        override fun onStop() {}

        override fun onMute(isMute: Boolean) {
            completionCallbacksListener.onMute(isMute)
        }

        override fun onPlayClick() {
            completionCallbacksListener.onPlayClick()
            mHeartbeatTracker?.sendSingleHeartbeatTns()
            valvoroStatisticTracker?.mainContentPauseEnd()
            mHeartbeatTracker?.startHeartbeat()
        }

        override fun onPauseClick() {
            completionCallbacksListener.onPauseClick()
            mHeartbeatTracker?.sendSingleHeartbeatTns()
            valvoroStatisticTracker?.mainContentPauseStart()
            ifNeedTrackMainContentEnd(false)
            lastPauseTimestamp = System.currentTimeMillis()
            completionCallbacksListener.onPauseClick()
        }

        override fun onStopClick() {
            ifNeedTrackMainContentEnd()
            completionCallbacksListener.onStopClick()
        }

        override fun onQualityClick() {
            completionCallbacksListener.onQualityClick()
        }

        override fun onSubtitlesClick() {
            completionCallbacksListener.onSubtitlesClick()
        }

        override fun showQualityControl() {
            completionCallbacksListener.showQualityControl()
        }

        override fun onStart() {
            // Heartbeats start before the hidden check, so a hidden player still gets them even
            // though it is paused right after.
            startHeartbeats()
            completionCallbacksListener.onBlackoutStart(isNeedDefaultBlackout)
            if (isPlayerHidden) {
                mVideoPlayer.setState(VideoPlayer.State.PAUSED, getContentType())
            }
        }

        override fun onPauseAfterStart() {
            completionCallbacksListener.onBlackoutStart(isNeedDefaultBlackout)
        }

        override fun onError(exception: Exception) {
            // Set before startDefaultBlackout so its onBlackoutStart call, and a later
            // startMainVideo, see the default-blackout case.
            isNeedDefaultBlackout = true
            startDefaultBlackout()
        }
    }

    fun disableStreamPlayer(isBlackout: Boolean) {
        // Hides the video surface instead of removing it, so enableStreamPlayer can show it again.
        videoContainer.videoSurfaceView?.visibility = View.INVISIBLE
        mVideoPanelPresenter.hide()
        completionCallbacksListener.onStreamPlayerDisabled(isBlackout)
    }

    internal fun enableStreamPlayer() {
        videoContainer.videoSurfaceView?.visibility = View.VISIBLE
        mVideoPanelPresenter.show()
        completionCallbacksListener.onStreamPlayerEnabled()
    }

    /**
     * Delegates straight to the player's total buffered duration.
     */
    internal fun getTotalBufferedDuration() = mVideoPlayer.totalBufferedDuration

    override fun getTitle() = playerDataSource.title

    override fun getPlayingVideoFormat(): String {
        return playerDataSource.sourceInfo.videoType.name.lowercase()
    }

    override fun getBitrate(): Int {
        return mVideoPlayer.bitrate
    }

    override fun getCurrentBandwidth(): Long {
        // Returns -1 when the player has no selected video properties.
        return mVideoPlayer.selectedVideoProperties?.bitrate ?: -1
    }

    override fun getTimeFromStartWatching(): Int {
        return timeUnpausedWatching
    }

    override fun getSummaryWatchTime(): Int {
        // presetStartWatchingTime must run first. Example: a mark at 1,000,000 ms and a current
        // time of 1,125,500 ms give 125 seconds, with the fraction truncated.
        return ((System.currentTimeMillis() - summaryWatchTime) / 1000).toInt()
    }

    override fun getVideoId(): Int {
        return playerDataSource.videoId
    }

    override fun startRestriction() {
        // Ignores repeated calls while restriction content is already showing, so blackout
        // tracking isn't started twice.
        if (getContentType() == VideoPlayer.ContentType.RESTRICTION) return
        Loggi.d("Try to start restriction")
        valvoroStatisticTracker?.setBlackoutFlag(true)
        valvoroStatisticTracker?.blackoutStart()
        showRestriction()
    }

    override fun startMainVideo() {
        valvoroStatisticTracker?.setBlackoutFlag(false)
        valvoroStatisticTracker?.setGeoblockFlag(false)
        Loggi.d("Try to stop restriction")
        completionCallbacksListener.onBlackoutFinish(isNeedDefaultBlackout)
        // A default blackout hid the surface, so it must be shown again before the main stream is
        // prepared as a new stream.
        if (isNeedDefaultBlackout) {
            enableStreamPlayer()
        }
        showMainVideo(playerDataSource.isAutoPlaybackMainVideo, true)
    }

    override fun getPlayerState(): VideoPlayer.State {
        return getState()
    }

    protected fun showGeoBlock() {
        val context = videoContainer.context ?: return
        valvoroStatisticTracker?.setGeoblockFlag(true)
        val geoRestrictionsReplacementUrl =
            playerDataSource.geoBlockApiInfo.geoRestrictionsReplacementUrl
        // With a replacement URL, the replacement plays as GEO_BLOCKED content with the
        // replacement-stream callbacks. Otherwise the player is hidden, a centered white message
        // is added to the container, and the player is released.
        if (geoRestrictionsReplacementUrl != null) {
            // We have replacement url to show instead of geo block message
            val sourceInfo = SourceInfo(
                VideoType.UNKNOWN,
                MainStream(geoRestrictionsReplacementUrl),
                0L, 0L, Int.MAX_VALUE
            )
            mVideoPanelPresenter.start(
                PlaybackPosition.emptyPlaybackPosition,
                true,
                VideoPanelCallbacksImpl()
            )
            try {
                mVideoPlayer.prepareVideo(
                    context, false, sourceInfo,
                    playerDataSource.drmInfo, playerDataSource.loadControlsProperties,
                    VideoPlayer.ContentType.GEO_BLOCKED,
                    playerConnectionTimeoutMs, playerReadTimeOutMs
                )
            } catch (e: Exception) {
                Loggi.d(TAG, "start() error=" + e.message)
            }
        } else {
            // Default behaviour - remove player from screen and show geo block message
            disableStreamPlayer(false)

            val textView = TextView(context)
            textView.gravity = Gravity.CENTER
            textView.text = context.getString(R.string.geo_block_message)
            textView.setTextColor(Color.WHITE)
            videoContainer.addView(textView)
            completionCallbacksListener.onStartMainVideo()

            // Released after the message is added, so the geo-block screen runs without an active
            // player until something prepares a stream again.
            mVideoPlayer.release()
        }
    }

    private fun showRestriction() {
        Loggi.d(TAG, "show restriction")
        val context = videoContainer.context ?: return
        // An empty replacement URL selects the default blackout. The flag stays set until
        // startMainVideo reads it.
        isNeedDefaultBlackout =
            playerDataSource.restrictionsApiInfo.restrictionsReplacementUrl.length == 0
        if (!isNeedDefaultBlackout) {
            val sourceInfo = SourceInfo(
                VideoType.UNKNOWN,
                MainStream(playerDataSource.restrictionsApiInfo.restrictionsReplacementUrl),
                0L, 0L, Int.MAX_VALUE
            )
            mVideoPanelPresenter.start(
                PlaybackPosition.emptyPlaybackPosition,
                true,
                VideoPanelCallbacksImpl()
            )
            try {
                // Prepared as RESTRICTION content without the stream config argument that the main
                // stream passes, and a failure is only logged.
                mVideoPlayer.prepareVideo(
                    context, false, sourceInfo, playerDataSource.drmInfo,
                    playerDataSource.loadControlsProperties,
                    VideoPlayer.ContentType.RESTRICTION,
                    playerConnectionTimeoutMs, playerReadTimeOutMs
                )
            } catch (e: Exception) {
                Loggi.d(TAG, "start() error=" + e.message)
            }
        } else {
            startDefaultBlackout()
        }
    }

    override fun resumeFromBackground(isImplicitCall: Boolean) {
        // Implicit calls are ignored. Adverts are not restarted here, but observing restrictions
        // and the timer's resume event happen for every content type.
        if (!isImplicitCall) {
            if (getContentType() == VideoPlayer.ContentType.MAIN ||
                getContentType() == VideoPlayer.ContentType.RESTRICTION ||
                getContentType() == VideoPlayer.ContentType.GEO_BLOCKED
            ) {
                startHeartbeats()
                // The state is forced to STARTED, and only MAIN content also reports a play click
                // and restarts the TNS heartbeat.
                mVideoPlayer.setState(VideoPlayer.State.STARTED, getContentType())
                if (getContentType() == VideoPlayer.ContentType.MAIN) {
                    completionCallbacksListener.onPlayClick()
                    mHeartbeatTracker?.startHeartbeatTns()
                }
                valvoroStatisticTracker?.mainContentPauseEnd()
            }
            restrictionsResolver?.startObserveRestrictions()
            valvoroStatisticTracker?.trackerTimerStateChanger?.onResume()
        }
    }

    override fun hidePlayer(isImplicitCall: Boolean) {
        if (!isImplicitCall) {
            // Content end is tracked before pause(), because ifNeedTrackMainContentEnd checks for
            // STARTED, which pause() would change to PAUSED.
            stopHeartbeats()
            ifNeedTrackMainContentEnd()
            restrictionsResolver?.stopObserveRestrictions()
            valvoroStatisticTracker?.trackerTimerStateChanger?.onGoToBackground()
            pause()
        } else {
            // An implicit hide only stops a running ad and leaves the main stream and trackers
            // untouched.
            stopAdIfNeed()
        }
    }

    override fun setIsInPictureOnPicture(isInPictureOnPicture: Boolean) {
        // Entering picture-in-picture hides and disables the panel. Leaving it re-enables the
        // panel and shows the view that matches the current state: pause, playing, or empty.
        isInPictureInPicture = isInPictureOnPicture
        if (isInPictureOnPicture) {
            mVideoPanel.hide()
            mVideoPanel.disable()
        } else {
            mVideoPanel.enable()
            val state = getState()
            if (state === VideoPlayer.State.PAUSED) {
                mVideoPanel.showPauseState()
            } else if (state === VideoPlayer.State.STARTED) {
                mVideoPanel.show()
            } else {
                mVideoPanel.showEmptyState()
            }
        }
    }

    override fun setHiddenState(isPlayerHidden: Boolean) {
        // Read by the onStart callbacks, which pause playback that starts while the player is
        // hidden.
        this.isPlayerHidden = isPlayerHidden
    }

    override fun getFullScreenState(): Boolean {
        // Constant answers; no fullscreen or seek state is tracked here.
        return true
    }

    override fun getSeekState(): Boolean {
        return false
    }

    private fun startDefaultBlackout() {
        // Hides the surface, reports the blackout with the current isNeedDefaultBlackout, then
        // releases the player. startMainVideo later re-enables the surface and prepares the stream
        // again.
        Loggi.w("Restriction replacement url is null, empty, or broken. Hide player and show default message")
        disableStreamPlayer(false)
        completionCallbacksListener.onBlackoutStart(isNeedDefaultBlackout)
        mVideoPlayer.release()
    }

    internal fun setMaxResolution(w: Int, h: Int) {
        // Each capping setter reapplies selectedQuality afterwards so the new limits take effect
        // at once.
        mVideoPlayer.setMaxResolution(w, h)
        updatePlayerQuality()
    }

    internal fun setForceCappingBitrate(bitrate: Int?) {
        mVideoPlayer.setForceCappingBitrate(bitrate)
        updatePlayerQuality()
    }

    internal fun setAestheteCappingBitrate(bitrate: Int?) {
        mVideoPlayer.setAestheteCappingBitrate(bitrate)
        updatePlayerQuality()
    }

    internal fun setAutoCappingIsEnabled(enabled: Boolean) {
        mVideoPlayer.setAutoCappingIsEnabled(enabled)
        updatePlayerQuality()
    }

    internal fun getPlaybackTimestamp(): Long {
        // Example: wall clock 500,000 with playbackDelta 20,000 gives 480,000. Before any
        // main-content metadata the delta is 0, so the plain wall clock is returned.
        return System.currentTimeMillis() - playbackDelta
    }
}
