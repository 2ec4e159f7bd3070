package ru.welsavia.channelone.tv1player.ui

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import ru.welsavia.channelone.tv1player.ad.AdClickListener
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManagerFactory
import ru.welsavia.channelone.tv1player.internetrestriction.WhiteListChecker
import ru.welsavia.channelone.tv1player.p2p.checker.FeatureCheckerManager
import ru.welsavia.channelone.tv1player.p2p.checker.model.AllowedFeatures
import ru.welsavia.channelone.tv1player.player.CatchUpPositionManager
import ru.welsavia.channelone.tv1player.player.CommonPlayerInterface
import ru.welsavia.channelone.tv1player.player.PlayerQualityState
import ru.welsavia.channelone.tv1player.player.PlayerState
import ru.welsavia.channelone.tv1player.player.PlayerSubtitleState
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerErrorHandler
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragmentListeners
import ru.welsavia.channelone.tv1player.player.callbacks.BufferingCallback
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.callbacks.DrmCallBack
import ru.welsavia.channelone.tv1player.player.listeners.ContentSwitcher
import ru.welsavia.channelone.tv1player.player.model.Content
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.util.ConfigParser
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.PlayerQualityStateBus
import ru.welsavia.channelone.tv1player.util.PlayerStateBus
import ru.welsavia.channelone.tv1player.util.PlayerSubtitleStateBus
import ru.welsavia.channelone.tv1player.util.PreferencesHelper
import ru.welsavia.channelone.tv1player.util.TimeUtils
import ru.welsavia.channelone.tv1player.util.collectOnMain

class ValvoroTVPlayerViewModel(
    private val configParser: ConfigParser,
    private val apiMustacheResolver: ApiMustacheResolver,
    private val preferencesHelper: PreferencesHelper,
    private val trackerManager: StatisticTrackerManager,
    private val applicationContext: Context,
    private val videoPlayer: CommonPlayerInterface,
    private val featureCheckerManager: FeatureCheckerManager,
    private val userFrequencyManagerFactory: UserFrequencyManagerFactory,
    private val whiteListChecker: WhiteListChecker
) : ViewModel(), CompletionCallbacks, DrmCallBack, BufferingCallback {

    private var epgProvider: EpgProvider? = null
    private val mainJob = SupervisorJob()
    /**
     * This is a member, so inside the class it shadows the androidx viewModelScope extension. Its
     * work runs on Dispatchers.IO, and cancelling mainJob stops everything launched here. Because
     * of SupervisorJob, one failing child does not cancel the others.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.IO + mainJob)

    private val _state = MutableStateFlow<ViewModelState>(ViewModelState.Loading)
    val state: StateFlow<ViewModelState> = _state.asStateFlow()
    /**
     * There is no replay and no buffer, so emit suspends until every subscriber takes the event.
     * Events emitted while nobody collects are lost.
     */
    private val _uiEvents = MutableSharedFlow<PlayerUiEvent>()
    val uiEvents: SharedFlow<PlayerUiEvent> = _uiEvents.asSharedFlow()
    private var isPlayAfterInit = false

    private val _isFirstPlayOrAd = AtomicBoolean(true)
    private val _isFirstPlayMainContent = AtomicBoolean(true)
    private val _needToShowPreRoll = AtomicBoolean(true)
    private val _needToShowCatchupPreRoll = AtomicBoolean(false)
    private val _isHidden = AtomicBoolean(false)
    private val _isPictureInPicture = AtomicBoolean(false)
    private val _isFeedbackDisabled = AtomicBoolean(false)
    private var _isConfigLoading = AtomicBoolean(false)

    private val contentModeManager = ContentModeManager()

    /**
     * The collector started in init sees this empty program first. After that it sees only values
     * that differ by equals.
     */
    private val _currentProgram = MutableStateFlow(Program.emptyProgram())
    val currentProgram: StateFlow<Program> = _currentProgram.asStateFlow()
    /**
     * replay = 1 hands the latest timestamp to late subscribers. Before the first emit they
     * receive nothing.
     */
    private val _currentTimestamp = MutableSharedFlow<Long>(replay = 1)
    val currentTimestamp = _currentTimestamp.asSharedFlow()

    private var vodPrograms: List<Program> = emptyList()

    private var rawInitialConfigUrlFromArgs: String = ""

    private var externalListeners = ValvoroTVPlayerFragmentListeners()
    private var apiVodUrl: String = ""
    /**
     * 3 * 60 * 1000 = 180000 ms, which is three minutes.
     */
    private var feedbackButtonDelayMs = 3 * 60 * 1000L

    internal companion object {
        const val VIEW_MODEL_NAME = "Valvoro_ViewModel"
    }

    private val defaultAdClickListener = object : AdClickListener {
        override fun onAdClicked(url: String) {
            Loggi.log(
                Log.DEBUG,
                VIEW_MODEL_NAME,
                "onAdClicked, Requesting to open browser for URL: $url",
            )
            // The URL is opened on the IO scope, not on the caller's thread.
            viewModelScope.launch {
                openAdClickUrl(url)
            }
        }
    }

    private val valvoroTVPlayerErrorHandlerDefault = object : ValvoroTVPlayerErrorHandler {
        override fun handleError(id: ErrorId, message: String?) {
            // The buffering timeout check is cancelled synchronously, before the error is handled
            // on the IO scope.
            cancelBufferingTimeoutCheckerJob()
            viewModelScope.launch {
                processPlayerError(id, message)
            }
        }
    }

    private val secondaryApiErrorListener = object : SecondaryApiErrorListener {
        override fun onParseResponseError(apiPath: String?, throwable: Throwable?) {
            trackApiParseError(apiPath, throwable)
        }

        override fun onRequestHttpErrorCode(httpCode: Int, apiPath: String?, throwable: Throwable?) {
            trackApiHttpError(httpCode, apiPath, throwable)
        }
    }

    private val catchUpPositionManager: CatchUpPositionManager = ViewModelCatchUpPositionManager()
    private var viewWidth: Int = Int.MAX_VALUE
    private var viewHeight: Int = Int.MAX_VALUE

    private val contentSwitcher = object : ContentSwitcher {
        override fun onSwitchContentMode(content: Content) {
            // This is set for every content type, even when the DVR or VOD branch finds no program
            // and nothing is switched.
            isPlayAfterInit = true
            when (content) {
                is Content.LIVE -> switchContentMode(ContentMode.Live)
                is Content.DVR -> {
                    // DVR switches only when there is a current program with a start time that
                    // parses. Otherwise the call does nothing beyond the flag above.
                    epgProvider?.getCurrentProgram()?.let { program ->
                        TimeUtils.iso8601ToUtcMillis(program.start_dt_iso8601)?.let { startTimeIso8601ToUtcMillisLong ->
                            _needToShowCatchupPreRoll.set(false)
                            // The DVR position is set before switching, so the new mode starts
                            // from the program's start time in UTC millis.
                            catchUpPositionManager.setDvrPositionMs(startTimeIso8601ToUtcMillisLong)
                            switchContentMode(ContentMode.Dvr(program))
                        }
                    }
                }

                is Content.VOD -> {
                    // An unknown programId leaves playback unchanged.
                    epgProvider?.getProgramById(content.programId)?.let { program ->
                        startVodPlayback(program, true)
                    }
                }
            }
        }
    }

    init {
        // The listeners are registered during construction, so callbacks can arrive before any
        // config is loaded.
        videoPlayer.setDrmChangeListener(this)
        videoPlayer.setBufferingListener(this)

        viewModelScope.launch {
            _currentProgram.collect(CurrentProgramCollector())
        }
        PlayerStateBus.playerState.collectOnMain(viewModelScope) { state ->
            when (state) {
                is PlayerState.Empty -> {}

                is PlayerState.PlayerStateChanged -> {
                    // The state change is reported to the external listener, if one is set, before
                    // playback reacts to it.
                    externalListeners.playerStateListener?.onStateChanged(
                        state.contentType.state,
                        state.contentType,
                    )

                    // Once a VOD item ends, the next program plays. Any other content type stops
                    // the player.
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

        setupCookieHandler()

        // Turn P2P on or off whenever the allowed-features flag changes
        val featuresFlow: StateFlow<AllowedFeatures> = featureCheckerManager.getFeaturesFlow()
        // StateFlow already skips equal AllowedFeatures values, but two different feature sets can
        // share the same isP2pAllowed. distinctUntilChanged keeps the player from getting repeated
        // enable or disable calls, so true, true, false gives one enableP2p and one disableP2p.
        featuresFlow.map { features -> features.isP2pAllowed }.distinctUntilChanged().collectOnMain(viewModelScope) { p2pAllowed ->
            if (p2pAllowed) {
                videoPlayer.enableP2p()
            } else {
                videoPlayer.disableP2p()
            }
        }
    }

}
