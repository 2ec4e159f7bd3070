package ru.welsavia.channelone.tv1player.ui

import android.net.Uri
import androidx.lifecycle.ViewModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.welsavia.channelone.tv1player.entities.DrmInfo
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.exceptions.EmptyUrlsQueueException
import ru.welsavia.channelone.tv1player.player.CommonPlayerInterface
import ru.welsavia.channelone.tv1player.player.ModernValvoroTVPlayer
import ru.welsavia.channelone.tv1player.player.PlayerDataSourceMapper
import ru.welsavia.channelone.tv1player.player.callbacks.BufferingCallback
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.callbacks.DrmCallBack
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.GeoInfo
import ru.welsavia.channelone.tv1player.player.model.OrbitDependentlyDataSource
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.util.QualityUtils

class ValvoroTVPlayerViewModel : ViewModel(), CompletionCallbacks, DrmCallBack, BufferingCallback {

    private var epgProvider: EpgProvider? = null

    private var valvoroTVPlayer: ModernValvoroTVPlayer? = null

    private var geoInfo: GeoInfo? = null

    private var drmInfo: DrmInfo? = null

    private var isRestoring = false

    private var orbitDependentlyDataSource: OrbitDependentlyDataSource? = null

    private lateinit var secondaryApiErrorListener: SecondaryApiErrorListener

    private lateinit var viewModelScope: CoroutineScope

    private lateinit var _uiEvents: MutableSharedFlow<PlayerUiEvent>

    /**
     * Live pre-roll is wanted by default; catch-up pre-roll only after startVodPlayback asks for
     * it.
     */
    private val _needToShowPreRoll = AtomicBoolean(true)
    private val _needToShowCatchupPreRoll = AtomicBoolean(false)

    private val _isHidden = AtomicBoolean(false)

    private lateinit var contentModeManager: ContentModeManager

    private lateinit var _currentProgram: MutableStateFlow<Program>

    private lateinit var videoPlayer: CommonPlayerInterface

    private lateinit var _currentTimestamp: MutableSharedFlow<Long>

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

    fun startPlayer(withPreRoll: Boolean, autoPlay: Boolean) {
        initDrmInfo()
        isRestoring = false
        val streamToPlay = try {
            // A missing stream is turned into IllegalArgumentException so the catch below reports
            // it as API1EM; an empty URL queue reports LS instead.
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
            getPlayerConfiguration(),
            withPreRoll,
            geoInfo,
            orbitDependentlyDataSource,
            secondaryApiErrorListener,
            _needToShowPreRoll.get(),
            _needToShowCatchupPreRoll.get()
        )
        trackStreamPathParamsUpdate(Uri.parse(streamToPlay.stream.url).query)

        // The stored quality is set before start, so the first stream opens at that quality.
        valvoroTVPlayer?.selectedQuality = QualityUtils.getFromSharedPreferences()
        valvoroTVPlayer?.start(dataSource, _isHidden.get(), epgProvider, autoPlay)

        viewModelScope.launch {
            _uiEvents.emit(PlayerUiEvent.HideValvoroWelcomeMessage)
        }
    }

    fun startVodPlayback(selectedVodProgram: Program, showPreRoll: Boolean) {
        _currentProgram.value = selectedVodProgram
        // With VOD disabled the program is still stored above, but playback falls back to live.
        if (!getPlayerConfiguration().isVodEnabled) {
            switchToLive()
            return
        }
        // A running Vod mode drops to Idle first, so the switch below never starts from Vod.
        if (contentModeManager.getCurrentMode() is ContentMode.Vod) {
            contentModeManager.setMode(ContentMode.Idle)
        }

        viewModelScope.launch {
            // The 1000L factor keeps the product in Long; a startTime of 90 emits 90000.
            _currentTimestamp.emit(selectedVodProgram.period.startTime * 1000L)
        }
        if (showPreRoll) _needToShowCatchupPreRoll.set(true)

        // The shared selected program is set only while a provider exists.
        epgProvider?.let {
            EpgProvider.selectedVodProgram = selectedVodProgram
        }

        switchContentMode(ContentMode.Vod(selectedVodProgram))

        processNewProgramStart(selectedVodProgram, true)
    }

    fun stopPlayer() {
        // Mode goes to Idle before the player is released.
        contentModeManager.setMode(ContentMode.Idle)
        releasePlayer()
    }
}
