package ru.welsavia.channelone.tv1player.ui

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.epg.EpgApiListener
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.InternalEpgListener
import ru.welsavia.channelone.tv1player.epg.model.EpgInitialData
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManager
import ru.welsavia.channelone.tv1player.internetrestriction.WhiteListChecker
import ru.welsavia.channelone.tv1player.p2p.checker.FeatureCheckerManager
import ru.welsavia.channelone.tv1player.player.ModernValvoroTVPlayer
import ru.welsavia.channelone.tv1player.player.PlayerConfiguration
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragmentListeners
import ru.welsavia.channelone.tv1player.player.callbacks.BufferingCallback
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.callbacks.DrmCallBack
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.util.GaidProvider

// This excerpt is one part of a larger view model class. It covers the EPG provider setup,
// the feature and whitelist checks, tracking initialisation, and the player ad callbacks.
// Members used here but declared elsewhere in the class:
//   fun onWhiteListChecked(i: Int): Unit
//   fun getVodPrograms(): List<Program>
//   internal fun getPlayerConfiguration(): PlayerConfiguration
//   fun processNewProgramStart(program: Program, z: Boolean)
//   fun trackEpgIdUpdate(s: String)
class ValvoroTVPlayerViewModel : ViewModel(), CompletionCallbacks, DrmCallBack,
    BufferingCallback {

    var isRestoring: Boolean = false
    lateinit var externalListeners: ValvoroTVPlayerFragmentListeners
    lateinit var secondaryApiErrorListener: SecondaryApiErrorListener
    lateinit var viewModelScope: CoroutineScope
    var epgProvider: EpgProvider? = null
    lateinit var retrofit: Retrofit
    lateinit var trackerManager: StatisticTrackerManager
    lateinit var whiteListChecker: WhiteListChecker
    var valvoroTVPlayer: ModernValvoroTVPlayer? = null
    lateinit var contentModeManager: ContentModeManager
    lateinit var featureCheckerManager: FeatureCheckerManager

    suspend fun initEpgProvider(epgId: String?) {
        // The provider is created at most once per view model. A null epgId leaves EPG off, and a
        // later call with an id can still create it.
        if (epgProvider != null) return
        epgId ?: return
        val epgProviderApiListener = object : EpgApiListener {
            override fun onEpgApiParseResponseError(requestUrl: String, error: Throwable) {
                secondaryApiErrorListener.onParseResponseError(requestUrl, error)
            }

            override fun onEpgApiRequestHttpErrorCode(
                code: Int,
                requestUrl: String,
                error: Throwable
            ) {
                secondaryApiErrorListener.onRequestHttpErrorCode(code, requestUrl, error)
            }
        }
        val epgProviderListener = object : InternalEpgListener {
            override fun newProgramStarted(currentProgram: Program) {
                if (contentModeManager.getCurrentMode() is ContentMode.Live) {
                    val isValvoroTVPlayerPaused = valvoroTVPlayer
                        ?.videoPlayer
                        ?.getCurrentState() == VideoPlayer.State.PAUSED
                    // While playback is paused, the shown program stays the old one.
                    // processNewProgramStart still runs for the new one.
                    if (!isValvoroTVPlayerPaused) {
                        _currentProgram.value = currentProgram
                    }
                    processNewProgramStart(currentProgram, isTimeShift = false)
                }
                // vodPrograms is refreshed before the coroutine starts, so newProgramStartedVod
                // sees the new list.
                if (getPlayerConfiguration().isVodEnabled) {
                    vodPrograms = getVodPrograms()
                    viewModelScope.launch {
                        this@ValvoroTVPlayerViewModel.newProgramStartedVod()
                    }
                }
            }

            override fun onProgramsUpdate(programs: List<Program>, requestSuccess: Boolean) {
                if (getPlayerConfiguration().isVodEnabled) {
                    vodPrograms = getVodPrograms()
                    viewModelScope.launch {
                        this@ValvoroTVPlayerViewModel.onProgramsUpdateVod()
                    }
                }
                // The current program is pushed in Live mode even if the request failed, because
                // the provider still holds its last known schedule.
                epgProvider?.let {
                    val currentProgramModel = it.getCurrentProgram()
                    val isLive = contentModeManager.getCurrentMode() == ContentMode.Live
                    if (isLive) {
                        _currentProgram.value = currentProgramModel
                    }
                }
                // External listeners only hear about successful fetches, delivered on the main
                // dispatcher.
                if (requestSuccess) {
                    viewModelScope.launch(Dispatchers.Main) {
                        this@ValvoroTVPlayerViewModel.onProgramsUpdateNotify(programs)
                    }
                }
            }

            // The TVIS service is restarted only when the player is in an active state. With no
            // player or a NULL or STOPPED state, nothing happens.
            override fun onTvisUrlChanged() {
                valvoroTVPlayer?.run {
                    when (videoPlayer.getCurrentState()) {
                        VideoPlayer.State.NULL,
                        VideoPlayer.State.STOPPED -> Unit
                        else -> startTvisServiceIfNeed()
                    }
                }
            }
        }
        val epgApiRequestRepeatSec = getPlayerConfiguration().epgApiRequestRepeatSec
        val epgRefreshRepeatSec = getPlayerConfiguration().epgRefreshRepeatSec
        // epgProvider must be assigned before the first request, because onProgramsUpdate reads it
        // through epgProvider?.let.
        EpgInitialData(epgId, epgApiRequestRepeatSec, epgRefreshRepeatSec).run {
            epgProvider = EpgProvider(this, epgProviderListener, epgProviderApiListener, retrofit)
        }
        // A one-off fetch comes first so data is available before the repeating loop takes over.
        epgProvider?.firstOnceRequest()
        epgProvider?.startEpgApiRequestLoop()
    }

    fun initFeatureCheck(cfg: PlayerConfiguration) {
        // The tracker is handed over before start so results from the first check can be reported.
        featureCheckerManager.setTrackerManager(trackerManager)
        featureCheckerManager.start(
            url = cfg.featureCheckerUrl,
            intervalSec = cfg.featureCheckerUrlRequestPeriodSec
        )
    }

    fun initInternetRestrictionWhiteListCheck(cfg: PlayerConfiguration) {
        val internetRestrictionWhiteList = cfg.internetRestrictionWhiteList
        if (internetRestrictionWhiteList.isConfigured()) {
            whiteListChecker.start(
                whiteList = internetRestrictionWhiteList,
                onChecked = this::onWhiteListChecked
            )
        } else {
            // An unconfigured whitelist stops any checker started by an earlier configuration.
            whiteListChecker.stop()
        }
    }

    fun initTracking(
        sdkConfigUrl: String,
        configuration: PlayerConfiguration,
        ruidManager: UserFrequencyManager
    ) {
        trackerManager.initialize(configuration, ruidManager)
        trackerManager.setSdkConfigUrl(sdkConfigUrl)
        trackerManager.setRuid(configuration.ruid)
        trackEpgIdUpdate(configuration.epgId)
        // The configured ad id takes precedence over GaidProvider. If neither is set, only the ad
        // id is skipped, since the other tracker values are already applied.
        val gaid = configuration.googleAdId ?: GaidProvider.gaid ?: return
        trackerManager.setGoogleAdId(gaid)
    }

    /**
     * The configuration and the current program must both allow DVR.
     */
    fun isDvrEnabled(): Boolean = getPlayerConfiguration().isDvrEnabled &&
        _currentProgram.value.isDvrEnabled

    fun isSeekBarInteractiveEnable(): Boolean {
        val isVodEnabled = getPlayerConfiguration().isVodEnabled
        // Seeking in Live depends on DVR, while VOD only needs the configuration flag. Any other
        // mode gives a non-interactive seek bar.
        return when (contentModeManager.getCurrentMode()) {
            is ContentMode.Dvr -> isDvrEnabled()
            is ContentMode.Vod -> isVodEnabled
            is ContentMode.Live -> isDvrEnabled()
            else -> false
        }
    }

    fun isStateCorrectForChromeCast(): Boolean {
        // A missing player or state yields false, as does any state other than started, prepared
        // or paused.
        valvoroTVPlayer?.videoPlayer?.getCurrentState()?.run {
            return when (this) {
                VideoPlayer.State.STARTED,
                VideoPlayer.State.PREPARED,
                VideoPlayer.State.PAUSED -> true
                else -> false
            }
        }
        return false
    }

    fun notifyRestorationState(isRestoring: Boolean) {
        this.isRestoring = isRestoring
    }

    override fun onAdCompleted() {
        // Listener callbacks are always posted to the main dispatcher.
        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onAdvertValvoroTVPlayer(false)
        }
    }

    override fun onAdError(adType: AdType) {
        // This when covers every AdType, so a new ad type needs its own error label here.
        val listenerAction: String = when (adType) {
            AdType.PREROLL -> "PreRollError"
            AdType.MIDROLL -> "MidRollError"
            AdType.PAUSEROLL -> "PauseRollError"
            AdType.CATCHUP_PREROLL -> "CatchUpPreRollError"
            AdType.CATCHUP_MIDROLL -> "CatchUpMidRollError"
            AdType.CATCHUP_PAUSEROLL -> "CatchUpPauseRollError"
        }
        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onValvoroTVPlayerError(
                VideoPlayer.ErrorCode.ADVERT,
                listenerAction
            )
        }
    }

    override fun onAdPaused() {
        viewModelScope.launch(Dispatchers.Main) {
            // Only touches the listener; no callback is sent for a paused advert.
            externalListeners.valvoroTVPlayerListener
        }
    }

    override fun onAdStarted() {
        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onAdvertValvoroTVPlayer(true)
        }
    }

    companion object
}
