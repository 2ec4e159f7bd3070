package ru.welsavia.channelone.tv1player.ui

import androidx.lifecycle.ViewModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.api.StreamInfoProvider
import ru.welsavia.channelone.tv1player.api.model.LiveStreamResult
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.exceptions.StreamException
import ru.welsavia.channelone.tv1player.internetrestriction.WhiteListChecker
import ru.welsavia.channelone.tv1player.p2p.checker.FeatureCheckerManager
import ru.welsavia.channelone.tv1player.player.CatchUpPositionManager
import ru.welsavia.channelone.tv1player.player.CommonPlayerInterface
import ru.welsavia.channelone.tv1player.player.LiveStreamInfoResolver
import ru.welsavia.channelone.tv1player.player.ModernValvoroTVPlayer
import ru.welsavia.channelone.tv1player.player.VideoPanelPresenter
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragmentListeners
import ru.welsavia.channelone.tv1player.player.callbacks.BufferingCallback
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.callbacks.DrmCallBack
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.GeoInfo
import ru.welsavia.channelone.tv1player.player.model.mapper.GeoInfoMapper
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.util.IdHelper
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.StringUtils

class ValvoroTVPlayerViewModel : ViewModel(),
    CompletionCallbacks,
    DrmCallBack,
    BufferingCallback {

    //=========================================== CONFIGURATION =======================================
    lateinit var trackerManager: StatisticTrackerManager
        private set

    private var videoPanelPresenter: VideoPanelPresenter? = null

    private lateinit var videoPlayer: CommonPlayerInterface
    private var valvoroTVPlayer: ModernValvoroTVPlayer? = null

    private lateinit var featureCheckerManager: FeatureCheckerManager
    private lateinit var whiteListChecker: WhiteListChecker

    private lateinit var viewModelScope: CoroutineScope

    // =========================================== PLAYER =============================================
    private  var livePauseState: LivePauseState? = null

    private var liveStreamInfoResolver: LiveStreamInfoResolver? = null

    private lateinit var vodPrograms: List<Program>

    /**
     * Whether the catch-up pre-roll still has to be shown.
     */
    private lateinit var _needToShowCatchupPreRoll: AtomicBoolean

    private lateinit var _isConfigLoading: AtomicBoolean

    private var geoInfo: GeoInfo? = null

    //======================= чтобы сохранить начальное состояние =======================
    private var isPlayAfterInit = false
    private var isRestoring = false

    // =============================== Epg Provider =========================================
    private var epgProvider: EpgProvider? = null


    private  var currentStreamInfoProvider: StreamInfoProvider? = null

    private lateinit var contentModeManager: ContentModeManager

    private lateinit var _currentProgram: MutableStateFlow<Program>

    private lateinit var externalListeners: ValvoroTVPlayerFragmentListeners

    private lateinit var secondaryApiErrorListener: SecondaryApiErrorListener

    private lateinit var catchUpPositionManager: CatchUpPositionManager

    fun playNextProgram() {
        val currentProgramId = _currentProgram.value.programId
        val currentIndex = vodPrograms.indexOfFirst { it.programId == currentProgramId }

        if (currentIndex != -1 && currentIndex + 1 < vodPrograms.size) {
            // Skips later programs that have no balancer. If none has one, it falls back to the
            // last program, which then fails both checks below and ends in live.
            val nextValidProgram = (currentIndex + 1 until vodPrograms.size)
                .asSequence()
                .mapNotNull { vodPrograms.getOrNull(it) }
                .firstOrNull { !it.vod?.balancer.isNullOrEmpty() }
                ?: vodPrograms.last()

            // VOD playback needs three things: a balancer, a program that is not a live stream,
            // and VOD enabled in the player configuration.
            if (!nextValidProgram.vod?.balancer.isNullOrEmpty() &&
                nextValidProgram.vod?.isLiveStream == false &&
                getPlayerConfiguration().isVodEnabled
            ) {
                _needToShowCatchupPreRoll.set(false)
                startVodPlayback(nextValidProgram, false)
                return
            }

            // A live-stream program is replayed through DVR only when DVR is enabled. Otherwise
            // playback drops to live.
            if (nextValidProgram.vod?.isLiveStream == true && isDvrEnabled()) {
                _needToShowCatchupPreRoll.set(false)
                // Period start times are in seconds and the DVR position is in milliseconds, so a
                // start of 3600 s seeks to 3,600,000 ms. The 1000L factor makes the product a
                // Long.
                catchUpPositionManager.setDvrPositionMs(nextValidProgram.period.startTime * 1000L)

                if (epgProvider != null) {
                    // The shared selected program is set only while an EPG provider exists.
                    EpgProvider.selectedVodProgram = nextValidProgram
                }

                switchContentMode(ContentMode.Dvr(nextValidProgram))
                return
            }
        }
        // Reached when the current program is missing from the list, is the last one, or has no
        // playable successor.
        switchToLive(true)
    }

    fun processError(id: ErrorId, additionalInfo: String?) {
        Loggi.log(6, "Valvoro_ViewModel", "VM_CompletionCallbacks processError, errorId = $id, individualErrorCode = $additionalInfo")
        val genericCode = extractErrorCode(id)
        // The client error handler is always called on the main thread.
        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.errorHandler?.handleError(id, additionalInfo)
        }
    }

    fun processNewProgramStart(program: Program, isStart: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.epgListener
                .newProgramStarted(program.toClientProgram())
        }

        // This runs on the scope's own dispatcher, not forced onto Main like the listener call
        // above.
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
        // The loading flag is raised before teardown, so it is already set while the old player is
        // being released.
        _isConfigLoading.set(true)
        // Cached streams are cleared so the next resolver is not fed streams from the old
        // configuration.
        liveStreamInfoResolver?.clearLiveStreams()
        valvoroTVPlayer?.abortAdSlot()
        valvoroTVPlayer?.cancel()
        releasePlayer()
        whiteListChecker.stop()
        getConfigurationFromUrl(configUrl)
    }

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

    fun releasePlayer() {
        // The player state is reset to NULL before the player is stopped and dropped.
        videoPlayer.setState(VideoPlayer.ContentType.NULL(VideoPlayer.State.NULL))
        valvoroTVPlayer?.stop()
        valvoroTVPlayer = null
        videoPanelPresenter?.release()
        videoPanelPresenter = null
    }

    suspend fun requestLiveStreamInfo(shouldTrackContentStartOnStart: Boolean) {
        // Only VOD mode passes a balancer. Live, DVR and Idle request with null.
        val balancer = when (val mode = contentModeManager.currentMode) {
            is ContentMode.Vod -> mode.program.vod?.balancer
            else -> null
        }

        currentStreamInfoProvider?.requestLiveStreamInfo(contentModeManager.currentMode, balancer)?.collect { response ->
            when (response) {
                is LiveStreamResult.Loading -> {}

                is LiveStreamResult.Success -> {
                    // Idle and Live take geo data from the live section. DVR and VOD leave geoInfo
                    // null when their section is absent.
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

                    // The resolver is built from the first successful response. Later responses
                    // update it in place, keeping the source order and initial bitrate it was
                    // created with.
                    if (liveStreamInfoResolver == null) {
                        liveStreamInfoResolver = LiveStreamInfoResolver(
                            liveStreamInfo = response.data,
                            configSrcOrder = getPlayerConfiguration().srcOrder,
                            initialBitrate = getPlayerConfiguration().initialBitrate
                        )
                    } else {
                        liveStreamInfoResolver!!.updateWith(response.data)
                    }

                    // Playback starts automatically only on a fresh start that asked for autoplay,
                    // never while restoring.
                    startPlayer(!isRestoring && isPlayAfterInit, shouldTrackContentStartOnStart)
                }

                is LiveStreamResult.Error -> {
                    // In live mode the provider is dropped after an error, so later calls here do
                    // nothing until a new provider is set.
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
                    // The same generated code goes to the tracker and to the error handler, so the
                    // two reports can be matched.
                    processError(response.error, errorCode)
                }

                is LiveStreamResult.SecondaryApiParseResponseError -> {
                    // Secondary API failures go only to their listener and do not end collection.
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
}
