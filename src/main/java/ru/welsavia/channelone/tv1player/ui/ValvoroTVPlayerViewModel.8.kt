package ru.welsavia.channelone.tv1player.ui

import android.util.Log
import androidx.lifecycle.ViewModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.player.CatchUpPositionManager
import ru.welsavia.channelone.tv1player.player.CommonPlayerInterface
import ru.welsavia.channelone.tv1player.player.ModernValvoroTVPlayer
import ru.welsavia.channelone.tv1player.player.VideoPanelPresenter
import ru.welsavia.channelone.tv1player.player.VideoPlayer
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragmentListeners
import ru.welsavia.channelone.tv1player.player.callbacks.BufferingCallback
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.callbacks.DrmCallBack
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.TimeUtils

class ValvoroTVPlayerViewModel : ViewModel(), CompletionCallbacks, DrmCallBack, BufferingCallback {

    internal lateinit var contentModeManager: ContentModeManager
    lateinit var externalListeners: ValvoroTVPlayerFragmentListeners
    lateinit var videoPlayer: CommonPlayerInterface
    var valvoroTVPlayer: ModernValvoroTVPlayer? = null
    var videoPanelPresenter: VideoPanelPresenter? = null

    internal var epgProvider: EpgProvider? = null

    lateinit var trackerManager: StatisticTrackerManager

    lateinit var catchUpPositionManager: CatchUpPositionManager

    lateinit var viewModelScope: CoroutineScope

    lateinit var state: StateFlow<ViewModelState>

    private lateinit var _uiEvents: MutableSharedFlow<PlayerUiEvent>

    private lateinit var _needToShowPreRoll: AtomicBoolean

    private lateinit var _needToShowCatchupPreRoll: AtomicBoolean

    private var _isPictureInPicture: AtomicBoolean = AtomicBoolean(false)

    private lateinit var _currentProgram: MutableStateFlow<Program>

    lateinit var currentProgram: StateFlow<Program>

    private lateinit var _currentTimestamp: MutableSharedFlow<Long>

    lateinit var currentTimestamp: SharedFlow<Long>

    private var livePauseState: LivePauseState? = null
    private var liveStreamDelayMs: Long = 0L

    override fun onRecordedBroadcastsClick() {
        // Playback is paused before the recorded-broadcasts list is shown. Without VOD enabled the
        // click is ignored.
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
            externalListeners.valvoroTVPlayerListener.onSubtitlesClick()
        }
    }

    /**
     * Negative times are dropped before any coroutine is launched, so no timestamp is emitted for
     * them.
     */
    override fun onTimeLineChanged(time: Long, duration: Long) {
        if (time < 0) return

        viewModelScope.launch(Dispatchers.Main) {
            val playerState = valvoroTVPlayer?.videoPlayer?.currentState ?: VideoPlayer.State.NULL
            // Nothing is emitted while there is no player state; a timestamp reported then cannot
            // be related to a stream.
            if (playerState == VideoPlayer.State.NULL) return@launch

            _currentTimestamp.emit(time)
            // Distance between the player's own timestamp and the reported time, clamped at zero.
            // For example, 1_000_000 against 995_000 gives a 5_000 ms delay.
            liveStreamDelayMs = max(0, videoPlayer.currentTimestamp - time)

            // While preparing, the timestamp and delay are still updated, but the program checks
            // wait until playback is ready.
            if (playerState == VideoPlayer.State.PREPARING) return@launch
            checkVodProgramAvailability()
            checkDvrProgramChange(time)
        }
    }

    fun onTimelineSeek(timestamp: Long) {
        // Any seek invalidates the position saved by pausePlayback.
        livePauseState = null
        val playerCurrentTimestamp = videoPlayer.currentTimestamp
        // A target past the player's current timestamp cannot be reached. Dvr returns to live, and
        // every mode stops here without seeking.
        if (timestamp > playerCurrentTimestamp) {
            val contentMode = contentModeManager.currentMode
            if (contentMode is ContentMode.Dvr) {
                switchToLive()
            }
            return
        }
        val program = epgProvider?.currentProgram ?: return
        val programStartTime = TimeUtils.iso8601ToUtcMillis(program.start_dt_iso8601)

        when (val contentMode = contentModeManager.currentMode) {
            is ContentMode.Vod -> {
                // The program start is in seconds and the timestamp in milliseconds. A start of
                // 600 s and a timestamp of 690_000 give a VOD position of 90_000 ms. Targets
                // before the program start are ignored.
                val vodTimestamp = timestamp - _currentProgram.value.period.startTime * 1000

                if (vodTimestamp >= 0) {
                    catchUpPositionManager.setVodPositionMs(vodTimestamp)
                    valvoroTVPlayer?.seekTo(vodTimestamp)
                }
            }

            is ContentMode.Dvr -> {
                // The catch-up pre-roll is requested only when the seek lands exactly on the
                // program start. A null start never matches.
                if (programStartTime == timestamp) _needToShowCatchupPreRoll.set(true)
                catchUpPositionManager.setDvrPositionMs(timestamp)
                valvoroTVPlayer?.seekToDvr(timestamp)
            }

            is ContentMode.Live -> {
                // How far the target is behind the delayed live edge.
                val delayMs = videoPlayer.currentTimestamp - liveStreamDelayMs - timestamp
                // With liveTimelineLengthSec = 7200, any target more than 7_200_000 ms back cannot
                // be reached in the live buffer, so playback moves to Dvr.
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

    override fun onTryToShowCatchupPreRoll() {
        // Clearing the flag after the attempt keeps the catch-up pre-roll from being requested
        // again for the same seek.
        _needToShowCatchupPreRoll.set(false)
    }

    override fun onTryToShowPreRoll() {
        _needToShowPreRoll.set(false)
    }

    override fun onWatchFromBeginningClick() {
        // Only the switch from Live requests the catch-up pre-roll. A restart inside Dvr or Vod
        // seeks without it. If the start time cannot be parsed, nothing happens.
        when (contentModeManager.currentMode) {
            is ContentMode.Live -> {
                val currentProgram = epgProvider?.currentProgram ?: return
                val startIso8601 = TimeUtils.iso8601ToUtcMillis(currentProgram.start_dt_iso8601)
                if (startIso8601 != null) {
                    _needToShowCatchupPreRoll.set(true)
                    catchUpPositionManager.setDvrPositionMs(startIso8601)
                    switchContentMode(ContentMode.Dvr(currentProgram))
                }
            }

            is ContentMode.Dvr -> {
                val currentProgram = epgProvider?.currentProgram ?: return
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
        }
    }

    fun pausePlayback() {
        // Only live playback records a pause state, capturing the timestamp, the delay-adjusted
        // timestamp and the live offset at the moment of pausing.
        if (contentModeManager.currentMode is ContentMode.Live) {
            val timestamp = videoPlayer.currentTimestamp
            val delayedTimestamp = timestamp - liveStreamDelayMs
            val liveOffset = videoPlayer.liveOffset
            livePauseState = LivePauseState(timestamp, delayedTimestamp, liveOffset)
        }
    }

    fun pipModeChanged(isInPip: Boolean) {
        _isPictureInPicture.set(isInPip)
        trackerManager.setPipMode(isInPip)
        valvoroTVPlayer?.let {
            it.setIsInPictureOnPicture(isInPip)
            // Entering picture-in-picture while an advert plays skips straight to the content.
            if (isInPip && it.videoPlayer.contentType is VideoPlayer.ContentType.ADVERT) {
                it.skipAdToContent()
            }
        }
    }
}
