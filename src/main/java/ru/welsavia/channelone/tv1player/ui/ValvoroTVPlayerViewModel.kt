package ru.welsavia.channelone.tv1player.ui

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.ViewModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.ad.AdClickListener
import ru.welsavia.channelone.tv1player.api.OrbitInfoProvider
import ru.welsavia.channelone.tv1player.api.StreamInfoProvider
import ru.welsavia.channelone.tv1player.entities.DrmInfo
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManager
import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManagerFactory
import ru.welsavia.channelone.tv1player.internetrestriction.WhiteListChecker
import ru.welsavia.channelone.tv1player.p2p.checker.FeatureCheckerManager
import ru.welsavia.channelone.tv1player.player.CatchUpPositionManager
import ru.welsavia.channelone.tv1player.player.CommonPlayerInterface
import ru.welsavia.channelone.tv1player.player.LiveStreamInfoResolver
import ru.welsavia.channelone.tv1player.player.ModernValvoroTVPlayer
import ru.welsavia.channelone.tv1player.player.OnChromeCastStateChangedListener
import ru.welsavia.channelone.tv1player.player.PlayerConfiguration
import ru.welsavia.channelone.tv1player.player.VideoPanelPresenter
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragmentListeners
import ru.welsavia.channelone.tv1player.player.callbacks.BufferingCallback
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.callbacks.DrmCallBack
import ru.welsavia.channelone.tv1player.player.model.GeoInfo
import ru.welsavia.channelone.tv1player.player.model.OrbitDependentlyDataSource
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.util.ConfigParser
import ru.welsavia.channelone.tv1player.util.PreferencesHelper

/**
 * Implements the completion, DRM and buffering callbacks itself, so this one instance can be
 * passed wherever any of those listeners is expected.
 */
class ValvoroTVPlayerViewModel(
    private val configParser: ConfigParser,
    private val apiMustacheResolver: ApiMustacheResolver,
    private val preferencesHelper: PreferencesHelper,
    private val trackerManager: StatisticTrackerManager,
    private val applicationContext: Context,
    private val videoPlayer: CommonPlayerInterface,
    private val featureCheckerManager: FeatureCheckerManager,
    private val userFrequencyManagerFactory: UserFrequencyManagerFactory,
    private val whiteListChecker: WhiteListChecker,
) : ViewModel(), CompletionCallbacks, DrmCallBack, BufferingCallback {

    /**
     * This is a plain Job, not a SupervisorJob. An uncaught failure in one child coroutine cancels
     * mainJob and every other coroutine in the scope.
     */
    private val mainJob: CompletableJob = Job()
    /**
     * The name shadows the androidx viewModelScope extension, so code in this class uses this
     * scope. Clearing the ViewModel does not cancel it by itself; it stops only when mainJob is
     * cancelled.
     */
    private val viewModelScope = CoroutineScope(mainJob + Dispatchers.Main)

    /**
     * Starts as Initializing. StateFlow keeps only the latest value and skips emissions equal to
     * the current one.
     */
    private val _state = MutableStateFlow<ViewModelState>(ViewModelState.Initializing)
    val state: StateFlow<ViewModelState> = _state

    /**
     * There is no replay, so events emitted while nobody collects are lost. The one-slot buffer
     * lets tryEmit succeed without suspending when collectors lag by a single event.
     */
    private val _uiEvents = MutableSharedFlow<PlayerUiEvent>(extraBufferCapacity = 1)
    val uiEvents: SharedFlow<PlayerUiEvent> = _uiEvents

    /**
     * All flags start false. AtomicBoolean allows a check-and-set in one step through
     * compareAndSet.
     */
    private val _isFirstPlayOrAd = AtomicBoolean(false)
    private val _isFirstPlayMainContent = AtomicBoolean(false)
    private val _needToShowPreRoll = AtomicBoolean(false)
    private val _needToShowCatchupPreRoll = AtomicBoolean(false)
    private val _isHidden = AtomicBoolean(false)
    private val _isPictureInPicture = AtomicBoolean(false)
    private val _isFeedbackDisabled = AtomicBoolean(false)

    private var _isConfigLoading = AtomicBoolean(false)

    private val contentModeManager = ContentModeManager()

    private var playerSetupFullJob: Job? = null

    private var liveStreamInfoResolver: LiveStreamInfoResolver? = null
    private var currentActualConfigUrl: String? = null

    private val _currentProgram = MutableStateFlow<Program?>(null)
    val currentProgram: StateFlow<Program?> = _currentProgram

    /**
     * Buffered the same way as uiEvents: one timestamp can wait for a slow collector, and none is
     * kept for later subscribers.
     */
    private val _currentTimestamp = MutableSharedFlow<Long>(extraBufferCapacity = 1)
    val currentTimestamp: SharedFlow<Long> = _currentTimestamp

    private var epgProvider: EpgProvider? = null

    private var vodPrograms = mutableListOf<Program>()

    /**
     * Reading any of these lateinit fields before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rawInitialConfigUrlFromArgs: String
    private lateinit var externalListeners: ValvoroTVPlayerFragmentListeners

    private lateinit var playerConfiguration: PlayerConfiguration
    private lateinit var retrofit: Retrofit

    private var onChromeCastStateChangedListener: OnChromeCastStateChangedListener? = null

    private var pendingFragmentViewParams: FragmentViewParams? = null

    private var apiVodUrl = ""

    /**
     * Starts at FEEDBACK_BUTTON_DELAY_MS, which is 180000 ms. It is a var, so it can differ from
     * that constant.
     */
    private var feedbackButtonDelayMs: Long = FEEDBACK_BUTTON_DELAY_MS

    private var beforeForceCappingCheckJob: Job? = null
    private var forceCappingCheckerJob: Job? = null
    private var reserveFlagCheckerJob: Job? = null
    private var bufferingTimeoutCheckerJob: Job? = null

    // Пробрасывает клик по рекламе во внешний слушатель, если он задан
    private val defaultAdClickListener = object : AdClickListener {
        // externalListeners is lateinit, so a click that arrives before it is assigned throws
        // UninitializedPropertyAccessException.
        override fun onAdClicked(url: String) {
            externalListeners.adClickListener?.onAdClicked(url)
        }
    }

    private val catchUpPositionManager = CatchUpPositionManager()

    private var vlightTokenFromArgs: String? = null
    private var geoInfo: GeoInfo? = null
    private var orbitDependentlyDataSource: OrbitDependentlyDataSource? = null
    private var userFrequencyManager: UserFrequencyManager? = null
    private var videoPanelPresenter: VideoPanelPresenter? = null
    private var isPlayAfterInit: Boolean = false
    private var isRestoring: Boolean = false

    // Состояние паузы в LIVE
    private var livePauseState: LivePauseState? = null

    @SuppressLint("StaticFieldLeak")
    private var valvoroTVPlayer: ModernValvoroTVPlayer? = null

    private var currentOrbitInfoProvider: OrbitInfoProvider? = null
    private var currentStreamInfoProvider: StreamInfoProvider? = null
    private var drmInfo: DrmInfo? = null
    private var liveStreamDelayMs: Long = 0L // Текущая задержка стрима

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    companion object {
        const val TAG = "Valvoro_ViewModel"

        // Задержка запроса кнопки обратной связи (3 минуты)
        const val FEEDBACK_BUTTON_DELAY_MS = 3 * 60 * 1000L

        // Таймаут ожидания ответа на запрос reserve флага
        const val RESERVE_FLAG_REQUEST_TIMEOUT = 60_000L

        // безопасный буфер для запросов сетевых
        const val NETWORK_REQUEST_SAFETY_BUFFER_MS = 5000L
    }
}
