package ru.welsavia.channelone.tv1player.ui

import android.app.Application
import androidx.lifecycle.ViewModel
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.welsavia.channelone.tv1player.api.entries.VLightConfig
import ru.welsavia.channelone.tv1player.entities.DrmInfo
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.model.ClientProgram
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.player.ModernValvoroTVPlayer
import ru.welsavia.channelone.tv1player.player.PlayerConfiguration
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragmentListeners
import ru.welsavia.channelone.tv1player.player.callbacks.BufferingCallback
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.callbacks.DrmCallBack
import ru.welsavia.channelone.tv1player.player.listeners.FeedbackUIListener
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheUtils
import ru.welsavia.channelone.tv1player.util.ConfigParser
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.UrlModifier
import ru.welsavia.channelone.tv1player.util.VLightUtils

class ValvoroTVPlayerViewModel(application: Application) : ViewModel(), CompletionCallbacks, DrmCallBack, BufferingCallback {
    private val apiMustacheResolver = ApiMustacheResolver()
    private val trackerManager = StatisticTrackerManager(application, apiMustacheResolver)
    private var valvoroTVPlayer: ModernValvoroTVPlayer? = null
    /**
     * SupervisorJob keeps one failing child from cancelling the other coroutines. Work runs on
     * Main unless a launch picks another dispatcher.
     */
    internal val viewModelScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val _state = MutableStateFlow<ViewModelState>(ViewModelState.Initial)
    /**
     * Atomic because the flag is written from the main thread and from the IO coroutine.
     */
    private var _isConfigLoading = AtomicBoolean(false)
    val state: StateFlow<ViewModelState> = _state.asStateFlow()
    val uiEvents: SharedFlow<PlayerUiEvent> = _uiEvents.asSharedFlow()
    val currentTimestamp: SharedFlow<Long> = _currentTimestamp.asSharedFlow()
    private val configParser: ConfigParser = ConfigParser()

    var currentActualConfigUrl: String? = null
        private set
    private var rawInitialConfigUrlFromArgs: String = ""
    private var vlightTokenFromArgs: String? = null
    private var apiVodUrl: String = ""
    private var externalListeners: ValvoroTVPlayerFragmentListeners = ValvoroTVPlayerFragmentListeners()
    private var epgProvider: EpgProvider? = null
    private var drmInfo: DrmInfo? = null

    internal lateinit var playerConfiguration: PlayerConfiguration
    private var playerSetupFullJob: Job? = null

    fun getConfiguration() {
        _state.value = ViewModelState.Loading
        _isConfigLoading.set(true)

        // Cancels any earlier setup, so a slower VLight lookup cannot overwrite the URL picked by
        // a newer call.
        cancelPlayerSetupFullJob()

        playerSetupFullJob = viewModelScope.launch {
            val vlightConfig: VLightConfig = VLightUtils.getAndDecodeToken(vlightTokenFromArgs, apiMustacheResolver)
            val vlightFetchResult: VLightUtils.FetchVLightBeatResult = getActualUrlConfigFromVLight(vlightConfig)

            // The VLight URL wins, and the URL from the arguments is the fallback.
            currentActualConfigUrl = vlightFetchResult.url ?: rawInitialConfigUrlFromArgs

            // Cannot be null here, because it was just assigned with a non-null fallback.
            getConfigurationFromUrl(currentActualConfigUrl!!)

            // getConfigurationFromUrl only launches its own coroutine and returns, so this starts
            // without waiting for the config to be parsed.
            setupReserveFlagJob(vlightConfig)
        }
    }

    fun getConfigurationFromUrl(rawRemoteConfigUrl: String) {
        _state.value = ViewModelState.Loading
        _isConfigLoading.set(true)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Regenerated before the URL is resolved, so every config load uses new values.
                MustacheUtils.regenerateSessionId()
                MustacheUtils.regeneratePR()

                val validUrl = apiMustacheResolver.createValidUrl(rawRemoteConfigUrl)
                val validUrlWithSdk = UrlModifier.addSdkVersionToUrl(validUrl)
                // Tracks the URL that was actually parsed, so applyRemoteConfig gets the one that
                // succeeded.
                var finalUrl = validUrlWithSdk
                var parserResult = configParser.parse(finalUrl, apiMustacheResolver)

                // Retry without the SDK version parameter if the first attempt did not succeed
                if (parserResult !is ConfigParser.ParserResult.Finish) {
                    finalUrl = validUrl
                    parserResult = configParser.parse(finalUrl, apiMustacheResolver)
                }
                // Cleared before results are handled. The finally block also clears it on
                // exceptions and cancellation.
                _isConfigLoading.set(false)

                when (parserResult) {
                    is ConfigParser.ParserResult.IncorrectUrlError -> processError(ErrorId.API0IU, null)
                    is ConfigParser.ParserResult.ParserError -> processError(ErrorId.API0DE, null)
                    is ConfigParser.ParserResult.NetworkError -> processError(ErrorId.API0NW, null)

                    is ConfigParser.ParserResult.Finish -> {
                        // A Finish result with no config is reported as a parse error.
                        val config = parserResult.config.result?.config ?: run {
                            processError(ErrorId.API0DE, null)
                            null
                        }

                        config?.let { cfg ->
                            withContext(Dispatchers.Main) {
                                // Applying the config is switched back to the main thread.
                                applyRemoteConfig(cfg, this@ValvoroTVPlayerViewModel, finalUrl, cfg)
                            }
                        }
                    }
                }
            } catch (e: CancellationException) {
                // Caught before the generic handler, so a cancelled load is only logged and not
                // reported as a network error.
                Loggi.e("CANCELLED_INIT", e)
            } catch (e: Exception) {
                Loggi.e("GET_REMOTE_CONFIG_ERROR ", e)
                processError(ErrorId.API0NW, null)
            } finally {
                _isConfigLoading.set(false)
            }
        }
    }

    fun getCurrentContentMode(): ContentMode {
        return contentModeManager.currentMode
    }

    fun getCurrentProgram(): Program {
        return _currentProgram.value
    }

    fun getEpgPrograms(): List<ClientProgram> {
        // With no provider set, the result is an empty list.
        return epgProvider?.epgPrograms ?: emptyList()
    }

    fun getFeedbackUIListener(): FeedbackUIListener? {
        return externalListeners.feedbackUIListener
    }


    fun getTrackerForLegacyIntegration() = trackerManager.getTrackerForLegacyIntegration()

    fun getVodPrograms(): List<Program> {
        return epgProvider?.getVodPrograms(apiVodUrl, apiMustacheResolver) ?: emptyList()
    }

    fun hidePlayerForBackground() {
        // playerConfiguration is lateinit, so calling this before it is assigned throws.
        valvoroTVPlayer?.hidePlayer(playerConfiguration.isPlayingInBackground)
    }

    fun initDrmInfo() {
        val actualStream = getActualStream()
        // A null stream counts as needing no DRM, and clearing drmInfo keeps older DRM data from
        // being reused.
        if (actualStream?.isNeedDrmInfo == true) {
            generateDrmInfo()
        } else {
            drmInfo = null
        }
    }
}
