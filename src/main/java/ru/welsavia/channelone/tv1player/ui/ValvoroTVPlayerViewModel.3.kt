package ru.welsavia.channelone.tv1player.ui

import androidx.lifecycle.ViewModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.api.OrbitInfoProvider
import ru.welsavia.channelone.tv1player.api.StreamInfoProvider
import ru.welsavia.channelone.tv1player.api.model.LiveStreamApiDataSource
import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManager
import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManagerFactory
import ru.welsavia.channelone.tv1player.player.CommonPlayerInterface
import ru.welsavia.channelone.tv1player.player.LiveStreamInfoResolver
import ru.welsavia.channelone.tv1player.player.callbacks.BufferingCallback
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.callbacks.DrmCallBack
import ru.welsavia.channelone.tv1player.player.model.GeoInfo
import ru.welsavia.channelone.tv1player.player.model.OrbitDependentlyDataSource
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.player.model.mapper.OrbitDependentlyDataSourceMapper
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver

internal class ValvoroTVPlayerViewModel(
    private val apiMustacheResolver: ApiMustacheResolver,
    private val trackerManager: StatisticTrackerManager,
    private val userFrequencyManagerFactory: UserFrequencyManagerFactory,
    private val contentModeManager: ContentModeManager,
    private val videoPlayer: CommonPlayerInterface
) : ViewModel(), CompletionCallbacks, DrmCallBack, BufferingCallback {

    private var geoInfo: GeoInfo? = null
    private var playerSetupFullJob: Job? = null
    private lateinit var retrofit: Retrofit
    var livePauseState: LivePauseState? = null
    private var epgProvider: EpgProvider? = null
    private var feedbackButtonDelayMs: Long = 0
    private var vodPrograms: List<Program> = emptyList()
    private var apiVodUrl: String = ""
    private var liveStreamInfoResolver: LiveStreamInfoResolver? = null
    private var currentOrbitInfoProvider: OrbitInfoProvider? = null
    private var currentStreamInfoProvider: StreamInfoProvider? = null
    private var isPlayAfterInit: Boolean = false
    private var isRestoring: Boolean = false
    private var orbitDependentlyDataSource: OrbitDependentlyDataSource? = null
    private var userFrequencyManager: UserFrequencyManager? = null

    private val _state = MutableStateFlow<ViewModelState>(ViewModelState.NotInitialized)
    val state = _state.asStateFlow()

    /**
     * With replay = 0, events emitted while nothing collects are lost. The 16-slot buffer with
     * DROP_OLDEST means tryEmit never suspends or fails; a 17th pending event evicts the oldest.
     */
    private val _uiEvents = MutableSharedFlow<PlayerUiEvent>(
        replay = 0,
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val uiEvents: SharedFlow<PlayerUiEvent> = _uiEvents.asSharedFlow()

    private val _currentProgram = MutableStateFlow(Program.EMPTY)
    val currentProgram = _currentProgram.asStateFlow()

    fun cancelActiveCalls() {
        cancelActiveLiveStreamInfoProviderCall()
        cancelActiveOrbitInfoProviderCall()
    }

    /**
     * The provider is nulled after cancelling, so repeated calls are no-ops.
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

    /**
     * Cancel-then-null keeps this idempotent. The other job cancel helpers below follow the same
     * pattern.
     */
    private fun cancelPlayerSetupFullJob() {
        playerSetupFullJob?.cancel()
        playerSetupFullJob = null
    }

    private fun checkDvrProgramChange(currentTimeUtcMs: Long) {
        val currentMode = contentModeManager.getCurrentMode()
        if (currentMode is ContentMode.Dvr) {
            val currentProgramPeriod = _currentProgram.value.period
            // Integer division truncates to whole seconds, e.g. 1_700_000_123_999 ms becomes
            // 1_700_000_123 s, matching the second-based EPG periods.
            val currentTimeUtcSec = currentTimeUtcMs / 1000

            // A program's period is treated as half-open [startTime, endTime). A time equal to
            // endTime already belongs to the next program, so the EPG is queried only when
            // playback leaves the current period.
            if (currentTimeUtcSec < currentProgramPeriod.startTime
                || currentTimeUtcSec >= currentProgramPeriod.endTime
            ) {
                // If no EPG provider has been initialized, null is passed here.
                updateProgramIfChanged(epgProvider?.getProgramByTimestampSec(currentTimeUtcSec))
            }
        }
    }

    private fun checkVodProgramAvailability() {
        if (contentModeManager.getCurrentMode() is ContentMode.Vod) {
            val now = videoPlayer.getCurrentTimestamp() / 1000
            val startTime = _currentProgram.value.period.startTime
            // A VOD program stays available for 24 hours (86,400 seconds) after its start time.
            val programExpirationTime = startTime + 24 * 60 * 60

            // The comparison is strict, so at exactly 24 hours the program still counts as
            // available. For example, startTime 1_000 gives expiration 87_400, and only now =
            // 87_401 emits the event.
            if (now > programExpirationTime) {
                _uiEvents.tryEmit(PlayerUiEvent.CatchupIsUnAvailable)
            }
        }
    }

    private val _needToShowCatchupPreRoll = AtomicBoolean(false)

    private var liveStreamDelayMs = 0L

    private suspend fun collectStreamData(
        liveStreamApiDataSource: LiveStreamApiDataSource,
        orbitTrackingData: OrbitTrackingData,
        shouldTrackContentStartOnStart: Boolean = false,
    ) {
        // Order matters here. epgProvider is built before it is tracked, and the custom CDN domain
        // is set on the resolver before the StreamInfoProvider that uses it is created and
        // queried.
        with(liveStreamApiDataSource) {
            initEpgProvider(epgUrl)
            trackEpgProviderUpdate(epgProvider)
            trackOrbitDataUpdate(orbitTrackingData)
            // A null domain leaves the resolver untouched.
            playerConfiguration.customCdnDomain?.let(apiMustacheResolver::setCustomCdnDomain)
            cancelActiveOrbitInfoProviderCall()
            orbitDependentlyDataSource = OrbitDependentlyDataSourceMapper.map(this)

            // retrofit is lateinit and must be assigned before this point, or an
            // UninitializedPropertyAccessException is thrown.
            currentStreamInfoProvider = StreamInfoProvider(
                retrofit = retrofit,
                mainDataSource = liveStreamApiDataSource,
                mustacheResolver = apiMustacheResolver,
                valvoroTeleportConfiguration = playerConfiguration.valvoroTeleportConfiguration,
            )

            requestLiveStreamInfo(
                shouldTrackContentStartOnStart = shouldTrackContentStartOnStart
            )
        }
    }

    private var reserveFlagCheckerJob: Job? = null
    private var forceCappingCheckerJob: Job? = null
    private var beforeForceCappingCheckJob: Job? = null
    private var bufferingTimeoutCheckerJob: Job? = null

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

    private fun cancelBeforeForceCappingCheckJob() {
        beforeForceCappingCheckJob?.cancel()
        beforeForceCappingCheckJob = null
    }
}
