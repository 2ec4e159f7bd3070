package ru.welsavia.channelone.tv1player.ui

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.OptIn
import androidx.lifecycle.ViewModel
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.api.OrbitInfoProvider
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.api.entries.VLightConfig
import ru.welsavia.channelone.tv1player.entities.DrmInfo
import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManager
import ru.welsavia.channelone.tv1player.player.CatchUpPositionManager
import ru.welsavia.channelone.tv1player.player.CommonPlayerInterface
import ru.welsavia.channelone.tv1player.player.LiveStreamInfoResolver
import ru.welsavia.channelone.tv1player.player.ModernValvoroTVPlayer
import ru.welsavia.channelone.tv1player.player.OnChromeCastStateChangedListener
import ru.welsavia.channelone.tv1player.player.VideoPanelPresenter
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragmentListeners
import ru.welsavia.channelone.tv1player.player.callbacks.BufferingCallback
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.callbacks.DrmCallBack
import ru.welsavia.channelone.tv1player.player.listeners.ContentSwitcher
import ru.welsavia.channelone.tv1player.player.model.AdPlayerSettings
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.util.DrmUtils
import ru.welsavia.channelone.tv1player.util.IdHelper
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.PreferencesHelper
import ru.welsavia.channelone.tv1player.util.VLightUtils

/**
 * Keep this an application context. The ViewModel holds it for its whole life, so an Activity
 * context here would be kept alive past its screen.
 */
class ValvoroTVPlayerViewModel(
    @SuppressLint("StaticFieldLeak") private val applicationContext: Context,
) : ViewModel(), CompletionCallbacks, DrmCallBack, BufferingCallback {

    fun createPlayer() {
        // Only one player and panel presenter may exist at a time. Any previous pair is released
        // before a new one is built.
        if (valvoroTVPlayer != null || videoPanelPresenter != null) {
            releasePlayer()
        }
        // With no view params nothing is created, and an LS error dialog with a freshly generated
        // error code is emitted instead.
        pendingFragmentViewParams?.also { params ->
            val adSettings = AdPlayerSettings(
                adLoadOnQuartile = playerConfiguration.adLoadOnQuartile,
                midrollSlotDuration = playerConfiguration.midrollSlotDurationBehaviour,
                midrollSlotEventCallback = ::handleMidrollSlotEvent,
                isUseMultiVast = playerConfiguration.isUseMultiVast,
            )
            // The presenter is built first because the player takes it as a constructor argument.
            // That is why the `!!` below always succeeds.
            videoPanelPresenter = VideoPanelPresenter(
                panel = params.liveStreamVideoPanel,
                videoPlayer = videoPlayer,
                logger = Loggi,
                scope = viewModelScope,
            )
            valvoroTVPlayer = ModernValvoroTVPlayer(
                applicationContext = applicationContext,
                videoPlayer = videoPlayer,
                liveStreamControlsView = params.liveStreamVideoPanel,
                adContainer = params.adContainerViewGroup,
                tvisContainerView = params.tvisContainer,
                videoContainer = params.videoContainer,
                callbacks = this,
                adEventsListener = externalListeners.adEventsListener,
                isPipAvailable = _isPictureInPicture.get(),
                isFirstPlayOrAd = _isFirstPlayOrAd.get(),
                isFirstPlayMainContent = _isFirstPlayMainContent.get(),
                adSettings = adSettings,
                playerConfiguration = playerConfiguration,
                tracker = trackerManager.getTrackerForLegacyIntegration(),
                playerInitStartTime = params.playerInitStartTime,
                getVastViewOverlay = externalListeners.vastViewOverlayProducer,
                preferencesHelper = preferencesHelper,
                contentModeManager = contentModeManager,
                catchUpPositionManager = catchUpPositionManager,
                videoPanelPresenter = videoPanelPresenter!!,
                userFrequencyManager = userFrequencyManager,
                contentSwitcher = contentSwitcher,
                commonPlayerInterface = videoPlayer,
            )
            if (playerConfiguration.isAutoCappingEnabled) {
                // Height is passed before width. Both stay 0 until the view size has been stored.
                valvoroTVPlayer?.setMaxResolution(viewHeight, viewWidth)
            }
            if (playerConfiguration.isForcedCappingEnabled) {
                valvoroTVPlayer?.setForceCappingBitrate(playerConfiguration.forcedCappingMaxBitrateBps)
            }
            // Aesthete capping is never applied on a TV player.
            if (playerConfiguration.isAestheteCappingEnabled && !playerConfiguration.isTvPlayer) {
                valvoroTVPlayer?.setAestheteCappingBitrate(playerConfiguration.aestheteCappingMaxBitrateBps)
            }
            // This is called even when auto capping is off, so the player is always told the
            // current state.
            valvoroTVPlayer?.setAutoCappingIsEnabled(playerConfiguration.isAutoCappingEnabled)

            valvoroTVPlayer?.setDisplay(params.videoContainer)

            // A Chromecast listener set before this player existed is carried over to it.
            onChromeCastStateChangedListener?.let { valvoroTVPlayer?.onChromeCastStateChangedListener = it }
        } ?: run {
            val errorCode = IdHelper.generateErrorCode()
            // emit suspends, so it runs in a coroutine. The shared flow has no replay, so the
            // event is dropped if nobody is collecting at that moment.
            viewModelScope.launch {
                _uiEvents.emit(
                    PlayerUiEvent.ShowErrorDialog(
                        resultCode = ErrorId.LS,
                        errorCode = errorCode,
                        isClosePlayerButtonVisible = playerConfiguration.isCloseActivityWhenNegative,
                    ),
                )
            }
        }
    }

    /**
     * A null or unlisted id falls through to LIVE_STREAM.
     */
    fun extractErrorCode(resultCode: ErrorId?): VideoPlayer.ErrorCode {
        return when (resultCode) {
            ErrorId.CONFIG, ErrorId.API -> VideoPlayer.ErrorCode.REMOTE_CONFIG
            ErrorId.GEO, ErrorId.TIMEOUT -> VideoPlayer.ErrorCode.NETWORK
            else -> VideoPlayer.ErrorCode.LIVE_STREAM
        }
    }

    suspend fun fetchOrbitAndStreamInfo(needErrorOnUnavailableOrbit: Boolean) {
        // Each call creates a new provider and replaces the stored one.
        val provider = OrbitInfoProvider(retrofit, playerConfiguration, secondaryApiErrorListener)
        currentOrbitInfoProvider = provider
        // A null timezone result means no orbit is sent and no stream data is collected. Otherwise
        // the selected orbit is sent before collection starts.
        provider.getTimezone()?.let {
            sendSelectedOrbit(it.orbitInfo)
            collectStreamData(it.liveStreamApiDataSource, it.orbitTrackingData, needErrorOnUnavailableOrbit)
        }
    }

    fun finishVodListPauseIfNeeded(resumeIfPaused: Boolean) {
        valvoroTVPlayer?.finishVodListPauseIfNeeded(resumeIfPaused)
    }

    @OptIn(markerClass = [UnstableApi::class])
    fun generateDrmInfo() {
        try {
            drmInfo =
                DrmInfo(
                    scheme = DrmUtils.DrmScheme.WIDEVINE.schemeName,
                    protectedContentUrl = playerConfiguration.apiSecureUrl,
                    emptyArray(),
                    false,
                )
        } catch (e: UnsupportedDrmException) {
            // On failure the exception is only printed, and drmInfo keeps its previous value,
            // which may be null.
            e.printStackTrace()
        }
    }

    /**
     * Returns null while no resolver has been set.
     */
    fun getActualStream(): LiveStreamInfoResolver.MappedStreamInfo? {
        return when (contentModeManager.getCurrentMode()) {
            is ContentMode.Vod -> liveStreamInfoResolver?.getVodMappedStreamInfo()

            // Idle uses the same live stream info as Live.
            ContentMode.Live, ContentMode.Idle -> liveStreamInfoResolver?.getMappedStreamInfo()

            is ContentMode.Dvr ->
                liveStreamInfoResolver?.getDvrMappedStreamInfo()
        }
    }

    suspend fun getActualUrlConfigFromVLight(vLightConfig: VLightConfig): VLightUtils.FetchVLightBeatResult {
        val result = VLightUtils.getActualUrl(vLightConfig)
        // When a switch is requested without a URL, this falls back to the initial config URL from
        // the arguments. That property must already be set, or the lateinit access throws.
        return if (result.url == null && result.needToSwitch) {
            VLightUtils.FetchVLightBeatResult(
                url = rawInitialConfigUrlFromArgs,
                needToSwitch = true,
            )
        } else {
            result
        }
    }

    /**
     * This member shadows the androidx viewModelScope extension, so every launch here uses this
     * scope. Using it before it is assigned throws.
     */
    private lateinit var viewModelScope: CoroutineScope

    private lateinit var retrofit: Retrofit

    private var currentOrbitInfoProvider: OrbitInfoProvider? = null
    private var valvoroTVPlayer: ModernValvoroTVPlayer? = null
    private lateinit var videoPlayer: CommonPlayerInterface
    private var videoPanelPresenter: VideoPanelPresenter? = null
    private lateinit var preferencesHelper: PreferencesHelper
    private var pendingFragmentViewParams: FragmentViewParams? = null

    private val _uiEvents = MutableSharedFlow<PlayerUiEvent>()

    private val _isFirstPlayOrAd = AtomicBoolean(false)
    private val _isFirstPlayMainContent = AtomicBoolean(false)
    private val _isPictureInPicture = AtomicBoolean(false)

    private lateinit var contentModeManager: ContentModeManager

    private var liveStreamInfoResolver: LiveStreamInfoResolver? = null
    private lateinit var rawInitialConfigUrlFromArgs: String

    private lateinit var externalListeners: ValvoroTVPlayerFragmentListeners

    private var onChromeCastStateChangedListener: OnChromeCastStateChangedListener? = null

    private var userFrequencyManager: UserFrequencyManager? = null

    private lateinit var secondaryApiErrorListener: SecondaryApiErrorListener

    private lateinit var catchUpPositionManager: CatchUpPositionManager

    private lateinit var trackerManager: StatisticTrackerManager

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    private var drmInfo: DrmInfo? = null

    private lateinit var contentSwitcher: ContentSwitcher
}
