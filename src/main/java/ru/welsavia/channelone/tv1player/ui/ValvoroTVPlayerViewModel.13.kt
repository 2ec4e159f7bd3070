package ru.welsavia.channelone.tv1player.ui

import android.util.Log
import androidx.lifecycle.ViewModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.exceptions.EmptyUrlsQueueException
import ru.welsavia.channelone.tv1player.player.CatchUpPositionManager
import ru.welsavia.channelone.tv1player.player.LiveStreamInfoResolver
import ru.welsavia.channelone.tv1player.player.ModernValvoroTVPlayer
import ru.welsavia.channelone.tv1player.player.VideoPanelPresenter
import ru.welsavia.channelone.tv1player.player.callbacks.BufferingCallback
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.callbacks.DrmCallBack
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.util.Loggi

class ValvoroTVPlayerViewModel(
    private val params: ValvoroTVPlayerParams,
) : ViewModel(),
    CompletionCallbacks,
    BufferingCallback,
    DrmCallBack {

    /**
     * SupervisorJob keeps one failed launch from cancelling the other launched blocks in this
     * scope.
     */
    private val viewModelScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Replays the last five events to a collector that subscribes late, so events emitted before
     * the UI starts collecting still reach it.
     */
    private val _uiEvents = MutableSharedFlow<PlayerUiEvent>(replay = 5)

    private val _isFirstPlayOrAd = AtomicBoolean(true)

    private val _isFirstPlayMainContent = AtomicBoolean(true)

    // Check if pre-roll needs to be shown.
    private val _needToShowPreRoll = AtomicBoolean(!params.skipPreRoll)

    private val contentModeManager = ContentModeManager()
    private var valvoroTVPlayer: ModernValvoroTVPlayer? = null
    private val catchUpPositionManager = CatchUpPositionManager()

    internal var liveStreamInfoResolver: LiveStreamInfoResolver? = null
    private var pendingFragmentViewParams: FragmentViewParams? = null
    private var livePauseState: LivePauseState? = null

    private var epgProvider: EpgProvider? = null

    private val _currentProgram = MutableStateFlow(Program.emptyProgram())

    private var videoPanelPresenter: VideoPanelPresenter? = null

    private var vodPrograms: List<Program> = emptyList()

    private val trackerManager: StatisticTrackerManager =
        requireNotNull(params.playerSdkComponent.bind(StatisticTrackerManager::class.java)) {
            "StatisticTrackerManager is not registered in PlayerSdkComponent"
        }

    fun switchContentMode(mode: ContentMode) {
        val prev = contentModeManager.currentMode

        contentModeManager.setMode(mode)

        // Without view params only the mode is stored; the player is not touched.
        if (pendingFragmentViewParams == null) {
            return
        }

        // The player is released and the UI told only when the mode name changes; switching to a
        // mode with the same name reuses the current player.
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
                updateProgramIfChanged(epgProvider?.currentProgram)
                viewModelScope.launch(Dispatchers.Main) {
                    // Full restart when nothing has played yet or there is no usable stream;
                    // otherwise the resolved stream is reused.
                    if (_isFirstPlayOrAd.get() || getActualStream() == null || getActualStream()?.urlsQueue?.isEmpty() == true) {
                        createPlayer()
                        fetchOrbitAndStreamInfo(shouldTrackContentStartOnStart)
                    } else {
                        if (valvoroTVPlayer == null) {
                            createPlayer()
                        }

                        if (prev is ContentMode.Live) {
                            try {
                                // A missing resolver becomes an exception so it takes the same
                                // hard-reset path as a failed showVideo.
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
                // Content start is tracked only when entering DVR from another mode.
                val shouldTrackContentStartOnStart = prev !is ContentMode.Dvr
                viewModelScope.launch(Dispatchers.Main) {
                    _uiEvents.emit(PlayerUiEvent.ShowProgressBar)
                    if (getPlayerConfiguration().streamsApiDvrUrl == null) {
                        processError(ErrorId.LS, "Failed to get DVR stream")
                        // Falls back to Live; since the previous mode is then Dvr, the Live start
                        // is tracked.
                        switchContentMode(ContentMode.Live)
                    } else {
                        if (valvoroTVPlayer == null) {
                            createPlayer()
                        }

                        // A saved DVR position wins; otherwise the program start in seconds is
                        // scaled to ms, e.g. 3600 s gives 3_600_000 ms.
                        val dvrStartMs = catchUpPositionManager.getDvrPositionMs()
                            ?: (_currentProgram.value.period.startTime * 1000L)
                        // The EPG is looked up in seconds, so the ms position is divided back.
                        val currentProgramFromDvr = epgProvider?.getProgramByTimestampSec(dvrStartMs / 1000L)
                        updateProgramIfChanged(currentProgramFromDvr)

                        // A null resolver also counts as empty here and triggers a stream request.
                        if (liveStreamInfoResolver?.getDvrMappedStreamInfo()?.urlsQueue.isNullOrEmpty()) {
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
                val shouldTrackContentStartOnStart = prev !is ContentMode.Vod
                // VOD needs a balancer; without one an error is reported and Live is restored.
                if (mode.program.vod?.balancer != null) {
                    viewModelScope.launch {
                        if (valvoroTVPlayer == null) createPlayer()
                        _uiEvents.emit(PlayerUiEvent.ShowProgressBar)
                        catchUpPositionManager.clear()
                        requestLiveStreamInfo(shouldTrackContentStartOnStart)
                        // The start time comes from the current program, not from mode.program.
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

    fun switchToLive(skipPreRoll: Boolean) {
        // The pre-roll flag is reset on every call, including when already live.
        _needToShowPreRoll.set(!skipPreRoll)
        vodPrograms = emptyList()
        livePauseState = null

        // Already live: the player is restarted without a mode switch, so it is not released and
        // no ContentModeChanged is emitted.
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
}
