package ru.welsavia.channelone.tv1player.ui

import android.util.Log
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.media3.ui.PlayerView
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManager
import ru.welsavia.channelone.tv1player.player.CommonPlayerInterface
import ru.welsavia.channelone.tv1player.player.DrmState
import ru.welsavia.channelone.tv1player.player.ModernValvoroTVPlayer
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragmentListeners
import ru.welsavia.channelone.tv1player.player.callbacks.BufferingCallback
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.callbacks.DrmCallBack
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.util.IdHelper
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.StringUtils
import ru.welsavia.channelone.tv1player.widget.LiveStreamControlsView
import ru.valvoro.tvis.views.TvisContainerView

class ValvoroTVPlayerViewModel() : ViewModel(), CompletionCallbacks, DrmCallBack, BufferingCallback {

  private lateinit var viewModelScope: CoroutineScope
  private lateinit var _uiEvents: MutableSharedFlow<PlayerUiEvent>

  private var userFrequencyManager: UserFrequencyManager? = null
  private lateinit var videoPlayer: CommonPlayerInterface

  private lateinit var _isFirstPlayOrAd: AtomicBoolean
  private lateinit var _isFirstPlayMainContent: AtomicBoolean
  private lateinit var _isConfigLoading: AtomicBoolean
  private lateinit var trackerManager: StatisticTrackerManager
  private lateinit var externalListeners: ValvoroTVPlayerFragmentListeners
  private var valvoroTVPlayer: ModernValvoroTVPlayer? = null
  private lateinit var contentModeManager: ContentModeManager

  private var pendingFragmentViewParams: FragmentViewParams? = null
  /**
   * Stays 0 until the first size change arrives.
   */
  private var viewWidth: Int = 0
  private var viewHeight: Int = 0

  override fun onBlackoutFinish(isNeedHideBlackoutMessage: Boolean) {
    viewModelScope.launch { _uiEvents.emit(PlayerUiEvent.BlackoutFinish(isNeedHideBlackoutMessage)) }
  }

  override fun onBlackoutStart(isNeedDefaultBlackoutMessage: Boolean) {
    viewModelScope.launch { _uiEvents.emit(PlayerUiEvent.BlackoutStart(isNeedDefaultBlackoutMessage)) }
  }

  override fun onBufferingChanged(isBuffering: Boolean) {
    // Only main content in the STARTED state feeds buffering into time counting, so ads and
    // startup loading are not counted.
    if (videoPlayer.currentState is VideoPlayer.State.STARTED && videoPlayer.contentType is VideoPlayer.ContentType.MAIN) {
      trackerManager.trackerForLegacyIntegration?.timeCountsResolver?.onBuffering(isBuffering)
    }

    // The loading indicator changes only after fragment views are ready. Before that there is no
    // panel and only tracking is updated.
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

  override fun onCleared() {
    release()
    clearTracking()
    // Cancelled last. Any emit or listener call still pending on this scope is dropped.
    viewModelScope.cancel()
  }

  override fun onDrmChange(state: DrmState) {
    trackerManager.trackerForLegacyIntegration?.hasDrm(state.isDrm)
    trackerManager.trackerForLegacyIntegration?.setDrmSystem(state.drmSystemName)
  }

  override fun onDrmRequestDurationChanged(requestDurationMsec: Long) {
    trackerManager.drmRequestMsec = requestDurationMsec
  }

  /**
   * Records one active date in wall-clock ms and clears the flag, so later plays or ads are not
   * counted as first.
   */
  override fun onFirstPlayOrAdTracked() {
    userFrequencyManager?.addActiveDate(System.currentTimeMillis())
    _isFirstPlayOrAd.set(false)
  }

  override fun onFirstPlayTracked() {
    _isFirstPlayMainContent.set(false)
  }

  fun onFragmentViewsReady(
    liveStreamVideoPanel: LiveStreamControlsView,
    container: ViewGroup,
    tvisContainerView: TvisContainerView,
    playerView: PlayerView,
    timeMsec: Long
  ) {
    pendingFragmentViewParams = FragmentViewParams(
      liveStreamVideoPanel = liveStreamVideoPanel,
      container = container,
      tvisContainerView = tvisContainerView,
      playerView = playerView,
      timeMsec = timeMsec
    )

//    init с определенным режимом? switch лучше назвать рестарт?
    if (contentModeManager.currentMode is ContentMode.Idle) {
      switchContentMode(ContentMode.Live)
    } else {
      switchContentMode(contentModeManager.currentMode)
    }

    // Runs after the mode switch and may pass a null player if none was created.
    viewModelScope.launch(Dispatchers.Main) {
      externalListeners.valvoroTVPlayerListener.onInitValvoroTVPlayer(valvoroTVPlayer)
    }
  }

  override fun onMainVideoPlaybackError() {
    Loggi.log(Log.ERROR, "Valvoro_ViewModel", "----- onMainVideoPlaybackError")
    // Errors during config loading are dropped. The player is then being rebuilt, so a restart or
    // error screen here would act on a stale stream.
    if (_isConfigLoading.get()) {
      Loggi.log(Log.WARN, "Valvoro_ViewModel", "Playback error ignored: config is loading")
      return
    }

    // The failing stream is reported first so the next check counts only streams still left. While
    // any remain, playback restarts from the started state and prefers a backup stream.
    val mappedStreamInfo = getActualStream()
    mappedStreamInfo?.reportCurrentStreamError()
    if (mappedStreamInfo?.hasStreams() == true) {
      restartPlayer(
        isPreviousStateStart = true,
        isPreferBackupStream = true
      )
    } else {
      val errorCode = IdHelper.generateErrorCode()
      val errorId = ErrorId.LS
      val errorTitle = StringUtils.createErrorTitle(errorId)

      valvoroTVPlayer?.trackMainContentError(errorTitle, errorCode, errorId)

      // Only live mode shows the error screen. A catch-up failure becomes a CatchupIsUnAvailable
      // event instead, and in both cases the player is released afterwards.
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

  override fun onPauseClick() {
    pausePlayback()
    viewModelScope.launch(Dispatchers.Main) {
      externalListeners.valvoroTVPlayerListener.onPauseClick()
    }
  }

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
    // Size is kept even with capping off. Note the order: height, then width.
    this.viewHeight = viewHeight
    this.viewWidth = viewWidth

    if (getPlayerConfiguration().isAutoCappingEnabled) {
      valvoroTVPlayer?.setMaxResolution(viewHeight, viewWidth)
    }
  }

  override fun onQualityClick() {
    viewModelScope.launch(Dispatchers.Main) {
      externalListeners.valvoroTVPlayerListener.onQualityClick()
    }
  }

}
