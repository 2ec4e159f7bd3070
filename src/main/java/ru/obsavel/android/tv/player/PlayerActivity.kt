/*
 * Plays a title chosen by a serialized PlayerFactoryProvider from the launching intent in an
 * ExoPlayer, with leanback transport controls, IMA ads, subtitles, an HbbTV overlay, quality and
 * aspect choices, and memory and network tuning. onCreate builds the factory and its up-next
 * loader, then passes every load status from prepareData to one LoadStatusHandler.
 * initializePlayer, setupPlayer, startMemoryGuard and the collect... methods are public entry
 * points that this class never calls itself. initializePlayer must run before the others, since
 * they read the player, track selector, preload controller and network profile it creates.
 * onPause, onUserLeaveHint and onDestroy touch those objects only once isPlayerInitialized is set.
 */
package ru.obsavel.android.tv.player

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.viewModels
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.app.VideoSupportFragment
import androidx.leanback.app.VideoSupportFragmentGlueHost
import androidx.leanback.media.PlaybackGlue
import androidx.leanback.widget.Action
import androidx.leanback.widget.OnActionClickedListener
import androidx.leanback.widget.PlaybackControlsRow
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import android.os.SystemClock
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.BandwidthMeter
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.ui.SubtitleView
import androidx.media3.ui.leanback.LeanbackPlayerAdapter
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ru.obsavel.android.UserRepository
import ru.obsavel.android.admodule.AdManager
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.ChannelOneApi
import ru.obsavel.android.dao.model.event.SignInOutEvent
import ru.obsavel.android.dao.model.kino.Parentable
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.player.core.extensions.getSettingsRepository
import ru.obsavel.android.player.core.statistics.AdPosition
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.databinding.ViewPlayerBinding
import ru.obsavel.android.tv.player.channelOne.project.VideoFactory
import ru.obsavel.android.tv.player.channelOne.project.observeErrorAds
import ru.obsavel.android.tv.player.channelOne.project.showAgeLabelOnAdsCompleted
import ru.obsavel.android.tv.player.channelOne.stream.AdCompletionHandler
import ru.obsavel.android.tv.player.channelOne.stream.SeekDeltaCollector
import ru.obsavel.android.tv.player.channelOne.stream.StreamFactory
import ru.obsavel.android.tv.player.channelswitch.LiveChannelSwitcher
import ru.obsavel.android.tv.player.channelswitch.ChannelSwitchKeyMapperKt
import ru.obsavel.android.tv.player.component.DebugAction
import ru.obsavel.android.tv.player.component.FeedbackAction
import ru.obsavel.android.tv.player.component.SettingsAction
import ru.obsavel.android.tv.player.component.isPipCompatible
import ru.obsavel.android.tv.player.factory.MediaItemData
import ru.obsavel.android.tv.player.factory.PlayNextLoader
import ru.obsavel.android.tv.player.factory.PlayerAbstractFactory
import ru.obsavel.android.tv.player.factory.PlayerFactoryProvider
import ru.obsavel.android.tv.player.hbbtv.HbbTvManager
import ru.obsavel.android.tv.player.preload.PlayerPreloadController
import ru.obsavel.android.tv.player.subtitle.PkvsHlsExtractorFactory
import ru.obsavel.android.tv.player.subtitle.PkvsMediaSourceFactory
import ru.obsavel.android.tv.ui.daydream.UserEvent
import ru.obsavel.android.tv.ui.fragment.guideStep.PlayerSettingsStepFragment
import ru.obsavel.android.tv.ui.util.AspectRatio
import ru.obsavel.android.tv.ui.util.FragmentDispatcher
import ru.obsavel.android.tv.util.adverts.AdCountdownHelper
import ru.obsavel.android.tv.util.adverts.AdvertisementManager
import ru.obsavel.android.tv.util.adverts.FadvertsManager
import ru.obsavel.android.tv.util.adverts.MidRollManager
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.playback.AggressiveBandwidthMeter
import ru.obsavel.android.tv.util.playback.NetworkProfileManager
import ru.obsavel.android.tv.util.playback.NetworkSpeedProber
import ru.obsavel.android.tv.util.playback.PlaybackConfig
import ru.obsavel.android.tv.util.playback.PlaybackMemoryCoordinator
import ru.obsavel.android.tv.util.playback.PlaybackMemoryMode
import ru.obsavel.android.tv.util.playback.PlaybackStartupHintStore
import ru.obsavel.android.tv.util.playback.PlayerDataSourceFactoryProvider
import ru.obsavel.android.tv.util.playback.StartupPlaybackOptimizer
import ru.obsavel.android.tv.util.sendUserEvent
import android.util.Log
import ru.obsavel.android.viewmodels.SubtitlesInteractor

/**
 * The player of movies, episodes, project videos, trailers and live channels. What it plays comes
 * from the [PlayerFactoryProvider] in the intent: the factory loads the data, runs the parental
 * check, and hands out the media items and the transport controls glue.
 */
@androidx.annotation.OptIn(UnstableApi::class)
@AndroidEntryPoint
class PlayerActivity : Hilt_PlayerActivity() {

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var channelOneApi: ChannelOneApi

    @Inject
    lateinit var adManager: AdManager

    @Inject
    lateinit var subtitlesInteractor: SubtitlesInteractor

    /**
     * startProbe runs in onCreate, initializePlayer reads the probe's initial profile to seed
     * NetworkProfileManager, and onDestroy always cancels the probe, even when the player was
     * never built.
     */
    @Inject
    lateinit var networkSpeedProber: NetworkSpeedProber

    @Inject
    lateinit var playbackStartupHintStore: PlaybackStartupHintStore

    @Inject
    lateinit var factory: PlayerViewModel.Factory

    @Inject
    lateinit var playbackResolvedUriStore: PlaybackResolvedUriStore

    @Inject
    lateinit var playerFeedbackManager: PlayerFeedbackManager

    @Inject
    lateinit var playerDataSourceFactoryProvider: PlayerDataSourceFactoryProvider

    /**
     * Built lazily on first access from the saved-state handle and a QualityRepository;
     * qualityRepository.qualityProvider.defaultValue serves elsewhere as the automatic quality
     * label.
     */
    val playerViewModel: PlayerViewModel by viewModels {
        viewModelFactory {
            initializer { factory.build(createSavedStateHandle(), QualityRepository(ObsaVelQualityProvider())) }
        }
    }

    /**
     * Each read calls getSettingsRepository again; no value is cached in the activity.
     */
    val settingsRepository: SettingsRepository
        get() = getSettingsRepository()

    /** The live ads API goes through the same ChannelOne client. */
    val channelOneService: ChannelOneApi
        get() = channelOneApi

    /**
     * These five fields are set in onCreate only after a provider is found, so they stay
     * unassigned when the intent carries none and the activity finishes early.
     */
    lateinit var viewBinding: ViewPlayerBinding
    lateinit var playerFactory: PlayerAbstractFactory
    lateinit var nextRowProvider: PlayNextLoader
    lateinit var videoFragment: VideoSupportFragment
    lateinit var transactionDispatcher: FragmentDispatcher

    /**
     * Assigned in initializePlayer; reading any of them earlier throws
     * UninitializedPropertyAccessException, so callers check isPlayerInitialized first.
     */
    lateinit var player: ExoPlayer
    lateinit var trackSelector: DefaultTrackSelector
    lateinit var bandwidthMeter: BandwidthMeter
    lateinit var networkProfileManager: NetworkProfileManager
    lateinit var leanbackPlayerAdapter: LeanbackPlayerAdapter
    lateinit var advertisementManager: AdvertisementManager
    lateinit var midRollManager: MidRollManager
    private lateinit var preloadController: PlayerPreloadController
    private lateinit var adsLoader: ImaAdsLoader
    private lateinit var fadvertsManager: FadvertsManager
    private lateinit var adCountdownHelper: AdCountdownHelper
    private lateinit var memoryCoordinator: PlaybackMemoryCoordinator
    private var playbackReportingManager: PlaybackReportingManager? = null
    private lateinit var startupOptimizer: StartupPlaybackOptimizer
    private lateinit var metricsLogger: PlaybackMetricsLogger
    /**
     * Zero means no rebuffer is open; otherwise it holds the elapsedRealtime value at which the
     * current rebuffer began.
     */
    private var rebufferStartedAtMs = 0L
    /**
     * Counts rebuffers for the activity's whole life; a value of 1 at resolution tells the metrics
     * logger this was the first stall.
     */
    private var rebufferCount = 0
    private var hbbTvManager: HbbTvManager? = null
    private var controlsGlue: PlaybackGlue? = null

    /**
     * Computed once with isLive = false, and every track selector this activity builds uses it,
     * live channels included.
     */
    private val adaptiveConfig = PlaybackConfig.AdaptiveSelection.forContent(isLive = false)
    val abrBandwidthFraction: Float = adaptiveConfig.bandwidthFraction
    val abrMinDurationForQualityIncreaseMs: Int = adaptiveConfig.minDurationForQualityIncreaseMs

    /** Ad events with the content position and the kind of break they belong to. */
    val adsChannel = MutableSharedFlow<Triple<AdEvent, Long, AdPosition>>()
    /**
     * initializePlayer's IMA error listener launches emitAdError for each ad error event.
     */
    val errorAdsChannel = MutableSharedFlow<AdErrorEvent>()

    /** Where playback starts; a factory sets it when the viewer chose to resume. */
    var resumePlaybackPosition: Long = 0L

    /**
     * Makes initializePlayer run only once. It also tells onPause, onUserLeaveHint and onDestroy
     * whether the player-related lateinit fields exist.
     */
    private var isPlayerInitialized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ViewPlayerBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // A missing extra, or one of another type, yields null, and the early return leaves every
        // factory-related field unassigned.
        val provider = providerFrom(intent)
        if (provider == null) {
            finish()
            return
        }
        Analytics.sendEvent(provider.analyticsState)
        // The factory must exist first, because the up-next loader comes from it and the video
        // fragment comes from that loader.
        playerFactory = provider.provide(this)
        nextRowProvider = playerFactory.createUpNextLoader()
        videoFragment = nextRowProvider.provideVideoFragment()
        transactionDispatcher = FragmentDispatcher(this, R.id.content_fragment)
        // Started this early so a first measurement can be under way before initializePlayer asks
        // for the initial network profile.
        networkSpeedProber.startProbe(this)

        lifecycleScope.launch {
            // A factory with nothing to load returns null and is treated as one immediate Success
            // status.
            val statuses = playerFactory.prepareData(this@PlayerActivity) ?: flowOf(LoadStatus.Success<Any>())
            // One handler receives every status in order, together with the saved instance state;
            // the collection stops when the activity's lifecycle scope is cancelled.
            val handler = LoadStatusHandler(this@PlayerActivity, savedInstanceState)
            statuses.collect { handler.handle(it) }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so sign-in and sign-out events are delivered
        // only while the activity is visible.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignInOutEvent(event: SignInOutEvent) {
        // onSignInOut suspends, so it runs in a coroutine tied to the activity rather than on the
        // EventBus thread call.
        lifecycleScope.launch { onSignInOut(event) }
    }

    fun initializePlayer() {
        // A second call returns at once; the flag is set before any object is built.
        if (isPlayerInitialized) return
        isPlayerInitialized = true
        // The wrapper sits over the process-wide DefaultBandwidthMeter singleton, and the same
        // instance goes to the player, the data source transfer listener, the preload controller
        // and the metrics logger, so all of them read one estimate.
        val meter = AggressiveBandwidthMeter(DefaultBandwidthMeter.getSingletonInstance(this))
        bandwidthMeter = meter
        // The adaptive factory gets, in order, the minimum buffered time before switching up, the
        // maximum before switching down, the library default retained after discard, and the share
        // of estimated bandwidth to use.
        trackSelector = DefaultTrackSelector(
            this,
            AdaptiveTrackSelection.Factory(
                abrMinDurationForQualityIncreaseMs,
                adaptiveConfig.maxDurationForQualityDecreaseMs,
                AdaptiveTrackSelection.DEFAULT_MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS,
                abrBandwidthFraction,
            ),
        )
        // The last argument is true when the chosen quality equals the provider's default label;
        // it is read once here and not updated later.
        networkProfileManager = NetworkProfileManager(
            trackSelector,
            networkSpeedProber.getInitialNetworkProfile(this),
            playerViewModel.qualityId.value == playerViewModel.qualityRepository.qualityProvider.defaultValue,
        )
        // Each IMA callback launches a coroutine, because emitAdPosition and emitAdError are
        // suspending calls and the listeners are not.
        adsLoader = ImaAdsLoader.Builder(this)
            .setAdEventListener { event -> lifecycleScope.launch { emitAdPosition(event) } }
            .setAdErrorListener { event -> lifecycleScope.launch { emitAdError(event) } }
            .build()
        // The meter's transfer listener sees every byte the data sources move, and that feeds the
        // bitrate estimate.
        val dataSourceFactory = playerDataSourceFactoryProvider.createDataSourceFactory(this, meter.transferListener)
        // The ads-loader provider lambda returns the adsLoader assigned just above, so local ad
        // insertion and the rest of the activity share one loader.
        val mediaSourceFactory = PkvsMediaSourceFactory(dataSourceFactory, PkvsHlsExtractorFactory(), playbackResolvedUriStore)
            .setLocalAdInsertionComponents({ adsLoader }, PlayerActivityAdViewProvider(this))
        player = ExoPlayer.Builder(this)
            .setTrackSelector(trackSelector)
            .setBandwidthMeter(meter)
            .setLoadControl(DefaultLoadControl())
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
        // ImaAdsLoader needs its player set before media with ad tags is prepared; play only calls
        // prepare later, after the setup methods run.
        adsLoader.setPlayer(player)
        // The position refresh period for the leanback controls is UPDATE_PERIOD_MS.
        leanbackPlayerAdapter = LeanbackPlayerAdapter(this, player, UPDATE_PERIOD_MS)
        preloadController = PlayerPreloadController(this, mediaSourceFactory, meter)
        // The network profile is passed as a function, so the ad managers read the latest profile
        // whenever they ask instead of a copy taken now.
        advertisementManager = AdvertisementManager(player, adsLoader, preloadController, networkProfileManager::getLastProfile)
        midRollManager = MidRollManager(player, preloadController) { networkProfileManager.lastProfile }
        // FadvertsManager is built here but stays off until the listener enables it for a live
        // item.
        fadvertsManager = FadvertsManager(player, midRollManager, channelOneApi, adManager, userRepository, lifecycleScope)
        adCountdownHelper = AdCountdownHelper(player, viewBinding.adWarningContainer, viewBinding.adWarning, midRollManager)
        player.addListener(adCountdownHelper)
        // Kept nullable and accessed with ?. by setVideo and release; enable runs immediately, so
        // reporting covers the first item.
        playbackReportingManager = PlaybackReportingManager(
            player,
            lifecycleScope,
            { playerViewModel.postPlayerPlayback(it) },
            { playerViewModel.postPlayerError(it) },
        ).also { it.enable() }
        // The startup quality hold is a debug-mode tool.
        startupOptimizer = StartupPlaybackOptimizer(
            this,
            StartupPlaybackOptimizer.shouldEnable(false, playerViewModel.isShowDebugInfo.value),
            false,
            TAG,
            player,
            trackSelector,
            meter,
            networkProfileManager,
            networkSpeedProber,
            playbackStartupHintStore,
            lifecycleScope,
            HINT_CAPTURE_WINDOW_MS,
        )
        // As an analytics listener, the logger receives player events from here on, and onDestroy
        // releases it.
        metricsLogger = PlaybackMetricsLogger(player, meter, networkProfileManager)
        player.addAnalyticsListener(metricsLogger)
        // Every change of the video input format is passed to the startup optimizer as the format
        // being rendered.
        player.addAnalyticsListener(object : AnalyticsListener {
            override fun onVideoInputFormatChanged(
                eventTime: AnalyticsListener.EventTime,
                format: Format,
                decoderReuseEvaluation: DecoderReuseEvaluation?,
            ) = startupOptimizer.onRenderedFormat(format)
        })
        // Registered after every object its callbacks touch (optimizer, metrics logger, preload
        // controller, fadverts manager) has been assigned, so no callback can reach an unassigned
        // field.
        player.addListener(playerListener)
        // Added once the player exists: the observer resumes playback on every ON_RESUME.
        lifecycle.addObserver(PlayObserver(this))
    }

    /** Polls the heap and moves the memory coordinator between its modes. */
    fun startMemoryGuard() {
        // Each mode change is applied to both the network profile and the preload controller, so
        // this method must run after initializePlayer. Entering CRITICAL also launches
        // evaluateHeapPressure.
        memoryCoordinator = PlaybackMemoryCoordinator(
            applyNetworkPressure = { networkProfileManager.onMemoryPressure(it) },
            applyPreloadMode = { preloadController.setMemoryMode(it) },
            onCriticalMode = { lifecycleScope.launch { evaluateHeapPressure() } },
        )
        // The loop runs until the lifecycle scope is cancelled at destroy, and a later call starts
        // a second loop with a new coordinator.
        lifecycleScope.launch {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            while (isActive) {
                val runtime = Runtime.getRuntime()
                // Heap in use is allocated minus free. Against a 512 MB maximum, 400 MB used gives
                // 0.78 and MODERATE, and 470 MB gives 0.92 and CRITICAL.
                val used = runtime.totalMemory() - runtime.freeMemory()
                val usedShare = used.toFloat() / runtime.maxMemory()
                val memoryInfo = ActivityManager.MemoryInfo().also { activityManager.getMemoryInfo(it) }
                memoryCoordinator.setMode(
                    when {
                        // The system's lowMemory flag forces CRITICAL whatever the app's own heap
                        // share is.
                        memoryInfo.lowMemory || usedShare > CRITICAL_HEAP_SHARE -> PlaybackMemoryMode.CRITICAL
                        usedShare > MODERATE_HEAP_SHARE -> PlaybackMemoryMode.MODERATE
                        else -> PlaybackMemoryMode.NORMAL
                    },
                )
                // The heap is checked every MEMORY_POLL_MS, 5 s.
                delay(MEMORY_POLL_MS)
            }
        }
    }

    /**
     * The parental check runs before anything plays; a rejected title closes the player.
     */
    fun setupPlayer() {
        // The first lambda runs when the check passes and the second when it fails; nothing is
        // built or played before the first one.
        playerFactory.createParentable().parentableCheck(
            this,
            {
                // The glue attaches to the video fragment through its host, and it is kept in
                // controlsGlue.
                val glue = playerFactory.createPlaybackGlue(this, true, actionListener)
                glue.host = VideoSupportFragmentGlueHost(videoFragment)
                controlsGlue = glue
                // Up-next loading and media loading run in separate coroutines, so a slow up-next
                // row never delays the first item.
                lifecycleScope.launch { nextRowProvider.upNextLoad() }
                lifecycleScope.launch {
                    // The factory receives a loader for VAST files, and every item its flow emits
                    // replaces the current one via play.
                    playerFactory.createMediaItem { url -> userRepository.loadVastFile(url) }
                        .collect { play(it) }
                }
            },
            { finish() },
        )
    }

    private fun play(data: MediaItemData) {
        // resetPosition wins, then an explicit positive start, then the resume position. With
        // resetPosition false, startPositionMs 0 and resumePlaybackPosition 90_000, playback
        // starts at 90 s.
        val startPosition = when {
            data.resetPosition -> 0L
            data.startPositionMs > 0L -> data.startPositionMs
            else -> resumePlaybackPosition
        }
        // The optimizer is told before setMediaItem, so it can prepare for the new item before the
        // player loads it.
        startupOptimizer.onBeforeSetMediaItem(data.mediaItem, "media_item")
        // setMediaItem replaces the whole playlist, so at most the one next item added below
        // follows it.
        player.setMediaItem(data.mediaItem, startPosition)
        data.nextPlaylistItem?.let { player.addMediaItem(it) }
        // Pause-roll ads are reset for every item; the countdown below runs only when the item has
        // mid-roll ads.
        advertisementManager.setNewVideo(data.pauseRollAds, data.mediaItem)
        if (data.midRollAds != null) {
            midRollManager.setNewVideo(data.midRollAds, data.mediaItem)
            adCountdownHelper.enable()
        } else {
            adCountdownHelper.disable()
        }
        playbackReportingManager?.setVideo(data.video)
        // prepare starts loading, and playWhenReady then begins playback as soon as enough is
        // buffered.
        player.prepare()
        player.playWhenReady = true
    }

    fun collectToCaptionState() {
        lifecycleScope.launch {
            // Turning captions off disables the text track type in the selector, so no subtitle
            // track is selected, and the view is hidden as well.
            subtitlesInteractor.subtitleState.collect { enabled ->
                trackSelector.setParameters(
                    trackSelector.buildUponParameters().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !enabled),
                )
                viewBinding.subtitlesView.visibility = if (enabled) View.VISIBLE else View.GONE
            }
        }
        lifecycleScope.launch {
            // The library default fraction (0.0533) is multiplied by the setting's scale; a scale
            // of 1.5 gives about 0.08 of the view height.
            subtitlesInteractor.subtitleSettingRepository.captionSize.collect { size ->
                viewBinding.subtitlesView.setFractionalTextSize(SubtitleView.DEFAULT_TEXT_SIZE_FRACTION * size.scale)
            }
        }
    }

    /** Subtitles step aside while the HbbTV interactive layer is shown. */
    fun collectHbbTvSubtitleState() {
        // Each call creates a new WebView and manager and replaces the reference that onDestroy
        // destroys.
        val manager = HbbTvManager(WebView(this), viewBinding.hbbtvOverlayContainer, lifecycleScope, settingsRepository)
        hbbTvManager = manager
        manager.attach()
        lifecycleScope.launch {
            // The whole subtitle container, not only the subtitle view, is hidden while the
            // interactive layer is visible.
            manager.isInteractiveVisible.collect { visible ->
                viewBinding.subtitleContainer.visibility = if (visible) View.GONE else View.VISIBLE
            }
        }
    }

    fun collectToDebugInfoState() {
        lifecycleScope.launch {
            // collectLatest cancels the inner debug flow whenever the flag changes, so only one
            // debug stream runs at a time.
            playerViewModel.isShowDebugInfo.collectLatest { show ->
                viewBinding.playerInfo.visibility = if (show) View.VISIBLE else View.GONE
                viewBinding.playerInfoRight.visibility = if (show) View.VISIBLE else View.GONE
                // An error in emitDebugInfo is logged and ends that inner flow only; the next flag
                // value starts a fresh one.
                flow<Any?> { emitDebugInfo(this, show) }
                    .catch { onDebugInfoFlowError(it) }
                    .collect { info ->
                        (info as? PlayerViewModel.DebugInfo)?.let {
                            // Emissions that are not DebugInfo are skipped; the two panels are
                            // updated together from one value.
                            viewBinding.playerInfo.text = it.leftPanel
                            viewBinding.playerInfoRight.text = it.rightPanel
                        }
                    }
            }
        }
    }

    /** "Авто" leaves the choice to the network profile; a label like "720p" caps the height. */
    fun collectToQualityState() {
        lifecycleScope.launch {
            // "720p" becomes height 720. The default label, or any other label that is not a
            // number plus "p", becomes null and clears the size limits.
            playerViewModel.qualityId.collect { quality ->
                val height = quality.removeSuffix("p").toIntOrNull()
                val builder = trackSelector.buildUponParameters()
                if (height == null) {
                    builder.clearVideoSizeConstraints()
                } else {
                    // The width limit is Int.MAX_VALUE, so only the height caps track selection.
                    builder.setMaxVideoSize(Int.MAX_VALUE, height)
                }
                trackSelector.setParameters(builder)
            }
        }
    }

    fun collectToAspectRatioState() {
        lifecycleScope.launch {
            // A missing surface view skips that emission, and the next emitted ratio tries again.
            playerViewModel.aspectRatio.collect { ratio ->
                val surface = videoFragment.surfaceView ?: return@collect
                // Any ratio but the default fills the screen; the default keeps the video's own.
                if (ratio != AspectRatio.DEFAULT) {
                    // The surface's existing layout params object is changed in place and set
                    // back, so the view requests a new layout.
                    surface.layoutParams = surface.layoutParams.apply {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                } else {
                    // The fragment sizes the surface to the video again when told its size.
                    val size = player.videoSize
                    // A zero width or height means no video size is known yet, so nothing is
                    // reported; a null callback also means nothing happens.
                    if (size.width > 0 && size.height > 0) {
                        leanbackPlayerAdapter.callback?.onVideoSizeChanged(leanbackPlayerAdapter, size.width, size.height)
                    }
                }
            }
        }
    }

    fun collectToHideControlEvents() {
        lifecycleScope.launch {
            // Only a hide request during playback closes the overlay; a show request does nothing
            // here.
            playerViewModel.isShowControlRow.collect { show ->
                if (!show && player.isPlaying) videoFragment.hideControlsOverlay(true)
            }
        }
    }

    /** Shows the age restriction of the item for a while, e.g. "16+". */
    fun showAgeLabel(item: Parentable) {
        // A null or negative age shows no label at all.
        val age = item.age ?: return
        if (age < 0) return
        viewBinding.ageLabel.text = getString(R.string.player_age_label, age)
        viewBinding.ageLabel.visibility = View.VISIBLE
        // Dropping the pending hide first restarts the AGE_LABEL_MS (10 s) timer when the label is
        // shown again before it hides.
        viewBinding.ageLabel.removeCallbacks(hideAgeLabel)
        viewBinding.ageLabel.postDelayed(hideAgeLabel, AGE_LABEL_MS)
    }

    /**
     * One shared Runnable, so removeCallbacks in showAgeLabel can find and cancel the pending
     * hide.
     */
    private val hideAgeLabel = Runnable { viewBinding.ageLabel.visibility = View.GONE }

    suspend fun handleErrorAds(factory: VideoFactory) {
        // Delegates to observeErrorAds, with the activity passed as both arguments after the
        // factory.
        observeErrorAds(factory, this, this)
    }

    /**
     * Returns a collector for adsChannel entries; it hands each whole triple, with the factory and
     * the activity, to showAgeLabelOnAdsCompleted.
     */
    fun adsCollector(factory: VideoFactory): suspend (Triple<AdEvent, Long, AdPosition>) -> Unit = {
        showAgeLabelOnAdsCompleted(factory, this, it)
    }

    suspend fun observeStream(factory: StreamFactory) {
        // coroutineScope suspends until every child the collector starts in it has finished, or
        // until it is cancelled.
        kotlinx.coroutines.coroutineScope { SeekDeltaCollector(factory, this@PlayerActivity).invoke(this) }
    }

    suspend fun observeAds(player: ExoPlayer, factory: StreamFactory, activity: PlayerActivity) {
        val handler = AdCompletionHandler(factory, activity)
        // Only the ad event is used; the content position and the break kind are ignored. The
        // shared flow never completes, so this suspends until cancelled.
        activity.adsChannel.collect { (event, _, _) -> handler(event) }
    }

    /**
     * The time span of a programme as "HH:mm – HH:mm" in the channel's time zone; the bounds are
     * unix seconds. A programme that already ended shows its title alone.
     */
    fun generateProgramTitle(
        programTitle: String,
        currentDate: Long,
        timeZone: Int,
        programTimeStart: String,
        programTimeEnd: String,
    ): String {
        // A bound that is not a whole number, after trimming, returns the bare title.
        val start = programTimeStart.trim().toLongOrNull() ?: return programTitle
        val end = programTimeEnd.trim().toLongOrNull() ?: return programTitle
        // The end time is compared in milliseconds, so currentDate must be in milliseconds too.
        if (end * 1000L < currentDate) return programTitle
        val format = SimpleDateFormat("HH:mm", Locale.getDefault()).apply {
            // "%+d" always adds a sign, so 3 gives "GMT+3" and -5 gives "GMT-5"; a new formatter
            // is made per call because SimpleDateFormat is not thread-safe.
            this.timeZone = TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", timeZone))
        }
        // With start 3600 and timeZone 3, the start reads 04:00 (01:00 UTC plus three hours); the
        // returned span does not include the title.
        return "${format.format(Date(start * 1000L))} – ${format.format(Date(end * 1000L))}"
    }

    /**
     * Every control row action clicked in the glue reaches onControlsAction.
     */
    private val actionListener = OnActionClickedListener { action -> onControlsAction(action) }

    private fun onControlsAction(action: Action) {
        // Every action counts as user activity for the view model, before the action is handled.
        playerViewModel.onKeyDown()
        when (action) {
            is PlaybackControlsRow.ClosedCaptioningAction ->
                subtitlesInteractor.changeSubtitleStatus(!subtitlesInteractor.subtitleState.value)
                    .collectIn()
            is PlaybackControlsRow.PictureInPictureAction ->
                if (isPipCompatible()) {
                    // Picture-in-picture is entered only on devices where isPipCompatible is true;
                    // otherwise the action does nothing.
                    enterPictureInPictureMode(PictureInPictureParamsFactory.newPictureInPictureParamsBuilder().build())
                }
            is SettingsAction ->
                if (supportFragmentManager.findFragmentByTag(GUIDED_STEP_TAG) == null) {
                    // The tag lookup stops a second settings step from stacking on an open one;
                    // the step gets the quality labels available right now.
                    GuidedStepSupportFragment.add(
                        supportFragmentManager,
                        PlayerSettingsStepFragment.newInstance(ArrayList(availableQualities())),
                    )
                }
            is DebugAction -> playerViewModel.debugShowChange()
            is FeedbackAction -> if (playerFeedbackManager.isCooldownActive(FeedbackSource.PLAYER)) {
                // During the cooldown only a toast appears, and no feedback request is sent.
                playerFeedbackManager.showCooldownToast(this, FeedbackSource.PLAYER)
            } else {
                // The feedback request describes the current media item.
                sendFeedback()
            }
        }
    }

    /**
     * The values are discarded; collecting is only what makes the flow's work run, and it stops
     * with the lifecycle scope.
     */
    private fun kotlinx.coroutines.flow.Flow<*>.collectIn() {
        lifecycleScope.launch { collect { } }
    }

    private fun sendFeedback() {
        // With no current item every item field is null. A mediaId that is not numeric also gives
        // a null itemId, and drm is true only when the item has a DRM configuration.
        val item = player.currentMediaItem
        playerFeedbackManager.send(
            lifecycleScope,
            ru.obsavel.android.dao.model.ErrorLogRequest(
                itemId = item?.mediaId?.toIntOrNull(),
                model = android.os.Build.MODEL,
                platform = "android_tv",
                firmware = android.os.Build.VERSION.RELEASE,
                videoName = item?.mediaMetadata?.title?.toString(),
                videoUrl = item?.localConfiguration?.uri?.toString(),
                drm = item?.localConfiguration?.drmConfiguration != null,
            ),
            FeedbackSource.PLAYER,
            { android.widget.Toast.makeText(this, R.string.feedback_sent, android.widget.Toast.LENGTH_SHORT).show() },
            { android.widget.Toast.makeText(this, R.string.feedback_error, android.widget.Toast.LENGTH_SHORT).show() },
        )
    }

    /** The heights of the current video tracks as "1080p" labels, highest first, after "Авто". */
    private fun availableQualities(): List<String> {
        // Read from the tracks present when settings opens. Heights 1080, 720, 720 and 0 become
        // "1080p" and "720p", and before tracks are known the list holds only the default label.
        val heights = player.currentTracks.groups
            .filter { it.type == C.TRACK_TYPE_VIDEO }
            .flatMap { group -> (0 until group.length).map { group.getTrackFormat(it).height } }
            .filter { it > 0 }
            .distinct()
            .map { "${it}p" }
            .sortedWith(ListQualityComparator())
        // The provider's default label always comes first, ahead of the sorted heights.
        return listOf(playerViewModel.qualityRepository.qualityProvider.defaultValue) + heights
    }

    private val playerListener = object : Player.Listener {
        // Cues go straight to the subtitle view, which is why text track selection controls what
        // appears.
        override fun onCues(cueGroup: CueGroup) = viewBinding.subtitlesView.setCues(cueGroup.cues)

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            startupOptimizer.onIsPlayingChanged(isPlaying)
            if (isPlaying) {
                // The preload phase is set only when playback starts, and depends on whether an ad
                // or content is playing.
                preloadController.setPhase(
                    if (player.isPlayingAd) PlayerPreloadController.PlaybackPhase.AD_PLAYBACK
                    else PlayerPreloadController.PlaybackPhase.CONTENT_STEADY,
                )
                // Live ad windows only matter for live streams.
                if (player.isCurrentMediaItemLive) fadvertsManager.enable() else fadvertsManager.disable()
            }
            // bitrateEstimate is in bits per second, so 4_500_000 becomes a 4500 kbps sample; a
            // sample is taken on every start and stop of playback.
            networkProfileManager.onBandwidthSample(bandwidthMeter.bitrateEstimate / 1000L)
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> {
                    startupOptimizer.onStateReady()
                    // A positive start time means a rebuffer is open, so its duration is logged
                    // and the marker cleared; reaching ready on the initial load logs nothing.
                    if (rebufferStartedAtMs > 0L) {
                        metricsLogger.onPlaybackRebufferResolved(SystemClock.elapsedRealtime() - rebufferStartedAtMs, rebufferCount == 1)
                        rebufferStartedAtMs = 0L
                    }
                }
                // The optimizer hears about every buffering state, and only the rebuffer
                // accounting below is gated.
                Player.STATE_BUFFERING -> {
                    startupOptimizer.onBuffering()
                    // Buffering after playback started is a rebuffer, not the initial load.
                    if (player.currentPosition > 0L && rebufferStartedAtMs == 0L) {
                        // The buffer left when the stall begins, bufferedPosition minus
                        // currentPosition, goes to the logger.
                        rebufferCount++
                        rebufferStartedAtMs = SystemClock.elapsedRealtime()
                        metricsLogger.onPlaybackRebufferStart(player.bufferedPosition - player.currentPosition)
                    }
                }
                // Only the ready, buffering and ended states are handled; idle is ignored.
                Player.STATE_ENDED -> startupOptimizer.onStop("ended")
                else -> Unit
            }
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int,
        ) {
            // Only seeks notify the optimizer, not automatic transitions or other discontinuities.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) startupOptimizer.onSeek()
        }

        override fun onMediaItemTransition(mediaItem: androidx.media3.common.MediaItem?, reason: Int) {
            metricsLogger.onMediaTransition("transition")
            preloadController.setPhase(PlayerPreloadController.PlaybackPhase.TRANSITION)
            // Recomputed at every transition, because play adds at most one following item.
            preloadController.isLastInPlaylist = !player.hasNextMediaItem()
        }

        override fun onPlayerError(error: PlaybackException) {
            Log.e(TAG, "playback error ${error.errorCodeName}", error)
            // Failures are reported to the network profile and the optimizer only; this listener
            // does not retry playback.
            networkProfileManager.onPlaybackFailure()
            startupOptimizer.onPlayerError()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        playerViewModel.onKeyDown()
        // Keys with no channel mapping give a null direction and fall through to default handling.
        val direction = ChannelSwitchKeyMapperKt.toChannelSwitchDirection(event)
        // The factory may be unassigned when the intent had no provider; only factories that
        // implement LiveChannelSwitcher can switch channels.
        val switcher = if (::playerFactory.isInitialized) playerFactory as? LiveChannelSwitcher else null
        // The key is consumed only when the switcher reports a successful switch.
        if (direction != null && switcher?.switchChannel(direction) == true) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Leaving the app during playback, on a device that supports it, moves the video into
        // picture-in-picture instead of pausing it.
        if (isPlayerInitialized && player.isPlaying && isPipCompatible()) {
            enterPictureInPictureMode(PictureInPictureParamsFactory.newPictureInPictureParamsBuilder().build())
        }
    }

    override fun onPause() {
        super.onPause()
        // In picture-in-picture, onPause leaves playback running; otherwise it stops playback and
        // sends StopVideo.
        if (isPlayerInitialized && !isInPictureInPictureMode) {
            player.playWhenReady = false
            // The screen's own pause counts down no pause-roll; ON_RESUME plays on.
            advertisementManager.cancelPauseTimer()
            sendUserEvent(this, UserEvent.StopVideo)
        }
    }

    override fun onDestroy() {
        // Helpers and ad components are released before the player they listen to. The ads loader
        // is detached before its own release, and the player is released last.
        if (isPlayerInitialized) {
            hbbTvManager?.destroy()
            startupOptimizer.onDestroy("destroy")
            metricsLogger.release()
            playbackReportingManager?.release()
            adCountdownHelper.release()
            fadvertsManager.release()
            midRollManager.release()
            advertisementManager.release()
            preloadController.release()
            adsLoader.setPlayer(null)
            adsLoader.release()
            player.release()
        }
        // Cancelled even when the player was never built.
        networkSpeedProber.cancel()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "PlayerActivity"
        const val EXTRA_PROVIDER = "player_factory_provider"
        private const val GUIDED_STEP_TAG = "leanBackGuidedStepSupportFragment"
        /**
         * A 16 ms refresh gives about 60 control position updates per second.
         */
        private const val UPDATE_PERIOD_MS = 16
        /**
         * HINT_CAPTURE_WINDOW_MS is passed to the startup optimizer as its capture window.
         */
        private const val HINT_CAPTURE_WINDOW_MS = 20_000L
        private const val AGE_LABEL_MS = 10_000L
        private const val MEMORY_POLL_MS = 5_000L
        /**
         * These thresholds are shares of the maximum heap: above 0.75 means MODERATE and above 0.9
         * means CRITICAL.
         */
        private const val MODERATE_HEAP_SHARE = 0.75f
        private const val CRITICAL_HEAP_SHARE = 0.9f

        /**
         * The provider is stored as a Serializable extra, and providerFrom reads it back the same
         * way.
         */
        fun intentToPlay(provider: PlayerFactoryProvider, context: Context): Intent =
            Intent(context, PlayerActivity::class.java).putExtra(EXTRA_PROVIDER, provider)

        fun play(videoProvider: PlayerFactoryProvider, context: Context) {
            context.startActivity(intentToPlay(videoProvider, context))
        }

        /**
         * This overload and the one below only delegate, with the Channel One provider passed as a
         * PlayerFactoryProvider.
         */
        fun play(video: ru.obsavel.android.tv.player.channelOne.project.ChannelOneVideoProvider, context: Context) {
            play(videoProvider = video, context = context)
        }

        fun play(streamProvider: ru.obsavel.android.tv.player.channelOne.stream.ChannelOneStreamProvider, activityContext: Context) {
            play(videoProvider = streamProvider, context = activityContext)
        }

        /**
         * as? turns a missing extra, or one of another type, into null, and onCreate then finishes
         * the activity.
         */
        @Suppress("DEPRECATION")
        private fun providerFrom(intent: Intent): PlayerFactoryProvider? =
            intent.getSerializableExtra(EXTRA_PROVIDER) as? PlayerFactoryProvider

        /** The ad overlay goes over the player, above the controls. */
        @JvmStatic
        fun adViewGroupFor(activity: PlayerActivity): ViewGroup = activity.viewBinding.adsOverlayContainer

        /**
         * The error is only logged; nothing else happens.
         */
        @JvmStatic
        fun onResolverError(error: Throwable) {
            Log.e(TAG, "VAST resolve failed", error)
        }

        /**
         * Used by the debug flow's catch, so a failure there is logged and not rethrown.
         */
        @JvmStatic
        fun onDebugInfoFlowError(error: Throwable) {
            Log.e(TAG, "debug info failed", error)
        }
    }
}
