package ru.welsavia.channelone.tv1player.ui

import android.content.Context
import android.os.Bundle

import androidx.annotation.OptIn
import androidx.lifecycle.ViewModel
import androidx.media3.common.util.UnstableApi

import java.net.CookieHandler
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Retrofit

import ru.welsavia.channelone.tv1player.ad.AdClickListener
import ru.welsavia.channelone.tv1player.api.RetrofitOkHttpClient
import ru.welsavia.channelone.tv1player.api.entries.VLightConfig
import ru.welsavia.channelone.tv1player.player.CommonPlayerInterface
import ru.welsavia.channelone.tv1player.player.ConfigurationMapper
import ru.welsavia.channelone.tv1player.player.ModernValvoroTVPlayer
import ru.welsavia.channelone.tv1player.player.PlayerConfiguration
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerErrorHandler
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragmentListeners
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerListener
import ru.welsavia.channelone.tv1player.player.callbacks.BufferingCallback
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.callbacks.DrmCallBack
import ru.welsavia.channelone.tv1player.player.listeners.OnFetchAvailableQualitiesListener
import ru.welsavia.channelone.tv1player.player.listeners.OnStateChangedListener
import ru.welsavia.channelone.tv1player.player.listeners.OnSubtitlesAvailableListener
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.util.DefaultValues
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay

class ValvoroTVPlayerViewModel :
    ViewModel(),
    CompletionCallbacks,
    DrmCallBack,
    BufferingCallback {

    private lateinit var applicationContext: Context

    private lateinit var externalListeners: ValvoroTVPlayerFragmentListeners
        private set
    private var valvoroTVPlayer: ModernValvoroTVPlayer? = null
    private lateinit var viewModelScope: CoroutineScope
    private lateinit var valvoroTVPlayerErrorHandlerDefault: ValvoroTVPlayerErrorHandler
    private lateinit var defaultAdClickListener: AdClickListener
    internal lateinit var playerConfiguration: PlayerConfiguration
    private lateinit var videoPlayer: CommonPlayerInterface
    private lateinit var _state: MutableStateFlow<ViewModelState>
    private lateinit var _isHidden: AtomicBoolean

    // выключение репортов результата плеера
    private lateinit var _isFeedbackDisabled: AtomicBoolean

    private lateinit var _uiEvents: MutableSharedFlow<PlayerUiEvent>

    private var forceCappingCheckerJob: Job? = null
    private var bufferingTimeoutCheckerJob: Job? = null
    private var reserveFlagCheckerJob: Job? = null

    private lateinit var retrofit: Retrofit
    private var rawInitialConfigUrlFromArgs: String = ""
    private var currentActualConfigUrl: String? = null
    private var vlightTokenFromArgs: String? = null
    private var isPlayAfterInit = false

    fun setVastViewOverlayProducer(vastViewOverlayProducer: () -> VastViewOverlay?) {
        // Replaces only this field and keeps the rest. externalListeners must already be
        // initialised.
        externalListeners = externalListeners.copy(
            vastViewOverlayProducer = vastViewOverlayProducer,
        )
    }

    fun setExternalValvoroTVPlayerErrorHandler(valvoroTVPlayerErrorHandler: ValvoroTVPlayerErrorHandler?) {
        // A null handler falls back to the default, so errorHandler is never null after this call.
        val errorHandler = valvoroTVPlayerErrorHandler ?: valvoroTVPlayerErrorHandlerDefault
        externalListeners = externalListeners.copy(
            errorHandler = errorHandler,
        )
    }

    fun setExternalListeners(externalListeners: ValvoroTVPlayerFragmentListeners) {
        // Null error and ad-click listeners are replaced with the defaults.
        this.externalListeners = externalListeners.copy(
            errorHandler = externalListeners.errorHandler ?: valvoroTVPlayerErrorHandlerDefault,
            adClickListener = externalListeners.adClickListener ?: defaultAdClickListener,
        )
    }

    fun setExternalPlayerStateListener(onStateChangedListener: OnStateChangedListener?) {
        externalListeners = externalListeners.copy(
            onStateChangedListener = onStateChangedListener,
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
            onFetchAvailableQualitiesListener = listener,
        )
    }

    fun setPlayerHiddenState(isHidden: Boolean) {
        // Stored even when no player exists yet. An existing player gets the value at once.
        _isHidden.set(isHidden)
        valvoroTVPlayer?.isPlayerHidden = isHidden
    }

    private fun setupForceCappingCheckerJob(playbackKey: String?, forceCappingCheckMS: Long) {
        // Cancelled first so at most one checker runs. A null key leaves none running.
        cancelForceCappingCheckerJob()
        if (playbackKey == null) {
            return
        }

        forceCappingCheckerJob = viewModelScope.launch {
            checkForceCapping(playbackKey, forceCappingCheckMS, this@ValvoroTVPlayerViewModel)
        }
    }

    private fun setupBufferingTimeoutChecker(maxBufferTimeMS: Int) {
        cancelBufferingTimeoutCheckerJob()

        bufferingTimeoutCheckerJob = viewModelScope.launch {
            var isBridgeMethodSent = false
            val startMS = System.currentTimeMillis()

            // Runs until playback or an advert starts. The timeout is reported at most once per
            // job, and BufferingResume is emitted only if BufferingTimeout was emitted first.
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
     * Any running poll is cancelled first. A null config leaves no poll running.
     */
    private fun setupReserveFlagJob(vlightConfig: VLightConfig?) {
        cancelReserveFlagCheckerJob()
        if (vlightConfig == null) return

        reserveFlagCheckerJob = viewModelScope.launch {
            if (!isActive) return@launch
            // The first poll waits a full minute after setup, and later polls wait a minute each.
            delay(60_000L)
            if (!isActive) return@launch

            var result = getActualUrlConfigFromVLight(vlightConfig)
            while (true) {
                val url = result.url
                // Applies a URL only when VLight asks to switch to a non-null URL that differs
                // from the one in use, so repeated answers with the same URL are ignored.
                if (result.needToSwitch && url != null && url != currentActualConfigUrl) {
                    // Recorded before applying, so the next poll compares against this URL.
                    currentActualConfigUrl = url
                    // Applying the config runs on the main thread.
                    withContext(Dispatchers.Main) {
                        applyActualConfigUrl(url)
                    }
                }
                if (!isActive) break
                delay(60_000L)
                if (!isActive) break
                result = getActualUrlConfigFromVLight(vlightConfig)
            }
        }
    }

    @OptIn(UnstableApi::class)
    private fun setupConfiguration(
        arguments: Bundle?,
    ) {
        val playerConfiguration = PlayerConfiguration.createConfiguration()

        ConfigurationMapper.initDeviceType(arguments, playerConfiguration)
        ConfigurationMapper.initPlayerControls(arguments, playerConfiguration)
        ConfigurationMapper.initOptionalPlayerBehaviour(arguments, playerConfiguration)
        ConfigurationMapper.initAdConfiguration(arguments, playerConfiguration)
        ConfigurationMapper.initTrackingConfiguration(arguments, playerConfiguration)

        this.playerConfiguration = playerConfiguration
        // Becomes an empty string, never null, when the key or the Bundle is missing.
        this.rawInitialConfigUrlFromArgs =
            arguments?.getString("arg_remote_config_url", "") ?: ""
        // A missing key gives an empty string, and a null Bundle gives null.
        this.vlightTokenFromArgs = arguments?.getString("access_token", "")
        // Must come after playerConfiguration is assigned, because setupRetrofit reads its
        // timeouts.
        retrofit = setupRetrofit()

        videoPlayer.setUserAgent(playerConfiguration.userAgent)
        videoPlayer.setTunnelingEnabled(playerConfiguration.isTunnelingEnabled)
        // A missing key gives 0, and a null Bundle passes null.
        videoPlayer.setExtensionRendererMode(
            arguments?.getInt("arg_extension_renderer_mode", 0),
        )

        // Playback starts after init unless the argument says otherwise.
        isPlayAfterInit =
            arguments?.getBoolean("is_play_after_init", true) ?: true
    }

    private fun setupCookieHandler() {
        // Compared by reference, so the shared manager is installed only when another handler is
        // the default.
        if (CookieHandler.getDefault() !== DefaultValues.DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DefaultValues.DEFAULT_COOKIE_MANAGER)
        }
    }

    private fun setupRetrofit(): Retrofit {
        return RetrofitOkHttpClient.getClient(
            applicationContext,
            playerConfiguration.connectTimeout,
            playerConfiguration.readTimeout,
        )
    }

    override fun showFeedbackDialog() {
        viewModelScope.launch(Dispatchers.Main) {
            // The flag is read when the coroutine runs, so disabling feedback before dispatch
            // still suppresses the dialog.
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
}
