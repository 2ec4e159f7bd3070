/*
 * Plays one session's stream on a media3 ExoPlayer, reached by casting commonPlayerInterface to
 * VideoPlayerImpl, and fits ad slots, geo-blocking, restrictions, the interactive overlay and
 * statistics around it. start() checks the geo-block and launches the restriction observer, the
 * ad-schedule poll and a per-second timestamp loop, then runs a preroll slot or shows the main
 * video. The ad manager reports back through the PlayerAdManagerCallbacks methods: finished slots
 * hide the ad container and bring the main video back, while the shared playbackDelta and
 * lastAdSlotFinished space out midrolls. Every state change passes through postState, which sets
 * the core's content type, publishes it on PlayerStateBus and tells the cast listener. All
 * coroutines share one SupervisorJob on the Main dispatcher, and stop() cancels its children.
 */
package ru.welsavia.channelone.tv1player.player

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import java.net.URL
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.ad.AdBracketsResolver
import ru.welsavia.channelone.tv1player.ad.AdMustacheResolver
import ru.welsavia.channelone.tv1player.ad.PlayerAdManager
import ru.welsavia.channelone.tv1player.ad.PlayerAdManagerCallbacks
import ru.welsavia.channelone.tv1player.ad.PlayerAdManagerImpl
import ru.welsavia.channelone.tv1player.api.entries.AdInjectSchedule
import ru.welsavia.channelone.tv1player.api.entries.AdInjection
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManager
import ru.welsavia.channelone.tv1player.p2p.TeleportInstanceHolder
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.listeners.ContentSwitcher
import ru.welsavia.channelone.tv1player.player.model.AdPlayerSettings
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.player.model.Content
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.MainStream
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource
import ru.welsavia.channelone.tv1player.player.model.SourceInfo
import ru.welsavia.channelone.tv1player.player.model.VideoType
import ru.welsavia.channelone.tv1player.player.model.VolumeState
import ru.welsavia.channelone.tv1player.tracker.internal.AdTrackingData
import ru.welsavia.channelone.tv1player.tracker.internal.HeartbeatTracker
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.ui.ContentMode
import ru.welsavia.channelone.tv1player.ui.ContentModeManager
import ru.welsavia.channelone.tv1player.ui.VideoPlayer
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.MetadataStateBus
import ru.welsavia.channelone.tv1player.util.PlaybackPosition
import ru.welsavia.channelone.tv1player.util.PlayerQualityStateBus
import ru.welsavia.channelone.tv1player.util.PlayerStateBus
import ru.welsavia.channelone.tv1player.util.PreferencesHelper
import ru.welsavia.channelone.tv1player.util.QualityUtils
import ru.welsavia.channelone.tv1player.widget.LiveStreamControlsView
import ru.welsavia.channelone.tv1player.widget.ValvoroPlayerToolbarListener
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay
import ru.valvoro.tvis.TvisSDK
import ru.valvoro.tvis.interfaces.TvisEventsListener
import ru.valvoro.tvis.views.TvisContainerView
import tv.valvoro.ads.entries.AdData

/** Told of each player state while the stream is shown on a cast device. */
fun interface OnChromeCastStateChangedListener {

    /**
     * Called from postState with the bare state, after the core and the state bus have been
     * updated.
     */
    fun onStateChanged(state: VideoPlayer.State)
}

/**
 * The player that the view model drives: it plays the session's stream on [videoPlayer] (the media3
 * core), keeps the live controls, the interactive overlay and the tracker in step with it, and
 * reports to [callbacks].
 */
internal class ModernValvoroTVPlayer(
    private val applicationContext: Context,
    val videoPlayer: VideoPlayer,
    private val liveStreamControlsView: LiveStreamControlsView,
    private val adContainer: ViewGroup,
    private val tvisContainerView: TvisContainerView,
    private var videoContainer: PlayerView,
    private val callbacks: CompletionCallbacks,
    adEventsListener: AdEventsListener,
    private val isPipAvailable: Boolean,
    private var isFirstPlayOrAd: Boolean,
    private var isFirstPlayMainContent: Boolean,
    private val adSettings: AdPlayerSettings,
    private val playerConfiguration: PlayerConfiguration,
    private val tracker: ValvoroStatisticTracker?,
    private val playerInitStartTime: Long,
    private val getVastViewOverlay: (() -> VastViewOverlay?)?,
    private val preferencesHelper: PreferencesHelper,
    private val contentModeManager: ContentModeManager,
    private val catchUpPositionManager: CatchUpPositionManager,
    private val videoPanelPresenter: VideoPanelPresenter,
    private val userFrequencyManager: UserFrequencyManager?,
    private val contentSwitcher: ContentSwitcher,
    private val commonPlayerInterface: CommonPlayerInterface,
) : ValvoroTvPlayerApi, PlayerAdManagerCallbacks, RestrictionsListener, CoroutineScope {

    companion object {
        /**
         * Gap in ms between checks of the ad-schedule poll while an ad plays; no schedule is
         * fetched during that time.
         */
        const val AD_INJECTION_PAUSE_GAP_WHEN_AD_PLAY = 500L
    }

    /**
     * A SupervisorJob keeps one failing loop from cancelling its siblings, and stop() cancels only
     * the children, so the job stays usable for a later start().
     */
    private val job = SupervisorJob()

    /**
     * Every launch without an explicit dispatcher runs on the main thread; only the schedule poll
     * switches to Dispatchers.IO.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * The setter gets its own JVM name, because the generated
     * setAdEventsListener(AdEventsListener) would clash with the interface override of the same
     * signature.
     */
    @set:JvmName("assignAdEventsListener")
    var adEventsListener: AdEventsListener = adEventsListener

    /**
     * Set from outside; postState calls it last, after the state has been applied and published.
     */
    var onChromeCastStateChangedListener: OnChromeCastStateChangedListener? = null

    /**
     * Volatile because the view model writes it from lifecycle callbacks while playback callbacks
     * read it.
     */
    @Volatile
    var isPlayerHidden: Boolean = false

    /**
     * Read by applyTrackLimits; Auto adds no height cap of its own.
     */
    internal var selectedQuality: Quality = Quality.Auto

    private var toolbarListener: ValvoroPlayerToolbarListener? = null
    private var playerDataSource: PlayerDataSource? = null
    private var epgProvider: EpgProvider? = null
    private var tvisSDK: TvisSDK? = null
    private var restrictionsResolver: RestrictionsResolver? = null
    /**
     * Set by showRestriction when no replacement URL exists; startMainVideo reads it to decide
     * whether the hidden surface and panel must be shown again.
     */
    private var isNeedDefaultBlackout = false
    /**
     * Set by showMainVideo for DVR content and cleared on the first source-update timeline change,
     * so the seek to the stored DVR position happens only once per prepare.
     */
    private var isDvrStart = false
    /**
     * Starts equal to isPipAvailable, so isAdNotAllowed blocks ads from the start on a PiP-capable
     * setup until setIsInPictureOnPicture(false) is called.
     */
    private var isInPictureInPicture = isPipAvailable
    /**
     * Remembers that pauseForVodList did the pausing, so finishVodListPauseIfNeeded resumes only a
     * pause it caused.
     */
    private var isPausedForVodList = false
    private var vodProgramStartTimeSec = 0L
    /**
     * Int.MAX_VALUE in these four limits means no cap; their setters map null or non-positive
     * input to it.
     */
    private var maxVideoHeight = Int.MAX_VALUE
    private var maxVideoWidth = Int.MAX_VALUE
    private var forceCappingBitrate = Int.MAX_VALUE
    private var aestheteCappingBitrate = Int.MAX_VALUE
    /**
     * When false, applyTrackLimits clears the size constraints from maxVideoWidth and
     * maxVideoHeight.
     */
    private var isAutoCappingEnabled = false
    /**
     * Reset by start(); guards onMainContentPlaying so heartbeats and start tracking run once per
     * stream start, not on every resume.
     */
    private var isMainContentStarted = false
    private var shouldTrackContentStart = false
    private var mHeartbeatTracker: HeartbeatTracker? = null
    /**
     * Replaced as a whole list by the schedule poll on the IO thread and read by the midroll check
     * on the main thread.
     */
    private var mAdInjections: List<AdInjection> = ArrayList()
    /**
     * Estimated stream time in ms at which the last completed slot ended; isMidrollTimeout
     * measures the midroll gap from it.
     */
    private var lastAdSlotFinished = 0L
    /**
     * Wall-clock ms of the last pause click; 0 means no pending pause for the pause-roll check.
     */
    private var lastPauseTimestamp: Long = 0
    /**
     * Wall clock minus the last corrected stream timestamp; getPlaybackTimestamp subtracts it to
     * estimate stream time between samples.
     */
    private var playbackDelta: Long = 0

    private var isTvisAllowed = true
        set(value) {
            // Only a real change acts. The setter is called from the IO poll, but the start or
            // stop is launched on this scope's Main dispatcher.
            if (value != field) {
                launch { if (value) startTvisServiceIfNeed() else stopTvisService() }
            }
            field = value
        }
    private var isLinearAdvertisementAllowed = true
        set(value) {
            // Only the change from allowed to forbidden skips the current ad; allowing ads again
            // has no immediate effect.
            if (!value && field != value) launch(Dispatchers.Main) { adManager.skipCurrentAd() }
            field = value
        }

    /**
     * Null whenever commonPlayerInterface is not a VideoPlayerImpl; then the listener, track
     * limits, volume and format getters all fall back to their defaults.
     */
    private val exoPlayer: ExoPlayer? get() = (commonPlayerInterface as? VideoPlayerImpl)?.exoPlayer

    /**
     * Registered in init and removed in stop().
     */
    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // Only the switch to playing matters; onMainContentPlaying itself ignores every call
            // after the first one per start.
            if (isPlaying) onMainContentPlaying()
        }

        override fun onPlayerError(error: androidx.media3.common.PlaybackException) {
            Loggi.e("MAIN_VIDEO_PLAYBACK_ERROR", error)
            // The state is set to STOPPED before the view model hears of the error, so the view
            // model already sees STOPPED.
            postState(VideoPlayer.State.STOPPED)
            callbacks.onMainVideoPlaybackError()
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            // PREPARED is posted only if nothing else has replaced PREPARING since prepare; a
            // STARTED or PAUSED state already posted is left alone.
            if (playbackState == Player.STATE_READY && videoPlayer.currentState == VideoPlayer.State.PREPARING) {
                postState(VideoPlayer.State.PREPARED)
            }
            // The qualities to choose from, as the ExoPlayer 2 core published them once the stream was ready
            if (playbackState == Player.STATE_READY) {
                val properties = videoPlayer.getAvailableVideoProperties()
                // With no video properties from the core, the full Quality.list is offered instead
                // of an empty choice.
                PlayerQualityStateBus.INSTANCE.`postPlayerQualityState$vitrinatvplayer_release`(PlayerQualityState.AvailableQualitiesChanged(
                    if (properties.isNotEmpty()) QualityUtils.INSTANCE.qualityMapper(properties) else Quality.list))
            }
            // Natural end of the media item; for live streams this is not expected to fire.
            if (playbackState == Player.STATE_ENDED) callbacks.onMainVideoPlaybackCompleted()
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            // A DVR stream starts where the view model put its position, once its window is known
            if (isDvrStart && reason == Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE) {
                isDvrStart = false
                // A null DVR position leaves playback where the core put it.
                catchUpPositionManager.getDvrPositionMs()?.let { seekToDvr(it) }
            }
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            tvisContainerView.setVideoResolution(videoSize.width, videoSize.height, 3)
        }
    }

    /** The live controls' actions, handed on to the view model. */
    private val panelCallbacks = object : VideoPanelPresenter.Callbacks {
        // The restriction resolver gets the stream time so it can check windows against it, and
        // the view model also gets the live window duration.
        override fun onTimeLineChanged(timestamp: Long) {
            restrictionsResolver?.setStreamTimeStamp(timestamp)
            callbacks.onTimeLineChanged(timestamp, videoPlayer.liveWindowDuration)
        }
        override fun onFeedbackClick() = callbacks.showFeedbackDialog()
        override fun onPauseClick() {
            // The pause is reported with a single heartbeat; the ongoing heartbeat is kept so it can
            // resume on play.
            mHeartbeatTracker?.sendSingleHeartbeatTns()
            tracker?.mainContentPauseStart()
            // Read by isNeedTryShowPauseRoll on the next play click to measure how long the pause
            // lasted.
            lastPauseTimestamp = System.currentTimeMillis()
            callbacks.onPauseClick()
            // posted, so the controls show the play button
            pause()
        }
        // When a pause roll is tried, callbacks.onPlayClick is held back; finishPauseRollSlot
        // sends it once the slot ends.
        override fun onPlayClick() {
            mHeartbeatTracker?.sendSingleHeartbeatTns()
            tracker?.mainContentPauseEnd()
            /** Check if need and can try show some pause roll; the stream plays on once its slot ends */
            if (isNeedTryShowPauseRoll(lastPauseTimestamp) && isAdsAllowedFromEpg()) {
                lastPauseTimestamp = 0
                // Live mode uses the live pause-roll slot; every other mode uses the catch-up one.
                launch { if (contentModeManager.currentMode is ContentMode.Live) adManager.tryShowPauseRollSlot() else adManager.tryShowCatchupPauseRollSlot() }
            } else callbacks.onPlayClick()
        }
        override fun onStopClick() = callbacks.onStopClick()
        override fun onSubtitlesClick() = callbacks.onSubtitlesClick()
        override fun onWatchFromBeginningClick() = callbacks.onWatchFromBeginningClick()
        override fun onRecordedBroadcastsClick() = callbacks.onRecordedBroadcastsClick()
        // These panel events need no action in this player.
        override fun onInitBufferingStart() = Unit
        override fun onInitBufferingEnd() = Unit
        override fun onQualityClick() = callbacks.onQualityClick()
        // The panel reports whether sound is on, while the view model expects whether it is muted,
        // so the flag is inverted.
        override fun onMute(isSoundEnabled: Boolean) = callbacks.onMute(!isSoundEnabled)
        override fun onStart() = Unit
        override fun onPauseAfterStart() = Unit
        override fun onStop() = Unit
        override fun updateSkipTime(skipTime: Int, duration: Int) = Unit
        override fun updateMuteState(isMuted: Boolean) = Unit
        // Only this panel action and onFeedbackClick reach a callbacks method other than the one
        // of the same name.
        override fun showQualityControl() = callbacks.showQualityControl()
    }

    /** Plays the session's ad slots in [adContainer] and reports back through this player. */
    private val adManager: PlayerAdManager = PlayerAdManagerImpl(
        context = applicationContext,
        adContainerViewGroup = adContainer,
        adPlayerSettings = adSettings,
        playerConfiguration = playerConfiguration,
        valvoroStatisticTracker = tracker,
        preferencesHelper = preferencesHelper,
        callbacks = this,
        summaryPrerollTimeMsec = 0L,
        vastViewOverlayProducer = getVastViewOverlay?.let { producer -> { checkNotNull(producer()) } },
        isPlayerHiddenProvider = { isPlayerHidden },
        isAdNotAllowed = { isAdNotAllowed() },
        adSrcOder = playerConfiguration.adSrcOrder,
    )

    init {
        // Attached once, at construction; a player set later through commonPlayerInterface would
        // not get this listener.
        exoPlayer?.addListener(playerListener)
        // Each second while it plays, the stream's time of the frame shown (as the ExoPlayer 2 core's timer sent it):
        // the panel hands it to the view model's time line and to the restrictions
        launch {
            // Runs until stop() cancels the job's children; start() does not launch it again.
            while (isActive) {
                if (exoPlayer?.isPlaying == true) MetadataStateBus.postMetadataState(MetadataState.MetadataChanged(videoPlayer.currentTimestamp))
                delay(1000)
            }
        }
    }

    override fun setDisplay(playerView: PlayerView) {
        // Kept because the geo-block message and the surface visibility toggles use the current
        // view.
        videoContainer = playerView
        playerView.player = exoPlayer
    }

    /**
     * Opens the session's stream: the controls and tracker are set up for [dataSource], the EPG is
     * kept for the overlay URL, and the main video starts (paused when the data source asks so).
     */
    override fun start(dataSource: PlayerDataSource, isHidden: Boolean, epgProvider: EpgProvider?, shouldTrackContentStartOnStart: Boolean) {
        // Each start replaces the session state; the previous heartbeat tracker is released before
        // a new one is made for this tracker.
        isPlayerHidden = isHidden
        this.shouldTrackContentStart = shouldTrackContentStartOnStart
        this.epgProvider = epgProvider
        playerDataSource = dataSource
        isMainContentStarted = false
        mHeartbeatTracker?.release()
        mHeartbeatTracker = HeartbeatTracker(tracker)
        tracker?.playerInitComplete()
        // The ad manager gets its session data and URL template resolvers before any slot can be
        // tried.
        adManager.initializeSessionData(
            epgProvider,
            dataSource,
            AdMustacheResolver(epgProvider, dataSource.mustacheParams, dataSource.epgId, userFrequencyManager),
            AdBracketsResolver(dataSource.bracketParams.toMutableMap()),
        )
        // A geo-blocked source stops here, so no restrictions, schedule poll, timestamp loop or
        // stream tracking is set up.
        if (isGeoBlocked(dataSource)) return showGeoBlock()
        setupRestrictionObserve(dataSource)
        if (dataSource.isUsingAdInjections) setupAdScheduleUpdate(dataSource.adScheduleRefreshPeriod.toLong())
        setupMetadataListener(dataSource.isUsingAdInjections)
        // The main video starts once the preroll slot has finished (finishPreRollSlot). Without an
        // allowed preroll, the interactive overlay starts and the main video is shown right away,
        // and the last slot time is set to now so midroll spacing counts from playback start.
        if (isAdsAllowedFromEpg() && dataSource.needToShowPreRollSlot) {
            // Only one preroll kind is tried: the live preroll takes precedence over the catch-up
            // preroll.
            startAdSlot(callbacks::onTryToShowPreRoll) { adManager.tryShowPreRollSlot() }
        } else if (isAdsAllowedFromEpg() && dataSource.needToShowCatchupPreRollSlot) {
            startAdSlot(callbacks::onTryToShowCatchupPreRoll) { adManager.tryShowCatchupPreRollSlot() }
        } else {
            lastAdSlotFinished = getPlaybackTimestamp()
            showMainVideo(dataSource.sourceInfo, dataSource.isAutoPlaybackMainVideo)
            startTvisServiceIfNeed()
        }

        // The video type enum's name, lowercased, is sent as the stream format.
        tracker?.setStreamFormat(dataSource.sourceInfo.videoType.name.lowercase())
        try {
            val uri = Uri.parse(dataSource.sourceInfo.stream.url)

            // A cdn query parameter, when present, names the real CDN URL, and its host is
            // reported instead of the stream URL's host.
            if (uri.queryParameterNames.contains("cdn")) {
                // URL() throws on a null or malformed parameter; the catch below then also skips
                // the stream path.
                val url = URL(uri.getQueryParameter("cdn"))
                tracker?.setCdnDomain(url.host)
            }
            else tracker?.setCdnDomain(uri.host.orEmpty())

            tracker?.setStreamPath(uri.path.orEmpty())
        } catch (e: Exception) {
            Loggi.e("CANNOT_PARSE_STREAM_URL", e)
        }
    }

    private fun setupAdScheduleUpdate(adScheduleRefreshPeriod: Long) {
        // Runs on the IO dispatcher because the repository call may do network work.
        launch(Dispatchers.IO) {
            while (isActive) {
                // The schedule is not refreshed while a linear ad plays, so the injection list and
                // allowances stay fixed for the running slot.
                if (!adManager.isAdPlaying()) {
                    // A missing data source or repository yields the empty schedule, whose values
                    // then drive the allowances below.
                    val adInjectSchedule = playerDataSource?.let { it.advertInjectionsRepository?.schedule(it.adInjectionsScheduleUrl) }
                        ?: AdInjectSchedule.emptyAdInjectSchedule()
                    mAdInjections = adInjectSchedule.adInjections ?: ArrayList()
                    // These property setters react only to a change. Turning linear ads off stops
                    // the current ad on the Main dispatcher, and toggling tvis starts or stops the
                    // service.
                    isLinearAdvertisementAllowed = adInjectSchedule.getLinearAdvertisementAllowed()
                    isTvisAllowed = adInjectSchedule.getTvisAllowed()
                    // Waits a full refresh period after a successful read, but only the short gap
                    // while an ad plays.
                    delay(adScheduleRefreshPeriod)
                } else {
                    delay(AD_INJECTION_PAUSE_GAP_WHEN_AD_PLAY)
                }
            }
        }
    }

    /**
     * The stream's time of the frame shown, read from the core about once per second while the
     * main content plays (it is paused under an ad), feeds the tracker, the interactive overlay and
     * the midroll checks.
     */
    private fun setupMetadataListener(isUsingAdInjections: Boolean) {
        // Each call launches its own loop on the main thread, so the timestamp work shares that
        // thread with the core's callbacks.
        launch {
            while (isActive) {
                if (exoPlayer?.isPlaying == true) {
                    // All consumers below get the same corrected stream time, so ads, tracker and
                    // overlay agree on the moment.
                    val orbitedTimeStamp = orbitCorrection(videoPlayer.currentTimestamp)
                    tracker?.setActualTimestamp(orbitedTimeStamp)
                    // media3 reports bits per second, so dividing by 1000 gives kbit/s, for
                    // example 2,500,000 becomes 2500.
                    tracker?.setBitrate(getBitrate() / 1000)
                    adManager.updateMediaPlayHeadTimestamp(orbitedTimeStamp)
                    adManager.updateMainContentBitrate(getBitrate() / 1000)
                    // Example: wall clock 1,000,060,000 and stream time 1,000,000,000 give a delta
                    // of 60,000, and getPlaybackTimestamp then tracks stream time between samples.
                    playbackDelta = System.currentTimeMillis() - orbitedTimeStamp
                    tvisSDK?.setStreamTimestamp(orbitedTimeStamp)
                    checkTimestampAndStartMidRollIfNeed(orbitedTimeStamp, isUsingAdInjections)
                }
                delay(TimeUnit.SECONDS.toMillis(1))
            }
        }
    }

    /**
     * A missing data source or delta leaves the timestamp unchanged.
     */
    private fun orbitCorrection(timestamp: Long): Long {
        return timestamp + (playerDataSource?.sourceInfo?.timestampDelta ?: 0L)
    }

    /**
     * Each guard logs its reason and returns; only when all pass is the schedule handed to the ad
     * manager.
     */
    private fun checkTimestampAndStartMidRollIfNeed(broadcastTimestampMs: Long, isUsingAdInjections: Boolean) {
        // A zero timestamp means the core has no stream time yet, so no injection can be matched.
        if (broadcastTimestampMs == 0L) {
            Loggi.i("AdInjection", "broadcastTimestampMs == 0L")
            return
        }
        if (isMidrollTimeout()) {
            Loggi.i("AdInjection", "isMidrollTimeout()")
            return
        }
        if (!isUsingAdInjections) {
            Loggi.i("AdInjection", "!isUsingAdInjections")
            return
        }
        if (!isAdsAllowedFromEpg()) {
            Loggi.i("AdInjection", "!isAdsAllowedFromEpg()")
            return
        }
        if (isTvisPlayingNow()) {
            Loggi.i("AdInjection", "isTvisPlayingNow()")
            return
        }
        if (mAdInjections.isEmpty()) {
            Loggi.i("AdInjection", "mAdInjections.isEmpty()")
            return
        }
        // The ad manager skips injections already played and winds up the earliest one inside its
        // preload window.
        adManager.startMidRollIfNeed(broadcastTimestampMs, mAdInjections, AdType.MIDROLL, 0L)
    }

    /**
     * Example: last slot ended at 100,000 and the timeout is 300,000, so midrolls stay blocked
     * until estimated stream time exceeds 400,000; the bound is inclusive.
     */
    private fun isMidrollTimeout(): Boolean {
        return getPlaybackTimestamp() <= (lastAdSlotFinished + (playerDataSource?.adMidrollTimeout ?: 0L))
    }

    /**
     * This is the stream time of the main content, estimated from the wall clock minus the delta
     * captured on the last main-content timestamp. It stays equal to the wall clock until the first
     * such timestamp arrives.
     */
    private fun getPlaybackTimestamp(): Long {
        // Example: delta 60,000 and wall clock 1,000,065,000 give 1,000,005,000.
        return System.currentTimeMillis() - playbackDelta
    }

    private fun isAdsAllowedFromEpg(): Boolean {
        // A missing provider or current program falls back to Program.emptyProgram(), whose flag
        // then decides.
        val currentProgram = epgProvider?.getCurrentProgram() ?: Program.emptyProgram()
        Loggi.w("CURRENT_PROGRAM", currentProgram.toString())
        if (!currentProgram.isAdvertsAllowed) {
            Loggi.w("EPG_ADVERTISMENT is disabled, skip ads")
        }
        return currentProgram.isAdvertsAllowed
    }

    /**
     * False with no data source, a zero delay, or neither static pause-roll URLs nor an EPG ad at
     * position pauseroll. Otherwise the pause must have lasted longer than pauseRollDelay: with a
     * delay of 5000, a 6-second pause qualifies and a 3-second pause does not.
     */
    private fun isNeedTryShowPauseRoll(timestamp: Long): Boolean {
        val source = playerDataSource ?: return false
        /** If url params not configured, then dont try show pause roll */
        if (source.pauseRollDelay == 0) return false
        /** Either use static url params, either use epg from air **/
        if (source.pauseRollUrls.isEmpty() &&
            (epgProvider?.getCurrentAd()?.count { it?.position == "pauseroll" } ?: 0) <= 0) {
            return false
        }
        return timestamp > 0 && (System.currentTimeMillis() - timestamp > source.pauseRollDelay)
    }

    /**
     * True only while the overlay reports an ad; with no overlay instance it is false.
     */
    private fun isTvisPlayingNow() = tvisSDK?.isAdPlaying == true

    /**
     * Any single condition blocks ads, including an active interactive overlay ad,
     * picture-in-picture, a restriction or geo-block, a hidden player and linear ads turned off by the schedule.
     */
    private fun isAdNotAllowed() = !isAdsAllowedFromEpg()
            || isInPictureInPicture
            || videoPlayer.contentType is VideoPlayer.ContentType.RESTRICTION
            || videoPlayer.contentType is VideoPlayer.ContentType.GEO_BLOCKED
            || isPlayerHidden
            || !isLinearAdvertisementAllowed
            || isTvisPlayingNow()

    /**
     * Starts both heartbeat kinds; called on the first main-content play and after every ad slot
     * returns to the main video.
     */
    private fun startHeartbeats() {
        mHeartbeatTracker?.startHeartbeatTns()
        mHeartbeatTracker?.startHeartbeat()
    }

    private fun trackFirstPlayOrAdIfNeed() {
        // One-shot per instance: the constructor flag is cleared on the first main play or
        // preroll, whichever comes first.
        if (isFirstPlayOrAd) {
            isFirstPlayOrAd = false
            callbacks.onFirstPlayOrAdTracked()
            tracker?.firstPlayOrAd()
            mHeartbeatTracker?.startHeartbeat()
        }
    }

    /**
     * Isolate adverts from the stream: prerolls prepare the player; other ad types leave the main
     * content paused under the ad.
     */
    private fun changeStatePlayerForStartAd(type: AdType) {
        // The main content state is set to PREPARING under a preroll, because the main video has
        // not been prepared yet, and to PAUSED under other ads.
        adContainer.visibility = View.VISIBLE
        callbacks.onStreamPlayerDisabled(playerDataSource?.needToShowProgressBar ?: true)
        commonPlayerInterface.setState(
            VideoPlayer.ContentType.ADVERT(if (type == AdType.PREROLL) VideoPlayer.State.PREPARING else VideoPlayer.State.PAUSED)
        )
    }

    private fun startAdSlot(onTryToShow: () -> Unit, slot: suspend () -> Unit) {
        // The view model is told first, then the ad container is shown and the stream disabled;
        // the slot ends through one of the finish callbacks.
        onTryToShow()
        adContainer.visibility = View.VISIBLE
        callbacks.onStreamPlayerDisabled(playerDataSource?.needToShowProgressBar ?: true)
        launch { slot() }
    }

    /**
     * The state is left PAUSED; the caller decides whether to resume (midroll) or forward the held
     * play click (pause roll).
     */
    private fun resumeMainVideo() {
        adContainer.visibility = View.GONE
        callbacks.onStreamPlayerEnabled()
        startHeartbeats()
        // The main content was paused under the ad
        commonPlayerInterface.setState(contentModeManager.toPlayerContentType(VideoPlayer.State.PAUSED))
    }

    // --- PlayerAdManagerCallbacks ---

    override fun onRequestAd(adType: AdType) = Unit

    /**
     * The main content is paused and the container shown before any callback runs, so listeners
     * see the ad state.
     */
    override fun onStartPlayingAd(adData: AdData, adType: AdType) {
        // Player state is switched for the ad before any start callbacks fire.
        changeStatePlayerForStartAd(adType)
        // Only preroll counts as first play; other ads stop the TNS heartbeat unless heartbeat
        // during ads is enabled.
        if (adType == AdType.PREROLL) {
            // During a preroll the TNS heartbeat is started only when allowed during ads, and
            // first play is tracked.
            if (playerDataSource?.isEnableTnsHeartbeatDuringAds == true) mHeartbeatTracker?.startHeartbeatTns()
            trackFirstPlayOrAdIfNeed()
        } else if (playerDataSource?.isEnableTnsHeartbeatDuringAds != true) mHeartbeatTracker?.stopHeartbeatTns()
        callbacks.onAdStarted()
    }

    /**
     * Ad completion is forwarded as is; slot ends arrive separately through the finish callbacks.
     */
    override fun onEndPlayingAd() = callbacks.onAdCompleted()

    override fun onAdError(adType: AdType) = callbacks.onAdError(adType)

    /**
     * A slot that did not complete leaves lastAdSlotFinished unchanged, so the midroll gap still
     * counts from the earlier mark.
     */
    override fun finishPreRollSlot(wasCompleted: Boolean) {
        tracker?.adSlotEnd(AdTrackingData(AdType.PREROLL))
        if (wasCompleted) lastAdSlotFinished = getPlaybackTimestamp()
        adContainer.visibility = View.GONE
        // Without a data source the container is hidden but no main video is shown.
        val source = playerDataSource ?: return
        // A restriction that began under the preroll holds: the main video starts as it ends (startMainVideo)
        if (restrictionsResolver?.isRestricted == true) return
        showMainVideo(source.sourceInfo, source.isAutoPlaybackMainVideo)
        startTvisServiceIfNeed()
    }

    /**
     * wasCompleted is not read, so a pause roll never resets the midroll gap.
     */
    override fun finishPauseRollSlot(wasCompleted: Boolean) {
        tracker?.adSlotEnd(AdTrackingData(AdType.PAUSEROLL))
        resumeMainVideo()
        // the play click that the pause-roll held back
        callbacks.onPlayClick()
        startTvisServiceIfNeed()
    }

    /**
     * Catch-up slots reuse the live handling, so they are tracked with the PREROLL and PAUSEROLL
     * types.
     */
    override fun finishCatchupPreRollSlot(wasCompleted: Boolean) = finishPreRollSlot(wasCompleted)

    override fun finishCatchupPauseRollSlot(wasCompleted: Boolean) = finishPauseRollSlot(wasCompleted)

    /**
     * Only a completed midroll moves the gap mark; the midroll slot time is cleared in the tracker
     * and playback resumes.
     */
    override fun finishMidRollSlot(adOffsetMs: Long?, wasCompleted: Boolean) {
        if (wasCompleted) lastAdSlotFinished = getPlaybackTimestamp()
        tracker?.adSlotEnd(AdTrackingData(AdType.MIDROLL))
        tracker?.clearMidRollSlotTime()
        resumeMainVideo()
        resume()
    }

    /**
     * An undefined slot resumes playback but sends no slot-end tracking.
     */
    override fun finishUndefinedSlot() {
        resumeMainVideo()
        resume()
    }

    override fun onAdOverlayGoTo() = Unit

    /**
     * The ad overlay's events are passed straight on to whichever listener is current at that
     * moment.
     */
    override fun onAdOverlayTimeUpdate(time: Int) = adEventsListener.heartbeat(time)

    override fun onAdOverlayBuffering(buffering: Boolean) = adEventsListener.onBuffering(buffering)

    override fun onKeyPressed(keyCode: Int, event: KeyEvent?) = adEventsListener.onKeyPressed(keyCode, event)

    /**
     * The order matters: PREPARING is set before the DVR check so the check sees the mode's
     * content type, and track limits are applied after prepare so they hold for the new media.
     */
    private fun showMainVideo(info: SourceInfo, autoPlay: Boolean) {
        adContainer.visibility = View.GONE
        commonPlayerInterface.setState(contentModeManager.toPlayerContentType(VideoPlayer.State.PREPARING))
        isDvrStart = videoPlayer.contentType is VideoPlayer.ContentType.DVR
        (commonPlayerInterface as? VideoPlayerImpl)?.prepare(info, playerDataSource?.valvoroTeleportConfiguration)
        applyTrackLimits()
        // Decides whether the stream plays on its own or waits paused for the user.
        postState(if (autoPlay) VideoPlayer.State.STARTED else VideoPlayer.State.PAUSED)
        videoPanelPresenter.start(
            playerDataSource?.videoPlaybackPosition ?: ru.welsavia.channelone.tv1player.util.PlaybackPosition.emptyPlaybackPosition,
            autoPlay,
            panelCallbacks,
        )
        callbacks.onStreamPlayerEnabled()
        // A hidden player still prepares its stream, but the panel stays hidden.
        if (isPlayerHidden) videoPanelPresenter.hide()
    }

    /**
     * Heartbeats start before first-play tracking so the first heartbeat follows the current
     * stream.
     */
    private fun onMainContentPlaying() {
        if (isMainContentStarted) return
        isMainContentStarted = true
        startHeartbeats()
        trackFirstPlayOrAdIfNeed()
        if (isFirstPlayMainContent) {
            isFirstPlayMainContent = false
            tracker?.firstPlay()
            callbacks.onFirstPlayTracked()
        }
        // The content-start event is sent only when start() was asked to track it.
        if (shouldTrackContentStart) tracker?.contentStart()
        callbacks.onStartMainVideo()
    }

    private fun postState(state: VideoPlayer.State) {
        val contentType = videoPlayer.contentType.let {
            // With no content type yet, one is built from the current mode; otherwise the existing
            // type keeps its kind (advert, DVR, restriction) and only its state changes.
            if (it is VideoPlayer.ContentType.NULL) contentModeManager.toPlayerContentType(state) else it.copyWithState(state)
        }
        commonPlayerInterface.setState(contentType)
        PlayerStateBus.INSTANCE.`postPlayerState$vitrinatvplayer_release`(PlayerState.PlayerStateChanged(contentType))
        onChromeCastStateChangedListener?.onStateChanged(state)
    }

    override fun seekTo(position: Long) {
        commonPlayerInterface.seekTo(position)
    }

    /** Seeks within the DVR window to the wall-clock [position] in ms. */
    @Deprecated("Use fun seekTo(position: Long). Will be removed.")
    override fun seekToDvr(position: Long) {
        // The current timestamp minus the position gives the wall-clock time at window position 0.
        // Example: timestamp 1,000,600,000 and position 600,000 give a window start of
        // 1,000,000,000, so a target of 1,000,300,000 seeks to 300,000; targets before the window
        // clamp to 0.
        val windowStart = videoPlayer.currentTimestamp - videoPlayer.currentPosition
        commonPlayerInterface.seekTo((position - windowStart).coerceAtLeast(0L))
    }

    fun setVodProgramStartTime(startTime: Long) {
        // Stored only; no shown code reads it.
        vodProgramStartTimeSec = startTime
    }

    private fun setupRestrictionObserve(playerDataSource: PlayerDataSource) {
        // check required params
        if (!playerDataSource.isValidRestrictionApiConfigData()) {
            Loggi.w("RESTRICTIONS_IS_NOT_CONFIGURED ", "Restrictions api config is not valid")
            return
        }

        Loggi.w("RESTRICTIONS_IS_CONFIGURED ", "Try to start to observe restrictions")
        // Any previous observer is stopped before it is replaced, so only one polls restrictions.
        restrictionsResolver?.stopObserveRestrictions()
        // This player is the listener, so the resolver drives startRestriction and startMainVideo.
        restrictionsResolver = RestrictionsResolver(
            this,
            playerDataSource.restrictionsApiInfo.restrictionsRefreshPeriod,
            playerDataSource.restrictionsRepository,
            playerDataSource.geoInfo
        )

        // Start to observe restrictions
        restrictionsResolver?.startObserveRestrictions()
    }

    private fun isGeoBlocked(playerDataSource: PlayerDataSource): Boolean {
        // Forbidden countries win over allowed ones, and an empty allowed list admits every
        // country not forbidden. Example: allowed [A, B] with country C is blocked; allowed empty
        // and forbidden [C] blocks C only.
        val country = playerDataSource.geoInfo.country
        val allowedCountries = playerDataSource.geoBlockApiInfo.allowedCountries
        val forbiddenCountries = playerDataSource.geoBlockApiInfo.forbiddenCountries
        return !((allowedCountries.isEmpty() || allowedCountries.contains(country))
                && !forbiddenCountries.contains(country))
    }

    private fun showGeoBlock() {
        val context = videoContainer.context ?: return
        // The flag stays set until startMainVideo clears it.
        tracker?.setGeoblockFlag(true)
        val geoRestrictionsReplacementUrl =
            playerDataSource?.geoBlockApiInfo?.geoRestrictionsReplacementUrl
        // With no replacement URL, the player is removed and a centred white message is added to
        // the container instead.
        if (geoRestrictionsReplacementUrl != null) {
            // We have replacement url to show instead of geo block message
            showReplacement(geoRestrictionsReplacementUrl, VideoPlayer.ContentType.GEO_BLOCKED(VideoPlayer.State.PREPARING))
        } else {
            // Default behaviour - remove player from screen and show geo block message
            disableStreamPlayer(false)

            val textView = TextView(context)
            textView.gravity = Gravity.CENTER
            textView.text = context.getString(R.string.geo_block_message)
            textView.setTextColor(Color.WHITE)
            videoContainer.addView(textView)
            // The view model is told the main video started even though only the message is shown.
            callbacks.onStartMainVideo()
        }
    }

    private fun showRestriction() {
        Loggi.d("show restriction")
        // An empty replacement URL selects the default blackout. Otherwise the URL plays as a
        // RESTRICTION stream.
        val restrictionsReplacementUrl = playerDataSource?.restrictionsApiInfo?.restrictionsReplacementUrl.orEmpty()
        // Kept so startMainVideo knows whether the default blackout hid the surface.
        isNeedDefaultBlackout = restrictionsReplacementUrl.isEmpty()
        if (!isNeedDefaultBlackout) {
            showReplacement(restrictionsReplacementUrl, VideoPlayer.ContentType.RESTRICTION(VideoPlayer.State.PREPARING))
        } else {
            startDefaultBlackout()
        }
    }

    /** Plays [url] in place of the main video, as [contentType]. */
    private fun showReplacement(url: String, contentType: VideoPlayer.ContentType) {
        // The replacement gets its own source info of unknown video type, and no P2P configuration
        // is passed on prepare.
        val sourceInfo = SourceInfo(VideoType.UNKNOWN, MainStream(url), 0L, 0L, Int.MAX_VALUE, null)
        // The panel starts from an empty position with autoplay and no callbacks object, so its
        // actions reach no handler here.
        videoPanelPresenter.start(PlaybackPosition.emptyPlaybackPosition, true, null)
        commonPlayerInterface.setState(contentType)
        (commonPlayerInterface as? VideoPlayerImpl)?.prepare(sourceInfo, null)
        postState(VideoPlayer.State.STARTED)
    }

    private fun startDefaultBlackout() {
        Loggi.w("Restriction replacement url is null, empty, or broken. Hide player and show default message")
        disableStreamPlayer(false)
        // The view model learns whether this is the default blackout and can show its own message.
        callbacks.onBlackoutStart(isNeedDefaultBlackout)
        postState(VideoPlayer.State.STOPPED)
    }

    override fun startRestriction() {
        // Repeated restriction signals while a replacement stream plays are ignored.
        if (videoPlayer.contentType is VideoPlayer.ContentType.RESTRICTION) return
        Loggi.d("Try to start restriction")
        tracker?.setBlackoutFlag(true)
        tracker?.blackoutStart()
        showRestriction()
    }

    override fun startMainVideo() {
        // Both blocking flags are cleared, since the main stream plays again.
        tracker?.setBlackoutFlag(false)
        tracker?.setGeoblockFlag(false)
        Loggi.d("Try to stop restriction")
        callbacks.onBlackoutFinish(isNeedDefaultBlackout)
        // Only the default blackout hid the surface and panel; a replacement stream left them
        // visible.
        if (isNeedDefaultBlackout) {
            enableStreamPlayer()
        }
        playerDataSource?.let { showMainVideo(it.sourceInfo, it.isAutoPlaybackMainVideo) }
    }

    private fun disableStreamPlayer(isBlackout: Boolean) {
        // Only the video surface is hidden; the view and its added children stay.
        videoContainer.videoSurfaceView?.visibility = View.INVISIBLE
        videoPanelPresenter.hide()
        callbacks.onStreamPlayerDisabled(isBlackout)
    }

    private fun enableStreamPlayer() {
        videoContainer.videoSurfaceView?.visibility = View.VISIBLE
        videoPanelPresenter.show()
        callbacks.onStreamPlayerEnabled()
    }

    /** The player size that auto capping keeps the video track within; height comes first. */
    fun setMaxResolution(height: Int, width: Int) {
        // Non-positive sizes mean no limit, for example (0, 1280) caps only the width.
        maxVideoHeight = if (height > 0) height else Int.MAX_VALUE
        maxVideoWidth = if (width > 0) width else Int.MAX_VALUE
        applyTrackLimits()
    }

    fun setForceCappingBitrate(bitrateBps: Int?) {
        // A null or non-positive value removes this cap.
        forceCappingBitrate = if (bitrateBps != null && bitrateBps > 0) bitrateBps else Int.MAX_VALUE
        applyTrackLimits()
    }

    fun setAestheteCappingBitrate(bitrateBps: Int?) {
        aestheteCappingBitrate = if (bitrateBps != null && bitrateBps > 0) bitrateBps else Int.MAX_VALUE
        applyTrackLimits()
    }

    fun setAutoCappingIsEnabled(isEnabled: Boolean) {
        isAutoCappingEnabled = isEnabled
        applyTrackLimits()
    }

    private fun applyTrackLimits() {
        val player = exoPlayer ?: return
        val builder = player.trackSelectionParameters.buildUpon()
            .setMaxVideoBitrate(minOf(forceCappingBitrate, aestheteCappingBitrate))
        if (isAutoCappingEnabled) builder.setMaxVideoSize(maxVideoWidth, maxVideoHeight)
        else builder.clearVideoSizeConstraints()
        // A chosen quality replaces the whole size limit set just above: q720p under a 1920x1080
        // auto cap becomes unlimited width by 720 height.
        when (selectedQuality) {
            Quality.q1080p -> builder.setMaxVideoSize(Int.MAX_VALUE, 1080)
            Quality.q720p -> builder.setMaxVideoSize(Int.MAX_VALUE, 720)
            Quality.q480p -> builder.setMaxVideoSize(Int.MAX_VALUE, 480)
            Quality.q360p -> builder.setMaxVideoSize(Int.MAX_VALUE, 360)
            Quality.q240p -> builder.setMaxVideoSize(Int.MAX_VALUE, 240)
            Quality.Auto -> Unit
        }
        // Nothing is applied without an ExoPlayer, but the values are kept for the next call.
        player.trackSelectionParameters = builder.build()
    }

    override fun setQuality(quality: Quality?): Boolean {
        // Null leaves the current quality in place and reports false.
        quality ?: return false
        selectedQuality = quality
        applyTrackLimits()
        return true
    }

    override fun getQuality(): Quality = selectedQuality

    fun pauseForVodList() {
        // Only a playing stream is paused, so a stream the user had paused is not resumed
        // afterwards.
        if (videoPlayer.currentState == VideoPlayer.State.STARTED) {
            isPausedForVodList = true
            pause()
        }
    }

    fun finishVodListPauseIfNeeded(resumeIfPaused: Boolean) {
        if (isPausedForVodList) {
            isPausedForVodList = false
            // The flag is cleared even when the caller does not want playback to resume.
            if (resumeIfPaused) resume()
        }
    }

    /** Leaving the screen pauses playback unless the configuration keeps it playing. */
    fun hidePlayer(isPlayingInBackground: Boolean) {
        // Restriction polling stops even when playback continues in the background.
        isPlayerHidden = true
        restrictionsResolver?.stopObserveRestrictions()
        if (!isPlayingInBackground) pause()
    }

    fun resumeFromBackground(isPlayingInBackground: Boolean) {
        isPlayerHidden = false
        // Polling restarts on return, even when playback kept running in the background.
        restrictionsResolver?.startObserveRestrictions()
        if (!isPlayingInBackground) resume()
    }

    fun resumeSession() = resume()

    override fun pause() {
        // Pausing and resuming work only by posting a state; the core acts on it through setState.
        postState(VideoPlayer.State.PAUSED)
    }

    override fun resume() {
        postState(VideoPlayer.State.STARTED)
    }

    override fun stop() {
        // The listener is removed first, so the STOPPED post below triggers no further listener
        // callbacks.
        exoPlayer?.removeListener(playerListener)
        restrictionsResolver?.stopObserveRestrictions()
        restrictionsResolver = null
        mHeartbeatTracker?.release()
        mHeartbeatTracker = null
        adManager.release()
        stopTvisService()
        postState(VideoPlayer.State.STOPPED)
        // P2P delivery ends with the player's stream; the next one builds its own
        TeleportInstanceHolder.release()
        // Only the children are cancelled, so the job can host new loops after another start();
        // the init timestamp loop is not started again.
        job.cancelChildren()
    }

    fun trackMainContentError(errorTitle: String?, errorCode: String?, errorId: ErrorId?) {
        // The error message slot is always sent as null.
        tracker?.mainContentError(errorTitle, null, errorCode, errorId)
    }

    fun setIsInPictureOnPicture(isInPip: Boolean) {
        // Read by isAdNotAllowed, so entering PiP blocks any new ad.
        isInPictureInPicture = isInPip
    }

    /** Ends the current ad slot as if it had run out, so content follows. */
    fun skipAdToContent() = adManager.skipCurrentAd()

    /** Drops the current ad without finishing its slot (the player is being torn down or restarted). */
    fun abortAdSlot() {
        // The container is hidden here because no finish callback is expected to hide it.
        adManager.abortCurrentAd()
        adContainer.visibility = View.GONE
    }

    /**
     * The EPG's current program URL wins over the data source's; with neither set the result is
     * empty, which keeps the overlay from starting.
     */
    private fun getTvisUrl(): String = epgProvider?.getCurrentTvisUrl() ?: playerDataSource?.tvisServerUrl.orEmpty()

    fun startTvisServiceIfNeed() {
        val source = playerDataSource ?: return
        val tvisUrl = getTvisUrl()
        // The interactive overlay starts only when enabled, allowed by the schedule, given a
        // non-blank URL and no advert is playing; an existing instance is released before a new one
        // is built.
        if (!source.useTvisModule || !isTvisAllowed || tvisUrl.isBlank() || adManager.isAdPlaying()) return

        // Releasing first keeps only one overlay instance bound to the container.
        tvisSDK?.release()
        tvisSDK = TvisSDK.Builder()
            .setContainer(tvisContainerView)
            .setUrl(tvisUrl)
            .setEventsListener(object : TvisEventsListener {
                override fun interactiveRequest() {
                    // Each overlay event is passed to the tracker with no extra data.
                    tracker?.tvisRequest(null)
                }

                override fun interactiveStart() {
                    tracker?.tvisStart(null)
                }

                override fun interactiveEnd() {
                    tracker?.tvisEnd(null)
                }

                override fun interactiveExpanded() {
                    tracker?.tvisExpanded(null)
                }

                override fun interactiveError(error: Throwable) {
                    tracker?.tvisError(error, null)
                }
            })
            .setOnUrlClickListener(adSettings.onURLClick)
            .setDisplayAtMaxGapSec(source.tvisDisplayAtMaxGapSec)
            .setUserAgent(playerConfiguration.userAgent)
            .build()

        // The overlay starts from the current wall clock; the timestamp loop then keeps it on
        // stream time.
        tvisSDK?.start(System.currentTimeMillis())
    }

    private fun stopTvisService() {
        // Clearing the reference makes isTvisPlayingNow false and lets the overlay start again
        // later.
        tvisSDK?.release()
        tvisSDK = null
    }

    // --- ValvoroTvPlayerApi ---

    override fun getPlayingVideoFormat(): String? = exoPlayer?.videoFormat?.sampleMimeType

    /**
     * 0 stands for no data source.
     */
    override fun getVideoId(): Int = playerDataSource?.videoId ?: 0

    /**
     * media3 reports Format.NO_VALUE (-1) for an unknown bitrate, and it is passed on as is.
     */
    override fun getCurrentBandwidth(): Long = exoPlayer?.videoFormat?.bitrate?.toLong() ?: 0L

    override fun getBitrate(): Int = exoPlayer?.videoFormat?.bitrate ?: 0

    /**
     * Watch time is not counted by this player and is always 0.
     */
    override fun getSummaryWatchTime(): Int = 0

    override fun setToolbarListener(toolbarListener: ValvoroPlayerToolbarListener) {
        // Stored only; no shown code calls it.
        this.toolbarListener = toolbarListener
    }

    /**
     * Same effect as assigning the property, whose setter is renamed on the JVM.
     */
    override fun setAdEventsListener(listener: AdEventsListener) {
        adEventsListener = listener
    }

    /**
     * Shows the video view; given a stream ([info], another stream of the same session) it
     * switches playback to it.
     */
    @Deprecated("Internal method. Will be removed from API")
    override fun showVideo(
        isContentAvailable: Boolean,
        isResetContentAvailable: Boolean,
        isManuallySwitched: Boolean,
        info: SourceInfo?,
    ) {
        // The view is hidden when content is unavailable, and without a new stream nothing else
        // changes.
        videoContainer.visibility = if (isContentAvailable) View.VISIBLE else View.INVISIBLE
        if (!isContentAvailable || info == null) return
        // A null data source stays null, yet the given stream is still shown.
        playerDataSource = playerDataSource?.copy(sourceInfo = info)
        showMainVideo(info, autoPlay = true)
    }

    override fun enableSubtitles(subtitle: Subtitle?): Boolean {
        // The argument is not read; the core moves on to its next subtitle and the call reports
        // true.
        commonPlayerInterface.selectNextSubtitle()
        return true
    }

    override fun disableSubtitles(): Boolean {
        val player = exoPlayer ?: return false
        // The whole text track type is turned off; false means there was no ExoPlayer to change.
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).build()
        return true
    }

    override fun getVolumeState(): VolumeState =
        if ((exoPlayer?.volume ?: 1f) > 0f) VolumeState.ENABLED else VolumeState.MUTED

    override fun setVolume(volume: Float) {
        exoPlayer?.volume = volume
    }

    override fun setVolumeEnabled(enabled: Boolean) {
        // The core keeps the volume to restore; the view model is told the new muted flag.
        if (enabled) commonPlayerInterface.restoreVolume() else commonPlayerInterface.muteVolume()
        callbacks.onMute(!enabled)
    }

    override fun getState(): VideoPlayer.State = videoPlayer.currentState

    /**
     * 0 when no ExoPlayer is present.
     */
    override fun getCurrentWindowIndex(): Int = exoPlayer?.currentMediaItemIndex ?: 0

    override fun setContent(content: Content) {
        // Mode switching is left wholly to the content switcher.
        contentSwitcher.onSwitchContentMode(content)
    }

    override fun getCurrentPlaybackPosition(): Long = videoPlayer.currentPosition

    override fun getContentType(): VideoPlayer.ContentType = videoPlayer.contentType

    /**
     * An unknown duration (C.TIME_UNSET), typical for live streams, is reported as 0.
     */
    override fun getDuration(): Long = exoPlayer?.duration?.takeIf { it != C.TIME_UNSET } ?: 0L

    /**
     * Without a player this reads 0, while getVolumeState treats the same case as enabled.
     */
    override fun getVolume(): Float = exoPlayer?.volume ?: 0f

    override fun getFullScreenState(): Boolean = true

    override fun getTitle(): String = playerDataSource?.title.orEmpty()

    /**
     * False without a player or when the current item cannot be seeked.
     */
    override fun getSeekState(): Boolean = exoPlayer?.isCurrentMediaItemSeekable ?: false

    /**
     * The stream's wall-clock time of the shown frame, in ms since the epoch.
     */
    override fun getCurrentTime(): Date? = Date(videoPlayer.currentTimestamp)
}
