package ru.welsavia.channelone.tv1player.ui

import androidx.lifecycle.ViewModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.welsavia.channelone.tv1player.ad.AdClickListener
import ru.welsavia.channelone.tv1player.cast.ChromeCastStreamListener
import ru.welsavia.channelone.tv1player.entities.FeedbackResult
import ru.welsavia.channelone.tv1player.epg.EpgListener
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.player.AdEventsListener
import ru.welsavia.channelone.tv1player.player.CatchUpPositionManager
import ru.welsavia.channelone.tv1player.player.CommonPlayerInterface
import ru.welsavia.channelone.tv1player.player.ModernValvoroTVPlayer
import ru.welsavia.channelone.tv1player.player.OnChromeCastStateChangedListener
import ru.welsavia.channelone.tv1player.player.PlayerConfiguration
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragmentListeners
import ru.welsavia.channelone.tv1player.player.callbacks.BufferingCallback
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.callbacks.DrmCallBack
import ru.welsavia.channelone.tv1player.player.listeners.FeedbackUIListener
import ru.welsavia.channelone.tv1player.player.listeners.OnBufferingPlayerListener
import ru.welsavia.channelone.tv1player.player.model.OrbitInfo
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.util.Loggi

class ValvoroTVPlayerViewModel :
    ViewModel(),
    CompletionCallbacks,
    DrmCallBack,
    BufferingCallback {

    /**
     * Контроллер, который является единым источником правды для текущего режима работы плеера.
     */
    lateinit var contentModeManager: ContentModeManager

    var onChromeCastStateChangedListener: OnChromeCastStateChangedListener? = null
    lateinit var defaultAdClickListener: AdClickListener
    var epgProvider: EpgProvider? = null
    lateinit var catchUpPositionManager: CatchUpPositionManager

    /**
     * The single-slot buffer lets emit return without waiting for a collector. When the slot is
     * full, DROP_LATEST discards the newest event.
     */
    val _uiEvents =
        MutableSharedFlow<PlayerUiEvent>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_LATEST,
        )
    val _isFeedbackDisabled = AtomicBoolean(false)
    var livePauseState: LivePauseState? = null

    lateinit var viewModelScope: CoroutineScope
    var feedbackButtonDelayMs: Long = 0
    lateinit var externalListeners: ValvoroTVPlayerFragmentListeners

    lateinit var rawInitialConfigUrlFromArgs: String

    var currentActualConfigUrl: String? = null

    var valvoroTVPlayer: ModernValvoroTVPlayer? = null
    lateinit var videoPlayer: CommonPlayerInterface
    lateinit var currentProgram: StateFlow<Program>

    fun restartPlayer(playWhenReady: Boolean, clearPlayer: Boolean) {
        viewModelScope.launch { _uiEvents.emit(PlayerUiEvent.ShowProgressBar) }
        if (valvoroTVPlayer != null) {
            startPlayer(playWhenReady, clearPlayer)
        } else {
            createPlayer()
            startPlayer(playWhenReady, clearPlayer)
        }
    }

    fun resumePlayback() {
        var shouldRestartStream = false
        if (contentModeManager.currentMode is ContentMode.Live) {
            val pauseState = livePauseState
            if (pauseState != null) {
                val pauseDurationMs = videoPlayer.currentTimestamp - pauseState.realWorldPauseTimestampMs
                val dvrFromPauseTimeoutSec = playerConfiguration.dvrFromPauseTimeoutSec
                // The timeout is in seconds and the pause duration is in milliseconds. For
                // example, 30 s becomes 30000, so only a pause longer than 30000 ms switches to
                // DVR.
                if (dvrFromPauseTimeoutSec != null && isDvrEnabled() && pauseDurationMs > dvrFromPauseTimeoutSec * 1000) {
                    // Пауза длилась дольше таймаута: продолжаем в DVR с позиции паузы
                    catchUpPositionManager.setDvrPositionMs(pauseState.liveStreamPauseTimestampMs)
                    livePauseState = null
                    val provider = epgProvider
                    if (provider != null) {
                        switchContentMode(ContentMode.Dvr(provider.currentProgram))
                        // Without an EPG provider there is no DVR switch. The DVR position is
                        // already set and execution falls through to the plain resume below.
                        return
                    }
                } else {
                    val liveWindowDuration = videoPlayer.liveWindowDuration
                    // A zero or negative window means its size is unknown, so the restart check is
                    // skipped.
                    if (liveWindowDuration > 0L) {
                        val totalBufferedDuration = videoPlayer.totalBufferedDuration
                        // Позиция паузы почти вышла за пределы live-окна, поток нужно перезапустить
                        shouldRestartStream =
                            pauseState.liveOffsetAtPauseMs + pauseDurationMs - totalBufferedDuration > liveWindowDuration - 5000L
                    }
                }
            }
        }
        // Cleared on every path so a later resume never reuses this pause.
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
        // There is no player yet, so one is built and started fresh.
        createPlayer()
        startPlayer(true)
    }

    /**
     * Восстановление воспроизведения после возврата из фона
     * Экран плеера был скрыт, плеер приостановил воспроизведение,
     * нужно снова запустить, взависимости от настройки его состояния
     */
    fun resumePlayerFromBackground() {
        // The hidden flag is cleared before the player decides whether to resume.
        setPlayerHiddenState(false)
        valvoroTVPlayer?.resumeFromBackground(playerConfiguration.isPlayingInBackground)
    }

    /**
     * Используем для перезапуска сетапа плеера
     */
    fun retryPlayerSetup() {
        when (playerConfiguration.configurationState) {
            PlayerConfiguration.ConfigurationState.COMPLETE -> {
                if (valvoroTVPlayer != null) {
                    valvoroTVPlayer?.abortAdSlot()
                    releasePlayer()
                    startPlayer(true)
                }
                // toInt keeps only the low 32 bits of the Long timeout.
                playerConfiguration.errorIfNoFirstPlayOrAdAfterMsec?.let { timeout ->
                    setupBufferingTimeoutChecker(timeout.toInt())
                }

                // A null actualStream counts as having no streams, so the configuration is fetched
                // again.
                if (actualStream?.hasStreams() == true) {
                    restartPlayer(true, true)
                } else {
                    releasePlayer()
                    getConfiguration()
                }
            }

            PlayerConfiguration.ConfigurationState.IN_PROGRESS -> {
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

    fun sendFeedback(feedbackResult: FeedbackResult) {
        // Feedback is sent when either the ids or the text is non-empty.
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
                    trackerForLegacyIntegration?.feedbackSendSync(feedbackResult) {
                        Loggi.d("Valvoro_ViewModel", "Feedback sent")
                    }
                // A null result means there is no tracker. It is not treated as a failure, so the
                // button stays disabled for the full delay. Only an explicit false re-enables it
                // early.
                if (success == false) {
                    // Cancelling stops the timer job from sending a second, late enable event.
                    jobDisableBtn.cancel()
                    withContext(Dispatchers.Main) {
                        _uiEvents.emit(PlayerUiEvent.FeedbackButtonEnable)
                    }
                    _isFeedbackDisabled.set(false)
                }
            } catch (e: Exception) {
                Loggi.e("Valvoro_ViewModel", e.toString())
            }
        }
    }

    fun sendSelectedOrbit(info: OrbitInfo) {
        Loggi.d("SELECTED_TIMEZONE_VM", "selected orbit is: $info")
        // An epgId of -1 skips EPG tracking, but the orbit is still passed to the listener.
        info.epgId.takeIf { it != -1 }?.let {
            trackEpgIdUpdate(it.toString())
        }
        externalListeners.valvoroTVPlayerListener.onOrbitChanged(info)
    }

    fun setChromeCastStateChangedListener(onChromeCastStateChangedListener: OnChromeCastStateChangedListener) {
        this.onChromeCastStateChangedListener = onChromeCastStateChangedListener
    }

    fun setExternalAdEventsListener(adEventsListener: AdEventsListener) {
        // These setters read externalListeners, so it must be initialised before any of them is
        // called. Otherwise the lateinit access throws.
        this.externalListeners =
            externalListeners.copy(adEventsListener = adEventsListener)
        // The running player holds its own adEventsListener, so it is updated directly as well.
        valvoroTVPlayer?.adEventsListener = adEventsListener
    }

    fun setExternalBufferingPlayerListener(listener: OnBufferingPlayerListener?) {
        this.externalListeners =
            externalListeners.copy(bufferingPlayerListener = listener)
    }

    fun setExternalAdClickListener(listener: AdClickListener?) {
        this.externalListeners =
            externalListeners.copy(adClickListener = listener ?: this.defaultAdClickListener)
    }

    fun setExternalChromeCastStreamListener(listener: ChromeCastStreamListener?) {
        this.externalListeners =
            externalListeners.copy(
                chromeCastStreamListener = listener ?: ChromeCastStreamListener.Empty,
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
}
