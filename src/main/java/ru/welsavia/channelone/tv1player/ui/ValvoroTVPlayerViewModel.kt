/*
 * Runs a TV player screen that plays live, DVR and VOD content. It loads a remote configuration,
 * optionally picking its URL from a VLight token, then fetches orbit and stream information,
 * builds the player once the fragment has handed over its views, and starts playback. The content
 * mode, the catch-up positions, the current program flow and a set of atomic flags are shared with
 * the player and decide which stream is played and which pre-roll may run. setupConfiguration must
 * run first, because it fills the lateinit configuration and Retrofit client that almost every
 * other path reads. Results go out through the state and uiEvents flows and through the external
 * listeners.
 */
package ru.welsavia.channelone.tv1player.ui

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import androidx.annotation.OptIn
import androidx.lifecycle.ViewModel
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import androidx.media3.ui.PlayerView
import java.net.CookieHandler
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay
import ru.valvoro.tvis.views.TvisContainerView
import ru.welsavia.channelone.tv1player.ad.AdClickListener
import ru.welsavia.channelone.tv1player.api.OrbitInfoProvider
import ru.welsavia.channelone.tv1player.api.RetrofitOkHttpClient
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.api.StreamInfoProvider
import ru.welsavia.channelone.tv1player.api.entries.VLightConfig
import ru.welsavia.channelone.tv1player.api.model.LiveStreamApiDataSource
import ru.welsavia.channelone.tv1player.api.model.LiveStreamResult
import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData
import ru.welsavia.channelone.tv1player.cast.ChromeCastStreamListener
import ru.welsavia.channelone.tv1player.entities.DrmInfo
import ru.welsavia.channelone.tv1player.entities.FeedbackResult
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.epg.EpgApiListener
import ru.welsavia.channelone.tv1player.epg.EpgListener
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.InternalEpgListener
import ru.welsavia.channelone.tv1player.epg.model.ClientProgram
import ru.welsavia.channelone.tv1player.epg.model.EpgInitialData
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.exceptions.EmptyUrlsQueueException
import ru.welsavia.channelone.tv1player.exceptions.StreamException
import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManager
import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManagerFactory
import ru.welsavia.channelone.tv1player.internetrestriction.WhiteListChecker
import ru.welsavia.channelone.tv1player.p2p.checker.FeatureCheckerManager
import ru.welsavia.channelone.tv1player.p2p.checker.model.AllowedFeatures
import ru.welsavia.channelone.tv1player.player.AdEventsListener
import ru.welsavia.channelone.tv1player.player.CatchUpPositionManager
import ru.welsavia.channelone.tv1player.player.CommonPlayerInterface
import ru.welsavia.channelone.tv1player.player.ConfigurationMapper
import ru.welsavia.channelone.tv1player.player.DrmState
import ru.welsavia.channelone.tv1player.player.LiveStreamInfoResolver
import ru.welsavia.channelone.tv1player.player.ModernValvoroTVPlayer
import ru.welsavia.channelone.tv1player.player.OnChromeCastStateChangedListener
import ru.welsavia.channelone.tv1player.player.PlayerConfiguration
import ru.welsavia.channelone.tv1player.player.PlayerDataSourceMapper
import ru.welsavia.channelone.tv1player.player.PlayerQualityState
import ru.welsavia.channelone.tv1player.player.PlayerState
import ru.welsavia.channelone.tv1player.player.PlayerSubtitleState
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerErrorHandler
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragmentListeners
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerListener
import ru.welsavia.channelone.tv1player.player.VideoPanelPresenter
import ru.welsavia.channelone.tv1player.player.callbacks.BufferingCallback
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.callbacks.DrmCallBack
import ru.welsavia.channelone.tv1player.player.listeners.ContentSwitcher
import ru.welsavia.channelone.tv1player.player.listeners.FeedbackUIListener
import ru.welsavia.channelone.tv1player.player.listeners.OnBufferingPlayerListener
import ru.welsavia.channelone.tv1player.player.listeners.OnFetchAvailableQualitiesListener
import ru.welsavia.channelone.tv1player.player.listeners.OnStateChangedListener
import ru.welsavia.channelone.tv1player.player.listeners.OnSubtitlesAvailableListener
import ru.welsavia.channelone.tv1player.player.model.AdPlayerSettings
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.player.model.Content
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.GeoInfo
import ru.welsavia.channelone.tv1player.player.model.OrbitDependentlyDataSource
import ru.welsavia.channelone.tv1player.player.model.OrbitInfo
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.player.model.mapper.GeoInfoMapper
import ru.welsavia.channelone.tv1player.player.model.mapper.OrbitDependentlyDataSourceMapper
import ru.welsavia.channelone.tv1player.providers.SocdemProvider
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheUtils
import ru.welsavia.channelone.tv1player.util.ConfigParser
import ru.welsavia.channelone.tv1player.util.DefaultValues
import ru.welsavia.channelone.tv1player.util.DrmUtils
import ru.welsavia.channelone.tv1player.util.GaidProvider
import ru.welsavia.channelone.tv1player.util.IdHelper
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.PlayerQualityStateBus
import ru.welsavia.channelone.tv1player.util.PlayerStateBus
import ru.welsavia.channelone.tv1player.util.PlayerSubtitleStateBus
import ru.welsavia.channelone.tv1player.util.PreferencesHelper
import ru.welsavia.channelone.tv1player.util.QualityUtils
import ru.welsavia.channelone.tv1player.util.StringUtils
import ru.welsavia.channelone.tv1player.util.TimeUtils
import ru.welsavia.channelone.tv1player.util.UrlModifier
import ru.welsavia.channelone.tv1player.util.VLightUtils
import ru.welsavia.channelone.tv1player.util.collectOnMain
import ru.welsavia.channelone.tv1player.widget.LiveStreamControlsView

/**
 * Implements the completion, DRM and buffering callbacks. The player built in createPlayer calls
 * back into it, and the init block registers it with videoPlayer for DRM and buffering changes, so
 * this class reacts to playback events instead of polling for them.
 */
internal class ValvoroTVPlayerViewModel(
    private val configParser: ConfigParser,
    internal val apiMustacheResolver: ApiMustacheResolver,
    private val preferencesHelper: PreferencesHelper,
    private val trackerManager: StatisticTrackerManager,
    private val applicationContext: Context,
    private val videoPlayer: CommonPlayerInterface,
    private val featureCheckerManager: FeatureCheckerManager,
    internal val userFrequencyManagerFactory: UserFrequencyManagerFactory,
    private val whiteListChecker: WhiteListChecker,
) : ViewModel(), CompletionCallbacks, DrmCallBack, BufferingCallback {

    /**
     * SupervisorJob keeps one failing child from cancelling the other coroutines. The name
     * shadows the androidx viewModelScope extension, so code in this class uses this scope; it
     * stops when onCleared cancels it.
     */
    private val mainJob: CompletableJob = SupervisorJob()
    /**
     * Coroutines started here without an explicit dispatcher run on Dispatchers.Main.
     * getConfigurationFromUrl switches to Dispatchers.IO itself, and returns to Main only to apply
     * the parsed configuration.
     */
    private val viewModelScope = CoroutineScope(mainJob + Dispatchers.Main)

    /**
     * Starts as Loading, and getConfiguration and getConfigurationFromUrl reset it to Loading. The
     * buffering checker writes BufferingTimeout and BufferingResume into it; only the read-only
     * view below is exposed.
     */
    internal val _state = MutableStateFlow<ViewModelState>(ViewModelState.Loading)
    val state: StateFlow<ViewModelState> = _state

    /**
     * There is no replay, so an event sent while nobody collects is lost. The single extra slot
     * lets one event wait for a busy collector. tryEmit callers drop the event when that slot is
     * taken, while the emit calls inside launched coroutines suspend instead.
     */
    internal val _uiEvents = MutableSharedFlow<PlayerUiEvent>(extraBufferCapacity = 1)
    val uiEvents: SharedFlow<PlayerUiEvent> = _uiEvents

    /**
     * The first play or ad and the first main-content play are still to come; live pre-roll is
     * wanted by default, catch-up pre-roll only after startVodPlayback asks for it.
     */
    private val _isFirstPlayOrAd = AtomicBoolean(true)
    private val _isFirstPlayMainContent = AtomicBoolean(true)
    private val _needToShowPreRoll = AtomicBoolean(true)
    private val _needToShowCatchupPreRoll = AtomicBoolean(false)
    /**
     * Mirrors the hidden state given to setPlayerHiddenState. It is passed to every start call, so
     * a player started while the screen is hidden starts in that state.
     */
    private val _isHidden = AtomicBoolean(false)
    /**
     * Read only when createPlayer builds a new player; pipModeChanged updates both this flag and
     * the live player.
     */
    private val _isPictureInPicture = AtomicBoolean(false)
    /**
     * True while the delay job started by sendFeedback runs; showFeedbackDialog does nothing
     * during that time.
     */
    private val _isFeedbackDisabled = AtomicBoolean(false)

    /**
     * Set while a remote configuration is being fetched and parsed. onMainVideoPlaybackError
     * returns early while it is true, so errors from a player being torn down for a reload do not
     * trigger restarts or error dialogs.
     */
    private var _isConfigLoading = AtomicBoolean(false)

    /**
     * Shared with the player built in createPlayer. Its currentMode chooses the stream info in
     * getActualStream, the balancer in requestLiveStreamInfo and the branches of most click and
     * seek handlers.
     */
    internal val contentModeManager = ContentModeManager()

    /**
     * Holds the coroutine launched by getConfiguration. Cancelling it stops a pending VLight
     * lookup; the parse coroutine and the reserve job are launched on viewModelScope itself and
     * have their own handles.
     */
    private var playerSetupFullJob: Job? = null

    /**
     * Created by the first successful stream response and updated in place by later ones.
     * getActualStream reads its live, DVR or VOD info, and reInitializePlayerFromRemoteConfig
     * clears its live streams.
     */
    private var liveStreamInfoResolver: LiveStreamInfoResolver? = null
    /**
     * Either the URL chosen through VLight or the raw URL from the arguments. The reserve-flag job
     * compares against it, so a VLight answer that repeats the current URL does not reload the
     * configuration.
     */
    var currentActualConfigUrl: String? = null
        private set

    /**
     * Starts with the empty program. updateProgramIfChanged, the EPG listener and startVodPlayback
     * replace it, and ProgramStartCollector in init reacts to every new value.
     */
    private val _currentProgram = MutableStateFlow(Program.emptyProgram())
    val currentProgram: StateFlow<Program> = _currentProgram

    /**
     * Emits player timestamps in milliseconds from onTimeLineChanged, and the program start time
     * when VOD playback begins.
     */
    private val _currentTimestamp = MutableSharedFlow<Long>(extraBufferCapacity = 1)
    val currentTimestamp: SharedFlow<Long> = _currentTimestamp

    /**
     * Created once by initEpgProvider when stream data first arrives and dropped by
     * releaseEpgProvider. Until then program lookups return null, so the DVR and
     * watch-from-beginning handlers quietly return.
     */
    private var epgProvider: EpgProvider? = null

    /**
     * Refreshed from the EPG on every program start or update while VOD is enabled, and emptied by
     * switchToLive. playNextProgram searches it for the program after the current one.
     */
    internal var vodPrograms: List<Program> = emptyList()

    /**
     * The configuration URL from the arg_remote_config_url argument, or empty. It is the fallback
     * whenever VLight gives no URL.
     */
    private var rawInitialConfigUrlFromArgs: String = ""
    /**
     * Every setter swaps in a copy of this data class. Objects that were handed a listener earlier
     * keep the old one, which is why setExternalAdEventsListener also pushes the new listener into
     * the live player.
     */
    internal var externalListeners = ValvoroTVPlayerFragmentListeners()

    /**
     * Filled by setupConfiguration. Reading either of these lateinit properties before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var playerConfiguration: PlayerConfiguration
    private lateinit var retrofit: Retrofit

    /**
     * Stored so that createPlayer can attach it to each new player, since releasePlayer drops the
     * previous one.
     */
    private var onChromeCastStateChangedListener: OnChromeCastStateChangedListener? = null

    /**
     * Set by onFragmentViewsReady. Without it createPlayer shows an LS error dialog, and
     * switchContentMode records the new mode but starts nothing.
     */
    private var pendingFragmentViewParams: FragmentViewParams? = null

    /**
     * Passed to the EPG provider whenever the VOD program list is rebuilt.
     */
    internal var apiVodUrl = ""

    /**
     * Starts at FEEDBACK_BUTTON_DELAY_MS, which is 180000 ms, until the remote config sets the
     * feedback timeout.
     */
    internal var feedbackButtonDelayMs: Long = FEEDBACK_BUTTON_DELAY_MS

    /**
     * Handles for background checks. Each setup method cancels the previous job first, and release
     * cancels all of them.
     */
    internal var beforeForceCappingCheckJob: Job? = null
    private var forceCappingCheckerJob: Job? = null
    private var reserveFlagCheckerJob: Job? = null
    private var bufferingTimeoutCheckerJob: Job? = null

    /**
     * Keeps the pending DVR and VOD start positions. Mode switches and seeks write them here
     * before the player, which receives the same store, starts at them.
     */
    private val catchUpPositionManager: CatchUpPositionManager = CatchUpPositionStore()

    /**
     * Read from the access_token argument and decoded by VLightUtils in getConfiguration. When
     * decoding yields no config, no reserve-flag job is started.
     */
    private var vlightTokenFromArgs: String? = null
    /**
     * Both end up in PlayerDataSourceMapper. geoInfo comes from the stream response for the
     * current mode, and orbitDependentlyDataSource is mapped from the orbit's live-stream data
     * source.
     */
    private var geoInfo: GeoInfo? = null
    private var orbitDependentlyDataSource: OrbitDependentlyDataSource? = null
    internal var userFrequencyManager: UserFrequencyManager? = null
    internal var videoPanelPresenter: VideoPanelPresenter? = null
    /**
     * Taken from the is_play_after_init argument (true by default) and set to true by
     * contentSwitcher. A successful stream response starts playback only when this is true and no
     * restoration is pending.
     */
    private var isPlayAfterInit: Boolean = false
    /**
     * Set by notifyRestorationState and cleared by every startPlayer call, so it affects at most
     * the next start.
     */
    var isRestoring: Boolean = false
        private set

    // Состояние паузы в LIVE
    private var livePauseState: LivePauseState? = null

    /**
     * The player is built with the fragment's views. The lint warning about leaking them is
     * suppressed here, and releasePlayer drops this reference.
     */
    @SuppressLint("StaticFieldLeak")
    internal var valvoroTVPlayer: ModernValvoroTVPlayer? = null

    private var currentOrbitInfoProvider: OrbitInfoProvider? = null
    private var currentStreamInfoProvider: StreamInfoProvider? = null
    /**
     * Set by initDrmInfo before every start: a WIDEVINE DrmInfo when the chosen stream needs one,
     * null otherwise.
     */
    private var drmInfo: DrmInfo? = null
    /**
     * Example: if the wall-clock timestamp is 1_000_060_000 and the stream position is
     * 1_000_000_000, the value becomes 60_000; it is never negative.
     */
    private var liveStreamDelayMs: Long = 0L // Текущая задержка стрима

    /**
     * The last size from onPlayerViewSizeChanged. It is 0 until the first call, and createPlayer
     * uses it for auto capping.
     */
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    companion object {
        const val TAG = "Valvoro_ViewModel"
        const val VIEW_MODEL_NAME = TAG

        // Задержка запроса кнопки обратной связи (3 минуты)
        const val FEEDBACK_BUTTON_DELAY_MS = 3 * 60 * 1000L

        // Таймаут ожидания ответа на запрос reserve флага
        const val RESERVE_FLAG_REQUEST_TIMEOUT = 60_000L

        // безопасный буфер для запросов сетевых
        const val NETWORK_REQUEST_SAFETY_BUFFER_MS = 5000L
    }
    /**
     * Used when the host app gives no click listener, through setExternalAdClickListener or
     * setExternalListeners. AdClickEmitter runs on the main-bound scope.
     */
    private val defaultAdClickListener = object : AdClickListener {
        override fun onAdClicked(url: String) {
            Loggi.log(
                Log.DEBUG,
                VIEW_MODEL_NAME,
                "onAdClicked, Requesting to open browser for URL: $url",
            )
            viewModelScope.launch {
                AdClickEmitter(this@ValvoroTVPlayerViewModel, url).run()
            }
        }
    }

    /**
     * The fallback error handler. Cancelling the buffering checker first keeps a buffering-timeout
     * state from appearing on top of the error dialog.
     */
    private val valvoroTVPlayerErrorHandlerDefault = object : ValvoroTVPlayerErrorHandler {
        override fun handleError(id: ErrorId, message: String?) {
            cancelBufferingTimeoutCheckerJob()
            viewModelScope.launch {
                ErrorDialogEmitter(this@ValvoroTVPlayerViewModel, id, message.orEmpty()).emit()
            }
        }
    }

    /**
     * Forwards parse and HTTP failures of secondary APIs to the tracker. The same instance goes to
     * OrbitInfoProvider, the EPG listener, the stream result handling and the player data source.
     */
    private val secondaryApiErrorListener = object : SecondaryApiErrorListener {
        override fun onParseResponseError(apiPath: String?, throwable: Throwable?) {
            trackApiParseError(apiPath, throwable)
        }

        override fun onRequestHttpErrorCode(httpCode: Int, apiPath: String?, throwable: Throwable?) {
            trackApiHttpError(httpCode, apiPath, throwable)
        }
    }

    /**
     * Lets the player request a switch of content. Setting isPlayAfterInit first makes the next
     * successful stream response start playback.
     */
    private val contentSwitcher = object : ContentSwitcher {
        override fun onSwitchContentMode(content: Content) {
            isPlayAfterInit = true
            when (content) {
                is Content.LIVE -> switchContentMode(ContentMode.Live)
                is Content.DVR -> {
                    // DVR starts at the current EPG program's start. If there is no EPG provider,
                    // no current program or an unparsable start time, nothing changes.
                    epgProvider?.getCurrentProgram()?.let { program ->
                        TimeUtils.iso8601ToUtcMillis(program.start_dt_iso8601)?.let { startTimeIso8601ToUtcMillisLong ->
                            _needToShowCatchupPreRoll.set(false)
                            catchUpPositionManager.setDvrPositionMs(startTimeIso8601ToUtcMillisLong)
                            switchContentMode(ContentMode.Dvr(program))
                        }
                    }
                }

                is Content.VOD -> {
                    // An unknown program id leaves playback as it is; a found program starts VOD
                    // with a catch-up pre-roll requested.
                    epgProvider?.getProgramById(content.programId)?.let { program ->
                        startVodPlayback(program, true)
                    }
                }
            }
        }
    }

    init {
        videoPlayer.setDrmChangeListener(this)
        videoPlayer.setBufferingListener(this)

        // StateFlow delivers its current value first, so the collector also sees the empty program
        // set at construction.
        viewModelScope.launch {
            _currentProgram.collect(ProgramStartCollector(this@ValvoroTVPlayerViewModel))
        }
        // ENDED in VOD moves on to the next recorded program; ENDED in any other content type
        // stops the player and returns the mode to Idle.
        PlayerStateBus.playerState.collectOnMain(viewModelScope) { state ->
            when (state) {
                is PlayerState.Empty -> {}

                is PlayerState.PlayerStateChanged -> {
                    externalListeners.playerStateListener?.onStateChanged(
                        state.contentType.state,
                        state.contentType,
                    )

                    if (state.contentType.state == VideoPlayer.State.ENDED) {
                        if (state.contentType is VideoPlayer.ContentType.VOD) {
                            playNextProgram()
                        } else {
                            stopPlayer()
                        }
                    }
                }
            }
        }
        // Only the list of available qualities is forwarded; a quality change needs no action
        // here.
        PlayerQualityStateBus.playerQualityState.collectOnMain(viewModelScope) { state ->
            when (state) {
                is PlayerQualityState.AvailableQualitiesChanged -> {
                    externalListeners.fetchAvailableQualitiesListener?.onFetchAvailableQualities(
                        state.qualities,
                    )
                }

                is PlayerQualityState.Empty, is PlayerQualityState.QualityChanged -> {}
            }
        }
        // Turning subtitles on or off is reported to the tracker, and new subtitle lists go to the
        // host listener.
        PlayerSubtitleStateBus.playerSubtitleState.collectOnMain(viewModelScope) { state ->
            when (state) {
                is PlayerSubtitleState.AvailableSubtitlesChanged -> {
                    externalListeners.onSubtitlesAvailableListener?.onSubtitlesAvailable(
                        state.subtitles,
                    )
                }

                is PlayerSubtitleState.SubtitleChanged -> {
                    trackerManager.setSubtitlesEnabled(state.isEnabled)
                }

                is PlayerSubtitleState.Empty -> {}
            }
        }

        // Runs in init, before any network client is created.
        setupCookieHandler()

        // Turn P2P on or off whenever the allowed-features flag changes
        val featuresFlow: StateFlow<AllowedFeatures> = featureCheckerManager.getFeaturesFlow()
        // map plus distinctUntilChanged reacts only when the P2P flag itself flips. Because the
        // source is a StateFlow, the current value is applied right after construction.
        featuresFlow.map { features -> features.isP2pAllowed }.distinctUntilChanged().collectOnMain(viewModelScope) { p2pAllowed ->
            if (p2pAllowed) {
                videoPlayer.enableP2p()
            } else {
                videoPlayer.disableP2p()
            }
        }
    }

    /**
     * Called by release so no stream or orbit response arrives after teardown.
     */
    fun cancelActiveCalls() {
        cancelActiveLiveStreamInfoProviderCall()
        cancelActiveOrbitInfoProviderCall()
    }

    /**
     * Forgetting the provider means requestLiveStreamInfo does nothing until collectStreamData
     * creates a new one.
     */
    fun cancelActiveLiveStreamInfoProviderCall() {
        currentStreamInfoProvider?.cancelActiveCall()
        currentStreamInfoProvider = null
    }

    private fun cancelActiveOrbitInfoProviderCall() {
        currentOrbitInfoProvider = null
    }

    fun clearLivePauseState() {
        livePauseState = null
    }

    fun clearTracking() {
        trackerManager.clearTracker()
    }

    private fun cancelPlayerSetupFullJob() {
        playerSetupFullJob?.cancel()
        playerSetupFullJob = null
    }

    /**
     * Player times are in milliseconds and program periods in seconds. Example: 1_700_000_123_456
     * ms becomes 1_700_000_123 s. Only when that second falls outside [startTime, endTime) is the
     * EPG asked for the program at that second.
     */
    private fun checkDvrProgramChange(currentTimeUtcMs: Long) {
        val currentMode = contentModeManager.currentMode
        if (currentMode is ContentMode.Dvr) {
            val currentProgramPeriod = _currentProgram.value.period
            val currentTimeUtcSec = currentTimeUtcMs / 1000

            if (currentTimeUtcSec < currentProgramPeriod.startTime
                || currentTimeUtcSec >= currentProgramPeriod.endTime
            ) {
                updateProgramIfChanged(epgProvider?.getProgramByTimestampSec(currentTimeUtcSec))
            }
        }
    }

    /**
     * Example: a program that started at second 1_000 expires at 87_400. Playing at second 87_401
     * emits CatchupIsUnAvailable through tryEmit, because this function cannot suspend.
     */
    private fun checkVodProgramAvailability() {
        if (contentModeManager.currentMode is ContentMode.Vod) {
            val now = videoPlayer.currentTimestamp / 1000
            val startTime = _currentProgram.value.period.startTime
            // A VOD program stays available for 24 hours (86,400 seconds) after its start time.
            val programExpirationTime = startTime + 24 * 60 * 60

            if (now > programExpirationTime) {
                _uiEvents.tryEmit(PlayerUiEvent.CatchupIsUnAvailable)
            }
        }
    }

    /**
     * The order matters: the EPG provider must exist before tracking points at it, and the CDN
     * domain and orbit data must be set before StreamInfoProvider resolves URLs.
     * requestLiveStreamInfo then suspends while it collects the stream responses.
     */
    private suspend fun collectStreamData(
        liveStreamApiDataSource: LiveStreamApiDataSource,
        orbitTrackingData: OrbitTrackingData,
        shouldTrackContentStartOnStart: Boolean = false,
    ) {
        with(liveStreamApiDataSource) {
            initEpgProvider(epgUrl)
            epgProvider?.let(::trackEpgProviderUpdate)
            trackOrbitDataUpdate(orbitTrackingData)
            playerConfiguration.customCdnDomain?.let(apiMustacheResolver::setCustomCdnDomain)
            // Forgets the orbit provider, because its result has been consumed by this point.
            cancelActiveOrbitInfoProviderCall()
            orbitDependentlyDataSource = OrbitDependentlyDataSourceMapper.map(this)

            currentStreamInfoProvider = StreamInfoProvider(
                retrofit = retrofit,
                source = liveStreamApiDataSource,
                apiMustacheResolver = apiMustacheResolver,
                valvoroTeleportConfiguration = playerConfiguration.valvoroTeleportConfiguration,
            )

            requestLiveStreamInfo(
                shouldTrackContentStartOnStart = shouldTrackContentStartOnStart
            )
        }
    }

    /**
     * Each cancel helper cancels its job and clears the handle, so a second call does nothing.
     */
    private fun cancelBufferingTimeoutCheckerJob() {
        bufferingTimeoutCheckerJob?.cancel()
        bufferingTimeoutCheckerJob = null
    }

    private fun cancelForceCappingCheckerJob() {
        forceCappingCheckerJob?.cancel()
        forceCappingCheckerJob = null
    }

    private fun cancelReserveFlagCheckerJob() {
        reserveFlagCheckerJob?.cancel()
        reserveFlagCheckerJob = null
    }

    internal fun cancelBeforeForceCappingCheckJob() {
        beforeForceCappingCheckJob?.cancel()
        beforeForceCappingCheckJob = null
    }


    /**
     * Any existing player and presenter are released first, so at most one player holds the views.
     * The presenter is built before the player because the player constructor takes it with a
     * non-null assertion. Capping limits and the cast listener are applied to the fresh player.
     */
    fun createPlayer() {
        if (valvoroTVPlayer != null || videoPanelPresenter != null) {
            releasePlayer()
        }
        pendingFragmentViewParams?.also { params ->
            val adSettings = AdPlayerSettings(
                playerConfiguration.adLoadOnQuartile,
                playerConfiguration.midrollSlotDurationBehaviour,
                { url: String -> externalListeners.adClickListener?.onAdClicked(url); Unit },
                playerConfiguration.isUseMultiVast,
            )
            videoPanelPresenter = VideoPanelPresenter(
                params.liveStreamVideoPanel,
                videoPlayer,
                Loggi,
                viewModelScope,
            )
            valvoroTVPlayer = ModernValvoroTVPlayer(
                applicationContext = applicationContext,
                videoPlayer = videoPlayer,
                liveStreamControlsView = params.liveStreamVideoPanel,
                adContainer = params.adContainerViewGroup,
                tvisContainerView = params.tvisContainer,
                videoContainer = params.videoContainer,
                callbacks = this,
                adEventsListener = externalListeners.adEventsListener,
                isPipAvailable = _isPictureInPicture.get(),
                isFirstPlayOrAd = _isFirstPlayOrAd.get(),
                isFirstPlayMainContent = _isFirstPlayMainContent.get(),
                adSettings = adSettings,
                playerConfiguration = playerConfiguration,
                tracker = trackerManager.getTrackerForLegacyIntegration(),
                playerInitStartTime = params.playerInitStartTime,
                getVastViewOverlay = externalListeners.vastViewOverlayProducer,
                preferencesHelper = preferencesHelper,
                contentModeManager = contentModeManager,
                catchUpPositionManager = catchUpPositionManager,
                videoPanelPresenter = videoPanelPresenter!!,
                userFrequencyManager = userFrequencyManager,
                contentSwitcher = contentSwitcher,
                commonPlayerInterface = videoPlayer,
            )
            if (playerConfiguration.isAutoCappingEnabled) {
                // Uses the stored view size, which stays 0 by 0 until onPlayerViewSizeChanged is
                // called.
                valvoroTVPlayer?.setMaxResolution(viewHeight, viewWidth)
            }
            if (playerConfiguration.isForcedCappingEnabled) {
                valvoroTVPlayer?.setForceCappingBitrate(playerConfiguration.forcedCappingMaxBitrateBps)
            }
            // Aesthete capping is skipped on TV devices even when it is enabled.
            if (playerConfiguration.isAestheteCappingEnabled && !playerConfiguration.isTvPlayer) {
                valvoroTVPlayer?.setAestheteCappingBitrate(playerConfiguration.aestheteCappingMaxBitrateBps)
            }
            valvoroTVPlayer?.setAutoCappingIsEnabled(playerConfiguration.isAutoCappingEnabled)

            valvoroTVPlayer?.setDisplay(params.videoContainer)

            onChromeCastStateChangedListener?.let { valvoroTVPlayer?.onChromeCastStateChangedListener = it }
        } ?: run {
            val errorCode = IdHelper.generateErrorCode()
            viewModelScope.launch {
                _uiEvents.emit(
                    PlayerUiEvent.ShowErrorDialog(
                        errorId = ErrorId.LS,
                        individualErrorCode = errorCode,
                        isCloseActivityWhenNegative = playerConfiguration.isCloseActivityWhenNegative,
                    ),
                )
            }
        }
    }

    /**
     * Groups internal error ids into the public error categories. CONFIG and API map to
     * REMOTE_CONFIG, GEO and TIMEOUT to NETWORK, and every other id, null included, to
     * LIVE_STREAM.
     */
    fun extractErrorCode(resultCode: ErrorId?): VideoPlayer.ErrorCode {
        return when (resultCode) {
            ErrorId.CONFIG, ErrorId.API -> VideoPlayer.ErrorCode.REMOTE_CONFIG
            ErrorId.GEO, ErrorId.TIMEOUT -> VideoPlayer.ErrorCode.NETWORK
            else -> VideoPlayer.ErrorCode.LIVE_STREAM
        }
    }

    /**
     * If getTimezone yields null, no orbit is reported and no stream data is requested. Otherwise
     * the orbit goes to the host listener before the stream data is collected.
     */
    suspend fun fetchOrbitAndStreamInfo(shouldTrackContentStartOnStart: Boolean = false) {
        val provider = OrbitInfoProvider(retrofit, playerConfiguration, secondaryApiErrorListener)
        currentOrbitInfoProvider = provider
        provider.getTimezone()?.let {
            sendSelectedOrbit(it.orbitInfo)
            collectStreamData(it.liveStreamApiDataSource, it.orbitTrackingData, shouldTrackContentStartOnStart)
        }
    }

    fun finishVodListPauseIfNeeded(resumeIfPaused: Boolean) {
        valvoroTVPlayer?.finishVodListPauseIfNeeded(resumeIfPaused)
    }

    /**
     * The license URL comes from apiSecureUrl. If UnsupportedDrmException is thrown, drmInfo keeps
     * whatever value it had before.
     */
    @OptIn(markerClass = [UnstableApi::class])
    fun generateDrmInfo() {
        try {
            drmInfo =
                DrmInfo(
                    DrmUtils.DrmScheme.WIDEVINE.schemeName,
                    playerConfiguration.apiSecureUrl,
                    emptyArray(),
                    false,
                )
        } catch (e: UnsupportedDrmException) {
            e.printStackTrace()
        }
    }

    /**
     * Idle falls back to the live stream info, so a start before any mode switch still uses the
     * live streams.
     */
    fun getActualStream(): LiveStreamInfoResolver.MappedStreamInfo? {
        return when (contentModeManager.currentMode) {
            is ContentMode.Vod -> liveStreamInfoResolver?.vodMappedStreamInfo

            ContentMode.Live, ContentMode.Idle -> liveStreamInfoResolver?.mappedStreamInfo

            is ContentMode.Dvr ->
                liveStreamInfoResolver?.dvrMappedStreamInfo
        }
    }

    /**
     * Three cases: no VLight answer means no URL and no switch; an answer asking to switch without
     * a URL means switching back to the raw argument URL; any other answer is returned unchanged.
     */
    suspend fun getActualUrlConfigFromVLight(vLightConfig: VLightConfig?): VLightUtils.FetchVLightBeatResult {
        val result = VLightUtils.getActualUrl(vLightConfig)
        return if (result == null) {
            VLightUtils.FetchVLightBeatResult(url = null, needToSwitch = false)
        } else if (result.url == null && result.needToSwitch) {
            VLightUtils.FetchVLightBeatResult(
                url = rawInitialConfigUrlFromArgs,
                needToSwitch = true,
            )
        } else {
            result
        }
    }

    /**
     * Only the setup job is cancelled; fetching and parsing continue in getConfigurationFromUrl on
     * a coroutine of their own.
     */
    fun getConfiguration() {
        _state.value = ViewModelState.Loading
        _isConfigLoading.set(true)

        cancelPlayerSetupFullJob()

        playerSetupFullJob = viewModelScope.launch {
            val vlightConfig: VLightConfig? = VLightUtils.getAndDecodeToken(vlightTokenFromArgs, apiMustacheResolver)
            val vlightFetchResult: VLightUtils.FetchVLightBeatResult = getActualUrlConfigFromVLight(vlightConfig)

            // With no VLight URL this is the raw argument URL, so the non-null assertion below
            // holds.
            currentActualConfigUrl = vlightFetchResult.url ?: rawInitialConfigUrlFromArgs

            getConfigurationFromUrl(currentActualConfigUrl!!)

            // Started after getConfigurationFromUrl returns. That call only launches the parse, so
            // the reserve checks start without waiting for the first configuration.
            setupReserveFlagJob(vlightConfig)
        }
    }

    /**
     * Session and PR mustache values are regenerated on every load, so each configuration load
     * gets fresh values. The URL goes through the mustache resolver, then gets the SDK version
     * appended.
     */
    fun getConfigurationFromUrl(rawRemoteConfigUrl: String) {
        _state.value = ViewModelState.Loading
        _isConfigLoading.set(true)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                MustacheUtils.regenerateSessionId()
                MustacheUtils.regeneratePR()

                val validUrl = apiMustacheResolver.createValidUrl(rawRemoteConfigUrl)
                val validUrlWithSdk = UrlModifier.addSdkVersionToUrl(validUrl)
                var finalUrl = validUrlWithSdk
                // parse is called from a Dispatchers.IO coroutine, so any blocking network work
                // inside it stays off the main thread.
                var parserResult = configParser.parse(finalUrl, apiMustacheResolver)

                // Retry without the SDK version parameter if the first attempt did not succeed
                if (parserResult !is ConfigParser.ParserResult.Finish) {
                    // The retry uses the resolved URL without the SDK parameter, and its result,
                    // success or failure, decides the outcome.
                    finalUrl = validUrl
                    parserResult = configParser.parse(finalUrl, apiMustacheResolver)
                }
                _isConfigLoading.set(false)

                when (parserResult) {
                    is ConfigParser.ParserResult.IncorrectUrlError -> processError(ErrorId.API0IU, null)
                    is ConfigParser.ParserResult.ParserError -> processError(ErrorId.API0DE, null)
                    is ConfigParser.ParserResult.NetworkError -> processError(ErrorId.API0NW, null)

                    is ConfigParser.ParserResult.Finish -> {
                        // A Finish result without a config body counts as a parser error, API0DE.
                        val config = parserResult.config.result?.config ?: run {
                            processError(ErrorId.API0DE, null)
                            null
                        }

                        config?.let { cfg ->
                            withContext(Dispatchers.Main) {
                                // The configuration is applied on the main thread, together with
                                // the URL that actually succeeded.
                                ConfigurationApplier(cfg, this@ValvoroTVPlayerViewModel, finalUrl, cfg).run(viewModelScope)
                            }
                        }
                    }
                }
            } catch (e: CancellationException) {
                Loggi.e("CANCELLED_INIT", e)
            } catch (e: Exception) {
                Loggi.e("GET_REMOTE_CONFIG_ERROR ", e)
                processError(ErrorId.API0NW, null)
            } finally {
                _isConfigLoading.set(false)
            }
        }
    }

    fun getCurrentContentMode(): ContentMode {
        return contentModeManager.currentMode
    }

    /**
     * The currentProgram property already has the JVM getter getCurrentProgram(), so this function
     * needs another JVM name to avoid a signature clash.
     */
    @JvmName("getCurrentProgramValue")
    fun getCurrentProgram(): Program {
        return _currentProgram.value
    }

    /**
     * Empty when the EPG provider has not been created yet.
     */
    fun getEpgPrograms(): List<ClientProgram> {
        return epgProvider?.getEpgPrograms() ?: emptyList()
    }

    fun getFeedbackUIListener(): FeedbackUIListener? {
        return externalListeners.feedbackUIListener
    }


    fun getTrackerForLegacyIntegration() = trackerManager.getTrackerForLegacyIntegration()

    /**
     * Empty without an EPG provider; otherwise built from the provider using apiVodUrl and the
     * mustache resolver.
     */
    fun getVodPrograms(): List<Program> {
        return epgProvider?.getVodPrograms(apiVodUrl, apiMustacheResolver) ?: emptyList()
    }

    /**
     * The configuration's background-playback setting decides how the player hides.
     */
    fun hidePlayerForBackground() {
        valvoroTVPlayer?.hidePlayer(playerConfiguration.isPlayingInBackground)
    }

    /**
     * Must run before a start so the data source gets DRM info that matches the stream actually
     * chosen.
     */
    fun initDrmInfo() {
        val actualStream = getActualStream()
        if (actualStream?.isNeedDrmInfo() == true) {
            generateDrmInfo()
        } else {
            drmInfo = null
        }
    }

    /**
     * Runs at most once per provider lifetime: an existing provider or a null EPG id leaves it
     * unchanged. The provider asks for the listeners below and starts its refresh loop.
     */
    suspend fun initEpgProvider(epgId: String?) {
        if (epgProvider != null) return
        epgId ?: return
        val epgProviderApiListener = object : EpgApiListener {
            override fun onEpgApiParseResponseError(requestUrl: String, error: Throwable?) {
                secondaryApiErrorListener.onParseResponseError(requestUrl, error)
            }

            override fun onEpgApiRequestHttpErrorCode(
                code: Int,
                requestUrl: String,
                error: Throwable?
            ) {
                secondaryApiErrorListener.onRequestHttpErrorCode(code, requestUrl, error)
            }
        }
        val epgProviderListener = object : InternalEpgListener {
            // In Live the program shown is replaced only while the player is not paused. The
            // new-program notice and the socdem update go out either way.
            override fun newProgramStarted(currentProgram: Program) {
                if (contentModeManager.currentMode is ContentMode.Live) {
                    val isValvoroTVPlayerPaused = valvoroTVPlayer
                        ?.videoPlayer
                        ?.currentState == VideoPlayer.State.PAUSED
                    if (!isValvoroTVPlayerPaused) {
                        _currentProgram.value = currentProgram
                    }
                    processNewProgramStart(currentProgram, isStart = false)
                }
                // With VOD enabled the recorded list is rebuilt and the UI is told on the
                // main-bound scope.
                if (playerConfiguration.isVodEnabled) {
                    vodPrograms = getVodPrograms()
                    viewModelScope.launch {
                        NewProgramStartedEmitter(this@ValvoroTVPlayerViewModel).run()
                    }
                }
            }

            override fun onProgramsUpdate(programs: List<Program>, requestSuccess: Boolean) {
                if (playerConfiguration.isVodEnabled) {
                    vodPrograms = getVodPrograms()
                    viewModelScope.launch {
                        ProgramsUpdateEmitter(this@ValvoroTVPlayerViewModel).run()
                    }
                }
                // The current program is taken from the provider in Live only, so DVR and VOD keep
                // the program they are playing.
                epgProvider?.let {
                    val currentProgramModel = it.getCurrentProgram()
                    val isLive = contentModeManager.currentMode == ContentMode.Live
                    if (isLive) {
                        _currentProgram.value = currentProgramModel
                    }
                }
                // The host is told about the fetched programs only after a successful request.
                if (requestSuccess) {
                    viewModelScope.launch(Dispatchers.Main) {
                        this@ValvoroTVPlayerViewModel.notifyProgramsFetched(programs)
                    }
                }
            }

            // The tvis service is not started while the player is NULL or STOPPED.
            override fun onTvisUrlChanged() {
                valvoroTVPlayer?.run {
                    when (videoPlayer.currentState) {
                        VideoPlayer.State.NULL,
                        VideoPlayer.State.STOPPED -> Unit
                        else -> startTvisServiceIfNeed()
                    }
                }
            }
        }
        val epgApiRequestRepeatSec = playerConfiguration.epgApiRequestRepeatSec
        val epgRefreshRepeatSec = playerConfiguration.epgRefreshRepeatSec
        EpgInitialData(epgId, epgApiRequestRepeatSec, epgRefreshRepeatSec).run {
            epgProvider = EpgProvider(this, epgProviderListener, epgProviderApiListener, retrofit)
        }
        // One immediate request, then the repeating request loop configured by the two period
        // values above.
        epgProvider?.firstOnceRequest()
        epgProvider?.startEpgApiRequestLoop()
    }

    /**
     * The tracker must be set before start so the first feature checks can be reported.
     */
    fun initFeatureCheck(cfg: PlayerConfiguration) {
        featureCheckerManager.setTrackerManager(trackerManager)
        featureCheckerManager.start(cfg.featureCheckerUrl, cfg.featureCheckerUrlRequestPeriodSec)
    }

    /**
     * Without a configured white list any running check is stopped.
     */
    fun initInternetRestrictionWhiteListCheck(cfg: PlayerConfiguration) {
        val internetRestrictionWhiteList = cfg.internetRestrictionWhiteList
        if (internetRestrictionWhiteList.isConfigured()) {
            whiteListChecker.start(internetRestrictionWhiteList, this::onWhiteListChecked)
        } else {
            whiteListChecker.stop()
        }
    }

    /** The checker's answer (1: only the white list is reachable) goes into the tracking mustaches. */
    private fun onWhiteListChecked(isWhiteListActive: Int) {
        trackerManager.setIsWhiteListActive(isWhiteListActive)
    }

    /**
     * The tracker is initialized before the setters below. The ad id from the configuration wins
     * over GaidProvider; if neither has one, the method returns without setting it.
     */
    fun initTracking(
        sdkConfigUrl: String,
        configuration: PlayerConfiguration,
        ruidManager: UserFrequencyManager?
    ) {
        trackerManager.initialize(configuration, ruidManager)
        trackerManager.setSdkConfigUrl(sdkConfigUrl)
        trackerManager.setRuid(configuration.ruid)
        trackEpgIdUpdate(configuration.epgId)
        val gaid = configuration.googleAdId ?: GaidProvider.gaid ?: return
        trackerManager.setGoogleAdId(gaid)
    }

    /**
     * DVR needs both the configuration switch and a program that allows it.
     */
    fun isDvrEnabled(): Boolean = playerConfiguration.isDvrEnabled &&
        _currentProgram.value.isDvrEnabled

    /**
     * In Live and DVR the seek bar follows isDvrEnabled, in VOD the configuration's VOD switch,
     * and in Idle it stays off.
     */
    fun isSeekBarInteractiveEnable(): Boolean {
        val isVodEnabled = playerConfiguration.isVodEnabled
        return when (contentModeManager.currentMode) {
            is ContentMode.Dvr -> isDvrEnabled()
            is ContentMode.Vod -> isVodEnabled
            is ContentMode.Live -> isDvrEnabled()
            else -> false
        }
    }

    /**
     * Only STARTED, PREPARED and PAUSED count; without a player the answer is false.
     */
    fun isStateCorrectForChromeCast(): Boolean {
        valvoroTVPlayer?.videoPlayer?.currentState?.run {
            return when (this) {
                VideoPlayer.State.STARTED,
                VideoPlayer.State.PREPARED,
                VideoPlayer.State.PAUSED -> true
                else -> false
            }
        }
        return false
    }

    fun notifyRestorationState(isRestoring: Boolean) {
        this.isRestoring = isRestoring
    }

    /**
     * The ad callbacks below forward to the host listener on the main thread.
     */
    override fun onAdCompleted() {
        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onAdvertValvoroTVPlayer(false)
        }
    }

    /**
     * The when covers every AdType, so each ad error gets its own action name and the ADVERT error
     * category.
     */
    override fun onAdError(adType: AdType) {
        val listenerAction: String = when (adType) {
            AdType.PREROLL -> "PreRollError"
            AdType.MIDROLL -> "MidRollError"
            AdType.PAUSEROLL -> "PauseRollError"
            AdType.CATCHUP_PREROLL -> "CatchUpPreRollError"
            AdType.CATCHUP_MIDROLL -> "CatchUpMidRollError"
            AdType.CATCHUP_PAUSEROLL -> "CatchUpPauseRollError"
        }
        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onErrorValvoroTVPlayer(
                listenerAction,
                VideoPlayer.ErrorCode.ADVERT
            )
        }
    }

    override fun onAdPaused() {
        viewModelScope.launch(Dispatchers.Main) {
            // Only touches the listener; no callback is sent for a paused advert.
            externalListeners.valvoroTVPlayerListener
        }
    }

    override fun onAdStarted() {
        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onAdvertValvoroTVPlayer(true)
        }
    }

  /**
   * The blackout callbacks pass the message flag through to the UI as events.
   */
  override fun onBlackoutFinish(isNeedHideBlackoutMessage: Boolean) {
    viewModelScope.launch { _uiEvents.emit(PlayerUiEvent.BlackoutFinish(isNeedHideBlackoutMessage)) }
  }

  override fun onBlackoutStart(isNeedDefaultBlackoutMessage: Boolean) {
    viewModelScope.launch { _uiEvents.emit(PlayerUiEvent.BlackoutStart(isNeedDefaultBlackoutMessage)) }
  }

  /**
   * Buffering time is counted only while main content is in STARTED, so ad buffering and startup
   * preparing are left out. The loading indicator follows every change whenever fragment views
   * exist.
   */
  override fun onBufferingChanged(isBuffering: Boolean) {
    if (videoPlayer.currentState is VideoPlayer.State.STARTED && videoPlayer.contentType is VideoPlayer.ContentType.MAIN) {
      trackerManager.trackerForLegacyIntegration?.timeCountsResolver?.onBuffering(isBuffering)
    }

    pendingFragmentViewParams?.liveStreamVideoPanel?.let { panel ->
      if (isBuffering) {
        panel.showLoading()
      } else {
        panel.hideLoading()
      }
    }
  }

  override fun onBufferingEnd() {
    externalListeners.bufferingPlayerListener?.bufferingEnd()
  }

  override fun onBufferingStart() {
    externalListeners.bufferingPlayerListener?.bufferingStart()
  }

  /**
   * release runs while the scope is still active, and the scope is cancelled last; the tracker is
   * cleared after release so teardown events still reach it.
   */
  override fun onCleared() {
    release()
    clearTracking()
    viewModelScope.cancel()
  }

  /**
   * Both DRM fields go to the tracker, when one is available.
   */
  override fun onDrmChange(state: DrmState) {
    trackerManager.trackerForLegacyIntegration?.hasDrm(state.isDrm)
    trackerManager.trackerForLegacyIntegration?.setDrmSystem(state.drmSystemName)
  }

  override fun onDrmRequestDurationChanged(requestDurationMsec: Long) {
    trackerManager.setDrmRequestMsec(requestDurationMsec)
  }

  /**
   * The first play or ad records an active date for frequency capping and clears the flag that a
   * new player reads in createPlayer.
   */
  override fun onFirstPlayOrAdTracked() {
    userFrequencyManager?.addActiveDate(System.currentTimeMillis())
    _isFirstPlayOrAd.set(false)
  }

  override fun onFirstPlayTracked() {
    _isFirstPlayMainContent.set(false)
  }

  /**
   * Stores the views and restarts playback in the current mode; an Idle mode is treated as Live.
   * Because the views now exist, switchContentMode goes past its early return and builds or
   * rebuilds the player.
   */
  fun onFragmentViewsReady(
    liveStreamVideoPanel: LiveStreamControlsView,
    container: ViewGroup,
    tvisContainerView: TvisContainerView,
    playerView: PlayerView,
    timeMsec: Long
  ) {
    pendingFragmentViewParams = FragmentViewParams(
      liveStreamVideoPanel = liveStreamVideoPanel,
      adContainerViewGroup = container,
      tvisContainer = tvisContainerView,
      videoContainer = playerView,
      playerInitStartTime = timeMsec
    )

//    init с определенным режимом? switch лучше назвать рестарт?
    if (contentModeManager.currentMode is ContentMode.Idle) {
      switchContentMode(ContentMode.Live)
    } else {
      switchContentMode(contentModeManager.currentMode)
    }

    viewModelScope.launch(Dispatchers.Main) {
      externalListeners.valvoroTVPlayerListener.onInitValvoroTVPlayer(valvoroTVPlayer)
    }
  }

  /**
   * Reports the failing stream to the resolver first; if it still has streams, the player restarts
   * on the next one. Otherwise the error is tracked, Live shows the LS error while DVR and VOD
   * report catch-up as unavailable, and the player is released.
   */
  override fun onMainVideoPlaybackError() {
    Loggi.log(Log.ERROR, "Valvoro_ViewModel", "----- onMainVideoPlaybackError")
    if (_isConfigLoading.get()) {
      Loggi.log(Log.WARN, "Valvoro_ViewModel", "Playback error ignored: config is loading")
      return
    }

    val mappedStreamInfo = getActualStream()
    mappedStreamInfo?.reportCurrentStreamError()
    if (mappedStreamInfo?.hasStreams() == true) {
      restartPlayer(
        playWhenReady = true,
        clearPlayer = true
      )
    } else {
      val errorCode = IdHelper.generateErrorCode()
      val errorId = ErrorId.LS
      val errorTitle = StringUtils.createErrorTitle(errorId)

      valvoroTVPlayer?.trackMainContentError(errorTitle, errorCode, errorId)

      if (contentModeManager.currentMode is ContentMode.Live) {
        processError(errorId, errorCode)
      } else {
        viewModelScope.launch(Dispatchers.Main) {
          _uiEvents.emit(PlayerUiEvent.CatchupIsUnAvailable)
        }
      }

      releasePlayer()
    }
  }

  override fun onMute(mute: Boolean) {
    viewModelScope.launch(Dispatchers.Main) {
      externalListeners.valvoroTVPlayerListener.onMute(mute)
    }
  }

  /**
   * The live pause state is recorded before the host is told about the pause.
   */
  override fun onPauseClick() {
    pausePlayback()
    viewModelScope.launch(Dispatchers.Main) {
      externalListeners.valvoroTVPlayerListener.onPauseClick()
    }
  }

  /**
   * The VOD availability check runs before resuming, so an expired program is reported at the
   * moment play is pressed.
   */
  override fun onPlayClick() {
    viewModelScope.launch(Dispatchers.Main) {
      externalListeners.valvoroTVPlayerListener.onPlayClick()
    }
    checkVodProgramAvailability()
    resumePlayback()
  }
  // запоминаем новый размер окна проигрывателя и при включенном авто-ограничении
  // выставляем его, чтобы авто-запрос потока работал исходя из этого размера
  fun onPlayerViewSizeChanged(viewHeight: Int, viewWidth: Int) {
    this.viewHeight = viewHeight
    this.viewWidth = viewWidth

    if (playerConfiguration.isAutoCappingEnabled) {
      valvoroTVPlayer?.setMaxResolution(viewHeight, viewWidth)
    }
  }

  override fun onQualityClick() {
    viewModelScope.launch(Dispatchers.Main) {
      externalListeners.valvoroTVPlayerListener.onQualityClick()
    }
  }

    /**
     * Only with VOD enabled: the pause is recorded, the player holds for the list, and the
     * presenter pauses after the list event is sent.
     */
    override fun onRecordedBroadcastsClick() {
        if (playerConfiguration.isVodEnabled) {
            pausePlayback()
            valvoroTVPlayer?.pauseForVodList()
            viewModelScope.launch(Dispatchers.Main) {
                _uiEvents.emit(PlayerUiEvent.ShowRecordedBroadcasts)
            }
            videoPanelPresenter?.pause()
        }
    }

    override fun onStopClick() {
        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onStopClick()
        }
    }

    /**
     * Both player-state callbacks only turn into UI events; the UI decides what to disable or
     * show.
     */
    override fun onStreamPlayerDisabled(showProgressBar: Boolean) {
        Loggi.log(Log.DEBUG, "Valvoro_ViewModel", "VM_CompletionCallbacks, onStreamPlayerDisabled, showProgress = $showProgressBar")
        viewModelScope.launch {
            _uiEvents.emit(PlayerUiEvent.DisableStreamPlayerUi(showProgressBar))
        }
    }

    override fun onStreamPlayerEnabled() {
        Loggi.log(Log.DEBUG, "Valvoro_ViewModel", "VM_CompletionCallbacks, onStreamPlayerEnabled")
        viewModelScope.launch {
            _uiEvents.emit(PlayerUiEvent.EnableStreamPlayerUi)
        }
    }

    override fun onSubtitlesClick() {
        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onSubtitlesButtonClick()
        }
    }

    /**
     * Negative times are ignored. When the player is NULL nothing happens, and while it is
     * PREPARING only the timestamp and delay are updated, without availability or DVR program
     * checks.
     */
    override fun onTimeLineChanged(time: Long, duration: Long) {
        if (time < 0) return

        viewModelScope.launch(Dispatchers.Main) {
            val playerState = valvoroTVPlayer?.videoPlayer?.currentState ?: VideoPlayer.State.NULL
            if (playerState == VideoPlayer.State.NULL) return@launch

            _currentTimestamp.emit(time)
            liveStreamDelayMs = max(0, videoPlayer.currentTimestamp - time)

            if (playerState == VideoPlayer.State.PREPARING) return@launch
            checkVodProgramAvailability()
            checkDvrProgramChange(time)
        }
    }

    /**
     * A seek past the wall-clock time means returning to live: DVR switches to Live and any other
     * mode ignores it. Seeks inside the past are handled per mode below.
     */
    fun onTimelineSeek(timestamp: Long) {
        livePauseState = null
        val playerCurrentTimestamp = videoPlayer.currentTimestamp
        if (timestamp > playerCurrentTimestamp) {
            val contentMode = contentModeManager.currentMode
            if (contentMode is ContentMode.Dvr) {
                switchToLive()
            }
            return
        }
        val program = epgProvider?.getCurrentProgram() ?: return
        val programStartTime = TimeUtils.iso8601ToUtcMillis(program.start_dt_iso8601)

        // Example for VOD: a program that started at second 1_000 and a seek to 1_030_000 ms gives
        // position 30_000 ms, and earlier timestamps are ignored. A DVR seek exactly to the
        // program start asks for a catch-up pre-roll.
        when (val contentMode = contentModeManager.currentMode) {
            is ContentMode.Vod -> {
                val vodTimestamp = timestamp - _currentProgram.value.period.startTime * 1000

                if (vodTimestamp >= 0) {
                    catchUpPositionManager.setVodPositionMs(vodTimestamp)
                    valvoroTVPlayer?.seekTo(vodTimestamp)
                }
            }

            is ContentMode.Dvr -> {
                if (programStartTime == timestamp) _needToShowCatchupPreRoll.set(true)
                catchUpPositionManager.setDvrPositionMs(timestamp)
                valvoroTVPlayer?.seekToDvr(timestamp)
            }

            is ContentMode.Live -> {
                // Example: now 10_000_000, delay 2_000 and a seek to 9_000_000 give 998_000 ms
                // behind live. With a 600-second timeline (600_000 ms) that is outside the window,
                // so playback moves to DVR at that timestamp; with 1200 seconds the player seeks
                // back 998_000 ms instead, not below 0.
                val delayMs = videoPlayer.currentTimestamp - liveStreamDelayMs - timestamp
                val isOutOfLiveTimeline = delayMs > playerConfiguration.liveTimelineLengthSec * 1000

                if (isOutOfLiveTimeline) {
                    if (programStartTime == timestamp) _needToShowCatchupPreRoll.set(true)
                    catchUpPositionManager.setDvrPositionMs(timestamp)
                    switchContentMode(ContentMode.Dvr(program))
                } else {
                    // Move back from the current player position by the distance to the requested timestamp.
                    val valvoroVpSeekTo =
                        max(0, (valvoroTVPlayer?.videoPlayer?.currentPosition ?: 0) - delayMs)
                    valvoroTVPlayer?.seekTo(valvoroVpSeekTo)
                }
            }

            else -> {
                switchToLive()
            }
        }
    }

    /**
     * Both pre-roll flags are cleared once the player has tried to show the roll, so later starts
     * skip it.
     */
    override fun onTryToShowCatchupPreRoll() {
        _needToShowCatchupPreRoll.set(false)
    }

    override fun onTryToShowPreRoll() {
        _needToShowPreRoll.set(false)
    }

    /**
     * From Live the current program's start is played in DVR with a catch-up pre-roll; in DVR the
     * player just seeks there without one; in VOD the position goes back to 0.
     */
    override fun onWatchFromBeginningClick() {
        when (contentModeManager.currentMode) {
            is ContentMode.Live -> {
                val currentProgram = epgProvider?.getCurrentProgram() ?: return
                val startIso8601 = TimeUtils.iso8601ToUtcMillis(currentProgram.start_dt_iso8601)
                if (startIso8601 != null) {
                    _needToShowCatchupPreRoll.set(true)
                    catchUpPositionManager.setDvrPositionMs(startIso8601)
                    switchContentMode(ContentMode.Dvr(currentProgram))
                }
            }

            is ContentMode.Dvr -> {
                val currentProgram = epgProvider?.getCurrentProgram() ?: return
                val startIso8601 = TimeUtils.iso8601ToUtcMillis(currentProgram.start_dt_iso8601)
                if (startIso8601 != null) {
                    catchUpPositionManager.setDvrPositionMs(startIso8601)
                    valvoroTVPlayer?.seekToDvr(startIso8601)
                }
            }

            is ContentMode.Vod -> {
                catchUpPositionManager.setVodPositionMs(0L)
                valvoroTVPlayer?.seekTo(0L)
            }

            is ContentMode.Idle -> Unit
        }
    }

    /**
     * Saves the wall-clock time, the stream time (wall clock minus the measured delay) and the
     * live offset. Example: timestamp 5_000_000 with a 3_000 delay stores 4_997_000.
     */
    fun pausePlayback() {
        if (contentModeManager.currentMode is ContentMode.Live) {
            val timestamp = videoPlayer.currentTimestamp
            val delayedTimestamp = timestamp - liveStreamDelayMs
            val liveOffset = videoPlayer.liveOffset
            livePauseState = LivePauseState(timestamp, delayedTimestamp, liveOffset)
        }
    }

    /**
     * Entering picture-in-picture during an advert skips straight to content.
     */
    fun pipModeChanged(isInPip: Boolean) {
        _isPictureInPicture.set(isInPip)
        trackerManager.setPipMode(isInPip)
        valvoroTVPlayer?.let {
            it.setIsInPictureOnPicture(isInPip)
            if (isInPip && it.videoPlayer.contentType is VideoPlayer.ContentType.ADVERT) {
                it.skipAdToContent()
            }
        }
    }

    /**
     * Searches the programs after the current one for the first with a balancer, or falls back to
     * the last program. Example: [A current, B without balancer, C with one] picks C. A recorded
     * program plays as VOD and a live-stream program plays in DVR from its start; anything else,
     * or no next program, returns to Live without a pre-roll.
     */
    fun playNextProgram() {
        val currentProgramId = _currentProgram.value.programId
        val currentIndex = vodPrograms.indexOfFirst { it.programId == currentProgramId }

        if (currentIndex != -1 && currentIndex + 1 < vodPrograms.size) {
            val nextValidProgram = (currentIndex + 1 until vodPrograms.size)
                .asSequence()
                .mapNotNull { vodPrograms.getOrNull(it) }
                .firstOrNull { !it.vod?.balancer.isNullOrEmpty() }
                ?: vodPrograms.last()

            if (!nextValidProgram.vod?.balancer.isNullOrEmpty() &&
                nextValidProgram.vod?.isLiveStream == false &&
                playerConfiguration.isVodEnabled
            ) {
                _needToShowCatchupPreRoll.set(false)
                startVodPlayback(nextValidProgram, false)
                return
            }

            if (nextValidProgram.vod?.isLiveStream == true && isDvrEnabled()) {
                _needToShowCatchupPreRoll.set(false)
                catchUpPositionManager.setDvrPositionMs(nextValidProgram.period.startTime * 1000L)

                if (epgProvider != null) {
                    EpgProvider.selectedVodProgram = nextValidProgram
                }

                switchContentMode(ContentMode.Dvr(nextValidProgram))
                return
            }
        }
        switchToLive(true)
    }

    /**
     * The host error handler is always called on the main thread with the original id and extra
     * info.
     */
    fun processError(id: ErrorId, additionalInfo: String?) {
        Loggi.log(Log.ERROR, "Valvoro_ViewModel", "VM_CompletionCallbacks processError, errorId = $id, individualErrorCode = $additionalInfo")
        val genericCode = extractErrorCode(id)
        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.errorHandler?.handleError(id, additionalInfo)
        }
    }

    /**
     * The EPG listener hears about the new program on the main thread, and the socdem update runs
     * in its own coroutine; isStart forces that update.
     */
    fun processNewProgramStart(program: Program, isStart: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.epgListener
                .newProgramStarted(program.toClientProgram())
        }

        viewModelScope.launch {
            updateSocdem(isStart)
        }
    }

    /**
     * Re-instantiates the player with a configuration loaded from a remote configuration link.
     *
     * @param configUrl URL to the remote configuration
     */
    fun reInitializePlayerFromRemoteConfig(configUrl: String?) {
        // The loading flag is set before teardown, so playback errors caused by stopping the
        // player are ignored.
        _isConfigLoading.set(true)
        liveStreamInfoResolver?.clearLiveStreams()
        valvoroTVPlayer?.abortAdSlot()
        valvoroTVPlayer?.cancel()
        releasePlayer()
        whiteListChecker.stop()
        getConfigurationFromUrl(configUrl.orEmpty())
    }

    /**
     * Clears positions and mode first, stops background checkers and jobs, and releases the player
     * last.
     */
    fun release() {
        catchUpPositionManager.clear()
        contentModeManager.setMode(ContentMode.Idle)
        featureCheckerManager.stop()
        whiteListChecker.stop()
        livePauseState = null
        releaseEpgProvider()
        cancelActiveCalls()
        cancelBufferingTimeoutCheckerJob()
        cancelBeforeForceCappingCheckJob()
        cancelForceCappingCheckerJob()
        cancelReserveFlagCheckerJob()
        cancelPlayerSetupFullJob()
        releasePlayer()
    }

    fun releaseEpgProvider() {
        epgProvider?.releaseEpgProvider()
        epgProvider = null
    }

    /**
     * The shared video player is marked NULL before stopping, so the timeline and buffering checks
     * see no player. The presenter is released after the player.
     */
    fun releasePlayer() {
        videoPlayer.setState(VideoPlayer.ContentType.NULL(VideoPlayer.State.NULL))
        valvoroTVPlayer?.stop()
        valvoroTVPlayer = null
        videoPanelPresenter?.release()
        videoPanelPresenter = null
    }

    /**
     * Only VOD passes a balancer. Responses are collected as they come, and every success updates
     * the resolver and starts the player.
     */
    suspend fun requestLiveStreamInfo(shouldTrackContentStartOnStart: Boolean) {
        val balancer = when (val mode = contentModeManager.currentMode) {
            is ContentMode.Vod -> mode.program.vod?.balancer
            else -> null
        }

        currentStreamInfoProvider?.requestLiveStreamInfo(contentModeManager.currentMode, balancer)?.collect { response ->
            when (response) {
                // The result type allows null; null and loading responses are skipped.
                null, is LiveStreamResult.Loading -> {}

                is LiveStreamResult.Success -> {
                    geoInfo = when (contentModeManager.currentMode) {
                        is ContentMode.Idle,
                        is ContentMode.Live -> GeoInfoMapper.mapToGeoInfo(response.data.live)

                        is ContentMode.Dvr -> {
                            response.data.dvr?.let { GeoInfoMapper.mapToGeoInfo(it) }
                        }

                        is ContentMode.Vod -> {
                            response.data.vod?.let { GeoInfoMapper.mapToGeoInfo(it) }
                        }
                    }

                    // The first response creates the resolver with the configured source order and
                    // initial bitrate; later ones update it so earlier state is kept.
                    if (liveStreamInfoResolver == null) {
                        liveStreamInfoResolver = LiveStreamInfoResolver(
                            liveStreamInfo = response.data,
                            srcOrder = playerConfiguration.srcOrder,
                            initialBitrate = playerConfiguration.initialBitrate
                        )
                    } else {
                        liveStreamInfoResolver!!.updateWith(response.data)
                    }

                    startPlayer(!isRestoring && isPlayAfterInit, shouldTrackContentStartOnStart)
                }

                is LiveStreamResult.Error -> {
                    // In Live the provider is dropped, so a later Live switch has to fetch fresh
                    // orbit and stream info.
                    if (contentModeManager.currentMode is ContentMode.Live) {
                        currentStreamInfoProvider = null
                    }
                    val errorCode = IdHelper.generateErrorCode()
                    trackerManager.mainContentError(
                        StringUtils.createErrorTitle(response.error),
                        StreamException("Stream balancer config fetch error"),
                        errorCode,
                        response.error
                    )
                    processError(response.error, errorCode)
                }

                is LiveStreamResult.SecondaryApiParseResponseError -> {
                    secondaryApiErrorListener.onParseResponseError(response.apiUrl, response.e)
                }

                is LiveStreamResult.SecondaryApiRequestHttpError -> {
                    secondaryApiErrorListener.onRequestHttpErrorCode(
                        response.httpErrorCode,
                        response.apiUrl,
                        response.e
                    )
                }
            }
        }
    }

    /**
     * Shows progress and creates a player first if none exists; clearPlayer is passed on as
     * startPlayer's second argument.
     */
    fun restartPlayer(playWhenReady: Boolean, clearPlayer: Boolean) {
        viewModelScope.launch { _uiEvents.emit(PlayerUiEvent.ShowProgressBar) }
        if (valvoroTVPlayer != null) {
            startPlayer(playWhenReady, clearPlayer)
        } else {
            createPlayer()
            startPlayer(playWhenReady, clearPlayer)
        }
    }

    /**
     * Example in Live: paused at wall time 1_000_000 and resumed at 1_400_000 means 400_000 ms.
     * With a 300-second DVR timeout and DVR enabled, playback moves to DVR at the stored stream
     * position. Otherwise, with offset 20_000, buffered 30_000 and window 360_000, 20_000 +
     * 400_000 - 30_000 = 390_000 exceeds 355_000, so the stream restarts.
     */
    fun resumePlayback() {
        var shouldRestartStream = false
        if (contentModeManager.currentMode is ContentMode.Live) {
            val pauseState = livePauseState
            if (pauseState != null) {
                val pauseDurationMs = videoPlayer.currentTimestamp - pauseState.realWorldPauseTimestampMs
                val dvrFromPauseTimeoutSec = playerConfiguration.dvrFromPauseTimeoutSec
                if (dvrFromPauseTimeoutSec != null && isDvrEnabled() && pauseDurationMs > dvrFromPauseTimeoutSec * 1000) {
                    // Пауза длилась дольше таймаута: продолжаем в DVR с позиции паузы
                    catchUpPositionManager.setDvrPositionMs(pauseState.liveStreamPauseTimestampMs)
                    livePauseState = null
                    val provider = epgProvider
                    // Without an EPG provider no DVR switch happens and the resume continues below
                    // with the pause state already cleared.
                    if (provider != null) {
                        switchContentMode(ContentMode.Dvr(provider.getCurrentProgram()))
                        return
                    }
                } else {
                    val liveWindowDuration = videoPlayer.liveWindowDuration
                    if (liveWindowDuration > 0L) {
                        val totalBufferedDuration = videoPlayer.totalBufferedDuration
                        // Позиция паузы почти вышла за пределы live-окна, поток нужно перезапустить
                        shouldRestartStream =
                            pauseState.liveOffsetAtPauseMs + pauseDurationMs - totalBufferedDuration > liveWindowDuration - 5000L
                    }
                }
            }
        }
        livePauseState = null
        val player = valvoroTVPlayer
        if (player != null) {
            if (shouldRestartStream) {
                startPlayer(true, true)
                return
            }
            player.resumeSession()
            return
        }
        createPlayer()
        startPlayer(true)
    }

    /**
     * Восстановление воспроизведения после возврата из фона
     * Экран плеера был скрыт, плеер приостановил воспроизведение,
     * нужно снова запустить, взависимости от настройки его состояния
     */
    fun resumePlayerFromBackground() {
        setPlayerHiddenState(false)
        valvoroTVPlayer?.resumeFromBackground(playerConfiguration.isPlayingInBackground)
    }

    /**
     * Используем для перезапуска сетапа плеера
     */
    fun retryPlayerSetup() {
        when (playerConfiguration.configurationState) {
            // When the configuration finished loading, a present player is released and started
            // again. The buffering timeout check is armed, and playback restarts if streams
            // remain; otherwise the configuration is loaded again.
            PlayerConfiguration.ConfigurationState.COMPLETE -> {
                if (valvoroTVPlayer != null) {
                    valvoroTVPlayer?.abortAdSlot()
                    releasePlayer()
                    startPlayer(true)
                }
                playerConfiguration.errorIfNoFirstPlayOrAdAfterMsec?.let { timeout ->
                    setupBufferingTimeoutChecker(timeout.toInt())
                }

                if (getActualStream()?.hasStreams() == true) {
                    restartPlayer(true, true)
                } else {
                    releasePlayer()
                    getConfiguration()
                }
            }

            PlayerConfiguration.ConfigurationState.IN_PROGRESS -> {
                // When the configuration is still loading, it is loaded again from the current or
                // raw URL.
                viewModelScope.launch {
                    reInitializePlayerFromRemoteConfig(
                        currentActualConfigUrl ?: rawInitialConfigUrlFromArgs,
                    )
                }
            }
        }
    }

    /**
     * Callback для завершения плейлиста, возвращаемся к LIVE
     */
    fun returnToLiveFromVodList() {
        if (contentModeManager.currentMode is ContentMode.Live) {
            // Мы уже в лайве, нужно принудительно перезапустить
            startPlayer(true, true)
        } else {
            // обычный возврат
            switchToLive()
        }
    }

    /**
     * Feedback with neither ids nor text is dropped. Otherwise the button is disabled for
     * feedbackButtonDelayMs while the send runs.
     */
    fun sendFeedback(feedbackResult: FeedbackResult) {
        if (feedbackResult.idsList.isEmpty() && feedbackResult.text.isEmpty()) {
            // empty message
            return
        }

        // disabling feedback button for some time
        val jobDisableBtn: Job = viewModelScope.launch(Dispatchers.Main) {
            _isFeedbackDisabled.set(true)
            _uiEvents.emit(PlayerUiEvent.FeedbackButtonDisable)
            delay(feedbackButtonDelayMs)
            _uiEvents.emit(PlayerUiEvent.FeedbackButtonEnable)
            _isFeedbackDisabled.set(false)
        }

        viewModelScope.launch {
            try {
                val success =
                    trackerManager.trackerForLegacyIntegration?.feedbackSendSync(feedbackResult) {
                        sendFeedbackSuccess()
                    }
                // Only an explicit false ends the disable early. A null result, for example with
                // no tracker, leaves the button disabled for the full delay.
                if (success == false) {
                    jobDisableBtn.cancel()
                    withContext(Dispatchers.Main) {
                        sendFeedbackResult()
                    }
                    _isFeedbackDisabled.set(false)
                }
            } catch (e: Exception) {
                Loggi.e("Valvoro_ViewModel", e.toString())
            }
        }
    }

    /**
     * An epgId of -1 is not passed on to tracking, but the host listener always gets the orbit.
     */
    fun sendSelectedOrbit(info: OrbitInfo) {
        Loggi.d("SELECTED_TIMEZONE_VM", "selected orbit is: $info")
        info.epgId.takeIf { it != -1 }?.let {
            trackEpgIdUpdate(it.toString())
        }
        externalListeners.valvoroTVPlayerListener.onOrbitChanged(info)
    }

    fun setChromeCastStateChangedListener(onChromeCastStateChangedListener: OnChromeCastStateChangedListener) {
        this.onChromeCastStateChangedListener = onChromeCastStateChangedListener
    }

    /**
     * Each external setter replaces the listeners with a copy. This one also updates the live
     * player, which holds its own reference.
     */
    fun setExternalAdEventsListener(adEventsListener: AdEventsListener) {
        this.externalListeners =
            externalListeners.copy(adEventsListener = adEventsListener)
        valvoroTVPlayer?.adEventsListener = adEventsListener
    }

    fun setExternalBufferingPlayerListener(listener: OnBufferingPlayerListener?) {
        this.externalListeners =
            externalListeners.copy(bufferingPlayerListener = listener)
    }

    /**
     * A null click listener falls back to the default one, so ad clicks are always handled.
     */
    fun setExternalAdClickListener(listener: AdClickListener?) {
        this.externalListeners =
            externalListeners.copy(adClickListener = listener ?: this.defaultAdClickListener)
    }

    /**
     * A null cast listener is replaced with the Empty instance, so callers never have to
     * null-check it.
     */
    fun setExternalChromeCastStreamListener(listener: ChromeCastStreamListener?) {
        this.externalListeners =
            externalListeners.copy(
                chromeCastStreamListener = listener ?: ChromeCastStreamListener.Empty.INSTANCE,
            )
    }

    fun setExternalEpgListener(listener: EpgListener) {
        this.externalListeners =
            externalListeners.copy(epgListener = listener)
    }

    fun setExternalFeedbackUIListener(listener: FeedbackUIListener) {
        this.externalListeners =
            externalListeners.copy(feedbackUIListener = listener)
    }

    fun setVastViewOverlayProducer(vastViewOverlayProducer: () -> VastViewOverlay?) {
        externalListeners = externalListeners.copy(
            vastViewOverlayProducer = vastViewOverlayProducer,
        )
    }

    /**
     * A null error handler falls back to the default one, which shows an error dialog.
     */
    fun setExternalValvoroTVPlayerErrorHandler(valvoroTVPlayerErrorHandler: ValvoroTVPlayerErrorHandler?) {
        val errorHandler = valvoroTVPlayerErrorHandler ?: valvoroTVPlayerErrorHandlerDefault
        externalListeners = externalListeners.copy(
            errorHandler = errorHandler,
        )
    }

    /**
     * The whole set is replaced, but a missing error handler or ad click listener is filled with
     * the defaults.
     */
    fun setExternalListeners(externalListeners: ValvoroTVPlayerFragmentListeners) {
        this.externalListeners = externalListeners.copy(
            errorHandler = externalListeners.errorHandler ?: valvoroTVPlayerErrorHandlerDefault,
            adClickListener = externalListeners.adClickListener ?: defaultAdClickListener,
        )
    }

    fun setExternalPlayerStateListener(onStateChangedListener: OnStateChangedListener?) {
        externalListeners = externalListeners.copy(
            playerStateListener = onStateChangedListener,
        )
    }

    fun setExternalValvoroTVPlayerListener(valvoroTVPlayerListener: ValvoroTVPlayerListener) {
        externalListeners = externalListeners.copy(
            valvoroTVPlayerListener = valvoroTVPlayerListener,
        )
    }

    fun setExternalOnSubtitlesAvailableListener(listener: OnSubtitlesAvailableListener?) {
        externalListeners = externalListeners.copy(
            onSubtitlesAvailableListener = listener,
        )
    }

    fun setExternalOnFetchAvailableQualitiesListener(listener: OnFetchAvailableQualitiesListener?) {
        externalListeners = externalListeners.copy(
            fetchAvailableQualitiesListener = listener,
        )
    }

    /**
     * Also pushed into the current player; a later player gets it through startPlayer.
     */
    fun setPlayerHiddenState(isHidden: Boolean) {
        _isHidden.set(isHidden)
        valvoroTVPlayer?.isPlayerHidden = isHidden
    }

    /**
     * Cancels the previous check; with no playback key no new check starts. The new coroutine's
     * scope is passed to the three-argument overload that runs the check.
     */
    internal fun setupForceCappingCheckerJob(playbackKey: String?, forceCappingCheckMS: Long) {
        cancelForceCappingCheckerJob()
        if (playbackKey == null) {
            return
        }

        forceCappingCheckerJob = viewModelScope.launch {
            setupForceCappingCheckerJob(this, playbackKey, forceCappingCheckMS)
        }
    }

    /**
     * Example with 10_000 ms: if the player stays PREPARING or NULL for more than 10 s, the state
     * becomes BufferingTimeout once. When it later reaches STARTED or an advert, the state becomes
     * BufferingResume and the loop ends. Other states, such as PAUSED, make it wait one more
     * second.
     */
    internal fun setupBufferingTimeoutChecker(maxBufferTimeMS: Int) {
        cancelBufferingTimeoutCheckerJob()

        bufferingTimeoutCheckerJob = viewModelScope.launch {
            var isBridgeMethodSent = false
            val startMS = System.currentTimeMillis()

            while (isActive) {
                // вне подготовки ждём старта воспроизведения или рекламы
                if (valvoroTVPlayer?.videoPlayer?.currentState != VideoPlayer.State.PREPARING &&
                    valvoroTVPlayer?.videoPlayer?.currentState != VideoPlayer.State.NULL
                ) {
                    val isStatePlaying =
                        valvoroTVPlayer?.videoPlayer?.currentState is VideoPlayer.State.STARTED
                    val isContentTypeAdvert =
                        valvoroTVPlayer?.videoPlayer?.contentType is
                            VideoPlayer.ContentType.ADVERT

                    if (!isStatePlaying && !isContentTypeAdvert) {
                        delay(1_000)
                        continue
                    }
                    if (isBridgeMethodSent) {
                        _state.value = ViewModelState.BufferingResume
                    }
                    break
                }
                // подготовка затянулась дольше таймаута
                if (!isBridgeMethodSent &&
                    System.currentTimeMillis() > startMS + maxBufferTimeMS
                ) {
                    _state.value = ViewModelState.BufferingTimeout
                    isBridgeMethodSent = true
                }
                delay(1_000)
            }
        }
    }

    /**
     * Without a VLight config no job starts. Otherwise every 60 seconds VLight is asked again, and
     * a switch request with a new URL reloads the configuration on the main thread.
     */
    private fun setupReserveFlagJob(vlightConfig: VLightConfig?) {
        cancelReserveFlagCheckerJob()
        if (vlightConfig == null) return

        reserveFlagCheckerJob = viewModelScope.launch {
            if (!isActive) return@launch
            delay(60_000L)
            if (!isActive) return@launch

            var result = getActualUrlConfigFromVLight(vlightConfig)
            while (true) {
                val url = result.url
                // Comparing against the current URL keeps a repeated answer from reloading again.
                if (result.needToSwitch && url != null && url != currentActualConfigUrl) {
                    currentActualConfigUrl = url
                    withContext(Dispatchers.Main) {
                        ReserveFlagReInitializer(this@ValvoroTVPlayerViewModel, url).run()
                    }
                }
                if (!isActive) break
                delay(60_000L)
                if (!isActive) break
                result = getActualUrlConfigFromVLight(vlightConfig)
            }
        }
    }

    /**
     * Must run before anything that reads playerConfiguration or retrofit. Argument keys:
     * arg_remote_config_url, access_token, arg_extension_renderer_mode (0 by default) and
     * is_play_after_init (true by default).
     */
    @OptIn(UnstableApi::class)
    fun setupConfiguration(
        arguments: Bundle?,
    ) {
        val playerConfiguration = PlayerConfiguration.createConfiguration()

        ConfigurationMapper.INSTANCE.initDeviceType(arguments, playerConfiguration)
        ConfigurationMapper.INSTANCE.initPlayerControls(arguments, playerConfiguration)
        ConfigurationMapper.INSTANCE.initOptionalPlayerBehaviour(arguments, playerConfiguration)
        ConfigurationMapper.INSTANCE.initAdConfiguration(arguments, playerConfiguration)
        ConfigurationMapper.INSTANCE.initTrackingConfiguration(arguments, playerConfiguration)

        this.playerConfiguration = playerConfiguration
        this.rawInitialConfigUrlFromArgs =
            arguments?.getString("arg_remote_config_url", "") ?: ""
        this.vlightTokenFromArgs = arguments?.getString("access_token", "")
        // The Retrofit client is built after the configuration is stored, because it reads the
        // timeouts from it.
        retrofit = setupRetrofit()

        videoPlayer.setUserAgent(playerConfiguration.userAgent)
        videoPlayer.setTunnelingEnabled(playerConfiguration.isTunnelingEnabled)
        videoPlayer.setExtensionRendererMode(
            arguments?.getInt("arg_extension_renderer_mode", 0),
        )

        isPlayAfterInit =
            arguments?.getBoolean("is_play_after_init", true) ?: true
    }

    private fun setupCookieHandler() {
        // The default cookie handler is replaced only when it is not already the shared manager.
        if (CookieHandler.getDefault() !== DefaultValues.DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DefaultValues.DEFAULT_COOKIE_MANAGER)
        }
    }

    private fun setupRetrofit(): Retrofit {
        return RetrofitOkHttpClient.getClient(
            applicationContext,
            playerConfiguration.connectTimeout.toLong(),
            playerConfiguration.readTimeout.toLong(),
        )
    }

    /**
     * Does nothing while a sent feedback keeps the button disabled; the dialog's callback sends
     * through sendFeedback.
     */
    override fun showFeedbackDialog() {
        viewModelScope.launch(Dispatchers.Main) {
            if (_isFeedbackDisabled.get()) {
                return@launch
            }
            _uiEvents.emit(
                PlayerUiEvent.ShowFeedbackDialog { feedbackResult ->
                    sendFeedback(feedbackResult)
                },
            )
        }
    }

    /**
     * Without a player no quality dialog is shown.
     */
    override fun showQualityControl() {
        val player = valvoroTVPlayer ?: return
        val availableVideoProperties = videoPlayer.getAvailableVideoProperties()
        val selectedQuality = player.selectedQuality
        viewModelScope.launch(Dispatchers.Main) {
            _uiEvents.emit(
                PlayerUiEvent.ShowQualityDialog(
                    availableVideoProperties,
                    selectedQuality
                )
            )
        }
    }

    /**
     * Picks the stream for the current mode after refreshing the DRM info. A resolver with an
     * empty URL queue reports LS, and a missing resolver reports API1EM; both return without
     * starting.
     */
    fun startPlayer(withProgress: Boolean, shouldTrackContentStartOnStart: Boolean = false) {
        initDrmInfo()
        isRestoring = false
        val streamToPlay = try {
            getActualStream()?.streamToPlay ?: throw IllegalArgumentException("No stream data")
        } catch (e: EmptyUrlsQueueException) {
            processError(ErrorId.LS, null)
            return
        } catch (e: IllegalArgumentException) {
            processError(ErrorId.API1EM, null)
            return
        }

        val dataSource = PlayerDataSourceMapper.mapDataToLivePlayerDataSource(
            streamToPlay,
            drmInfo,
            playerConfiguration,
            withProgress,
            geoInfo,
            orbitDependentlyDataSource,
            secondaryApiErrorListener,
            _needToShowPreRoll.get(),
            _needToShowCatchupPreRoll.get()
        )
        // Only the stream URL's query part goes to tracking.
        trackStreamPathParamsUpdate(Uri.parse(streamToPlay.stream.url).query)

        // The saved quality is set before start so playback begins at it.
        valvoroTVPlayer?.selectedQuality = QualityUtils.INSTANCE.getFromSharedPreferences()
        valvoroTVPlayer?.start(dataSource, _isHidden.get(), epgProvider, shouldTrackContentStartOnStart)

        viewModelScope.launch {
            _uiEvents.emit(PlayerUiEvent.HideValvoroWelcomeMessage)
        }
    }

    /**
     * The program becomes current even when VOD is disabled, and in that case playback returns to
     * Live. Moving from VOD to VOD passes through Idle, so switchContentMode counts the new
     * program as a new content start.
     */
    fun startVodPlayback(selectedVodProgram: Program, showPreRoll: Boolean) {
        _currentProgram.value = selectedVodProgram
        if (!playerConfiguration.isVodEnabled) {
            switchToLive()
            return
        }
        if (contentModeManager.currentMode is ContentMode.Vod) {
            contentModeManager.setMode(ContentMode.Idle)
        }

        viewModelScope.launch {
            // The start time is in seconds, so it is turned into milliseconds to match the
            // timeline events.
            _currentTimestamp.emit(selectedVodProgram.period.startTime * 1000L)
        }
        if (showPreRoll) _needToShowCatchupPreRoll.set(true)

        epgProvider?.let {
            EpgProvider.selectedVodProgram = selectedVodProgram
        }

        switchContentMode(ContentMode.Vod(selectedVodProgram))

        processNewProgramStart(selectedVodProgram, true)
    }

    /**
     * Idle must be set before release so later callbacks see no active mode.
     */
    fun stopPlayer() {
        contentModeManager.setMode(ContentMode.Idle)
        releasePlayer()
    }

    /**
     * The mode is always recorded, but without fragment views nothing starts until
     * onFragmentViewsReady repeats the switch. A change of mode name releases the player and tells
     * the UI; every switch clears the live pause and closes dialogs.
     */
    fun switchContentMode(mode: ContentMode) {
        val prev = contentModeManager.currentMode

        contentModeManager.setMode(mode)

        if (pendingFragmentViewParams == null) {
            return
        }

        if (prev.modeName != mode.modeName) {
            releasePlayer()
            viewModelScope.launch(Dispatchers.Main) {
                _uiEvents.emit(PlayerUiEvent.ContentModeChanged(mode))
            }
        }

        livePauseState = null
        viewModelScope.launch(Dispatchers.Main) {
            _uiEvents.emit(PlayerUiEvent.DismissDialog)
        }

        mode.modeName?.let { trackerManager.setContentMode(it) }
        when (mode) {
            is ContentMode.Idle -> return
            is ContentMode.Live -> {
                // Returning to live from live is not a new content launch.
                val shouldTrackContentStartOnStart = !(!_isFirstPlayMainContent.get() && prev is ContentMode.Live)
                catchUpPositionManager.clear()
                updateProgramIfChanged(epgProvider?.getCurrentProgram())
                viewModelScope.launch(Dispatchers.Main) {
                    // A full fetch runs on the first play or when no stream is known. Live to Live
                    // shows the known stream again, falling back to a full reset on error; other
                    // modes restart from known streams or fetch again.
                    if (_isFirstPlayOrAd.get() || getActualStream() == null || getActualStream()?.urlsQueue?.isEmpty() == true) {
                        createPlayer()
                        fetchOrbitAndStreamInfo(shouldTrackContentStartOnStart)
                    } else {
                        if (valvoroTVPlayer == null) {
                            createPlayer()
                        }

                        if (prev is ContentMode.Live) {
                            try {
                                val streamToPlay = (getActualStream()
                                    ?: throw EmptyUrlsQueueException("Stream resolver is not initialized")).streamToPlay
                                valvoroTVPlayer?.showVideo(
                                    isContentAvailable = true,
                                    isResetContentAvailable = false,
                                    isManuallySwitched = true,
                                    streamToPlay,
                                )
                            } catch (e: Exception) {
                                Loggi.log(Log.WARN, "Valvoro_ViewModel", "Hard player resetting, error: ${e.message}. ")
                                createPlayer()
                                fetchOrbitAndStreamInfo()
                            }
                        } else {
                            if (getActualStream()?.hasStreams() == true) {
                                startPlayer(
                                    withProgress = true,
                                    shouldTrackContentStartOnStart = shouldTrackContentStartOnStart,
                                )
                            } else {
                                fetchOrbitAndStreamInfo(shouldTrackContentStartOnStart)
                            }
                        }
                    }
                }
            }
            is ContentMode.Dvr -> {
                // Without a DVR streams URL the LS error is reported and playback returns to Live.
                // The start position falls back to the current program's start, and the program at
                // that second becomes current.
                val shouldTrackContentStartOnStart = prev !is ContentMode.Dvr
                viewModelScope.launch(Dispatchers.Main) {
                    _uiEvents.emit(PlayerUiEvent.ShowProgressBar)
                    if (playerConfiguration.streamsApiDvrUrl == null) {
                        processError(ErrorId.LS, "Failed to get DVR stream")
                        switchContentMode(ContentMode.Live)
                    } else {
                        if (valvoroTVPlayer == null) {
                            createPlayer()
                        }

                        val dvrStartMs = catchUpPositionManager.getDvrPositionMs()
                            ?: (_currentProgram.value.period.startTime * 1000L)
                        val currentProgramFromDvr = epgProvider?.getProgramByTimestampSec(dvrStartMs / 1000L)
                        updateProgramIfChanged(currentProgramFromDvr)

                        // Stream info is requested only when no DVR URLs are known; otherwise the
                        // known stream starts at once.
                        if (liveStreamInfoResolver?.dvrMappedStreamInfo?.urlsQueue.isNullOrEmpty()) {
                            requestLiveStreamInfo(shouldTrackContentStartOnStart)
                        } else {
                            startPlayer(
                                withProgress = true,
                                shouldTrackContentStartOnStart = shouldTrackContentStartOnStart,
                            )
                        }
                    }
                }
            }
            is ContentMode.Vod -> {
                // A VOD program without a balancer reports an error and returns to Live. Otherwise
                // positions are cleared, the stream is requested, and then the program start is
                // given to the player and presenter.
                val shouldTrackContentStartOnStart = prev !is ContentMode.Vod
                if (mode.program.vod?.balancer != null) {
                    viewModelScope.launch {
                        if (valvoroTVPlayer == null) createPlayer()
                        _uiEvents.emit(PlayerUiEvent.ShowProgressBar)
                        catchUpPositionManager.clear()
                        requestLiveStreamInfo(shouldTrackContentStartOnStart)
                        val startTime = _currentProgram.value.period.startTime
                        valvoroTVPlayer?.setVodProgramStartTime(startTime)
                        videoPanelPresenter?.setBaseTimestamp(startTime)
                    }
                } else {
                    processError(ErrorId.LS, "VOD URL is missing")
                    switchContentMode(ContentMode.Live)
                }
            }
        }
    }

    /**
     * The pre-roll flag is set from skipPreRoll before anything starts. Already in Live, only the
     * player restarts; otherwise the selected VOD program is reset and the mode switches.
     */
    fun switchToLive(skipPreRoll: Boolean = false) {
        _needToShowPreRoll.set(!skipPreRoll)
        vodPrograms = emptyList()
        livePauseState = null

        if (contentModeManager.currentMode is ContentMode.Live) {
            startPlayer(withProgress = true)
            return
        }

        if (epgProvider != null) {
            EpgProvider.selectedVodProgram = Program.emptyProgram()
        }
        switchContentMode(ContentMode.Live)
    }

    fun timeCountsTimeChanged() {
        trackerManager.onTimeChanged()
    }

    fun trackApiHttpError(code: Int, responseBody: String?, exception: Throwable?) {
        trackerManager.onApiRequestHttpErrorCode(code, responseBody, exception)
    }

    fun trackApiParseError(responseBody: String?, exception: Throwable?) {
        trackerManager.onApiParseResponseError(responseBody, exception)
    }

    fun trackEpgIdUpdate(newEpgId: String?) {
        trackerManager.setEpgId(newEpgId.orEmpty())
    }

    fun trackEpgProviderUpdate(epgProvider: EpgProvider) {
        trackerManager.setEpgProvider(epgProvider)
    }

    fun trackFullscreenChanged(isFullscreen: Boolean) {
        trackerManager.setIsFullscreen(isFullscreen)
    }

    fun trackMainContentPlaybackError(
        analyticsErrorMessage: String,
        originalError: Throwable?,
        errorDetails: String?,
        internalErrorId: ErrorId
    ) {
        trackerManager.mainContentError(analyticsErrorMessage, originalError, errorDetails, internalErrorId)
    }

    fun trackOrbitDataUpdate(orbitData: OrbitTrackingData) {
        trackerManager.replaceDataFromOrbit(orbitData)
    }

    fun trackStreamPathParamsUpdate(pathParams: String?) {
        trackerManager.setStreamPathParams(pathParams)
    }

    /**
     * Null or empty programs and programs with the same id are ignored, so listeners hear only
     * real changes, and each of those as a non-forced start.
     */
    fun updateProgramIfChanged(newProgram: Program?) {
        val oldProgram = this._currentProgram.value
        val isProgramAvailable = (newProgram != null && !newProgram.isEmptyProgram())
        val isProgramChanged = isProgramAvailable && newProgram!!.programId != oldProgram.programId
        if (isProgramChanged) {
            this._currentProgram.value = newProgram
            processNewProgramStart(newProgram, false)
        }
    }

    /**
     * Socdem data is updated only when both the API URL and the token are set.
     */
    suspend fun updateSocdem(forceUpdate: Boolean) {
        val socdem = playerConfiguration.socdem
        val apiUrl = socdem.apiUrl
        val token = socdem.token

        if (!apiUrl.isNullOrEmpty() && !token.isNullOrEmpty()) {
            SocdemProvider.updateSocdemData(
                appContext = applicationContext,
                socdem = socdem,
                cxdApiUrl = apiUrl,
                forceUpdate = forceUpdate,
                retrofit = retrofit,
                apiMustacheResolver = apiMustacheResolver,
                epgId = playerConfiguration.epgId,
                tracker = trackerManager.getTrackerForLegacyIntegration(),
            )
        }
    }

    /**
     * The views handed over by the fragment, plus the time player setup began, kept until
     * createPlayer uses them.
     */
    internal data class FragmentViewParams(
        val liveStreamVideoPanel: LiveStreamControlsView,
        val adContainerViewGroup: ViewGroup,
        val tvisContainer: TvisContainerView,
        val videoContainer: PlayerView,
        val playerInitStartTime: Long
    )

    /**
     * Wall-clock time at pause, stream time at pause (wall clock minus delay), and the live offset
     * at pause, as resumePlayback needs them.
     */
    internal data class LivePauseState(
        val realWorldPauseTimestampMs: Long,
        val liveStreamPauseTimestampMs: Long,
        val liveOffsetAtPauseMs: Long
    )

    override fun onStartMainVideo() {
    }

    override fun onMainVideoPlaybackCompleted() {
    }

    /**
     * The quality is saved only when the player accepted it, so a rejected choice is not applied
     * on the next start.
     */
    fun userSelectedNewQuality(quality: Quality) {
        val player = valvoroTVPlayer ?: return
        val isQualityChanged = player.setQuality(quality)
        if (isQualityChanged) {
            QualityUtils.INSTANCE.saveToSharedPreferences(quality)
        } else {
            val msg =
                "VM: Failed to set new quality $quality on player"
            Loggi.log(Log.WARN, "Valvoro_ViewModel", msg)
        }
    }

    /**
     * Returns the same flow as currentProgram.
     */
    fun getCurrentProgram_2(): StateFlow<Program> {
        return currentProgram
    }
}
