package ru.welsavia.channelone.tv1player.player

import android.content.Context
import android.net.Uri
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.common.primitives.Longs
import java.net.URL
import java.util.Calendar
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import ru.welsavia.channelone.tv1player.ad.AdBracketsResolver
import ru.welsavia.channelone.tv1player.ad.AdMustacheResolver
import ru.welsavia.channelone.tv1player.ad.VtvAdSdkSync
import ru.welsavia.channelone.tv1player.api.entries.AdInjection
import ru.welsavia.channelone.tv1player.api.entries.MidrollSlotDurationBehaviour
import ru.welsavia.channelone.tv1player.api.model.AdObject
import ru.welsavia.channelone.tv1player.api.model.AdObject.Companion.toAdObject
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.player.model.AdPlayerSettings
import ru.welsavia.channelone.tv1player.player.model.AdQuartile
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource
import ru.welsavia.channelone.tv1player.tracker.internal.AdTrackingData
import ru.welsavia.channelone.tv1player.tracker.internal.HeartbeatTracker
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheUtils
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.PreferencesHelper
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay
import ru.valvoro.tvis.TvisSDK
import ru.valvoro.tvis.interfaces.TvisEventsListener
import ru.valvoro.tvis.views.TvisContainerView
import tv.valvoro.ads.VtvAdSdk
import tv.valvoro.ads.entries.Ad
import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdOverlayTrackingListener
import tv.valvoro.ads.listeners.AdProcessingListener
import tv.valvoro.ads.listeners.AdsBlockListener

class ModernValvoroTVPlayer(
    private val context: Context,
    videoPanel: VideoPanel,
    userAgent: String,

    private val adContainerViewGroup: ViewGroup,
    private val tvisContainer: TvisContainerView,
    private val isTvPlayer: Boolean,
    videoContainer: StyledPlayerView,

    completionCallbacksListener: CompletionCallbacks,
    bufferingPlayerListener: BufferingPlayerListener,
    adEventsListener: AdEventsListener,

    isLiveStream: Boolean,
    isAutoPlay: Boolean,

    private val adPlayerSettings: AdPlayerSettings,
    private val isSoftwareAdRender: Boolean,
    private val playerConfiguration: PlayerConfiguration,
    private var summaryPrerollTimeMsec: Long,
    private val prerollsIntervalSec: Int,
    private val allowedAdvertDomains: List<String>
) : ValvoroTVPlayer(
    context,
    videoPanel,
    userAgent,

    videoContainer,

    completionCallbacksListener,
    bufferingPlayerListener,

    isAutoPlay,
    isLiveStream,
    playerConfiguration.playerConnectTimeoutMs,
    playerConfiguration.playerReadTimeoutMs,
    playerConfiguration.preloadMidrollIntervalSec
) {

    companion object {
        private const val FOREGROUND_CHECK_TIMEOUT = 500L
    }

    private var vastViewOverlayProducer: (() -> VastViewOverlay)? = null
    private var eventsListener: AdEventsListener = adEventsListener

    internal var currentAd: CurrentAd? = null

    private val preferencesHelper = PreferencesHelper(context)

    fun setVastViewOverlayProducer(vastViewOverlayProducer: () -> VastViewOverlay) {
        this.vastViewOverlayProducer = vastViewOverlayProducer
    }

    private fun isTvisPlayingNow() = tvisSDK?.isAdPlaying == true

    override fun start(
        playerDataSource: PlayerDataSource,
        isHidden: Boolean,
        tracker: ValvoroStatisticTracker?,
        provider: EpgProvider?
    ) {
        isPlayerHidden = isHidden
        this.epgProvider = provider

        needToShowProgressBar = playerDataSource.needToShowProgressBar

        this.playerDataSource = playerDataSource
        adMustacheResolver = AdMustacheResolver(provider, playerDataSource.mustacheParams)
        adBracketResolver = AdBracketsResolver(playerDataSource.bracketParams)

        valvoroStatisticTracker = tracker
        mHeartbeatTracker = HeartbeatTracker(tracker)
        tracker?.playerInitComplete()

        launch(Dispatchers.Main) {
            startSourceLoad(provider, this@ModernValvoroTVPlayer, playerDataSource)
        }
    }

    internal fun startAfterEpgUpdate(source: PlayerDataSource) {
        presetStartWatchingTime()

        if (isGeoBlocked(source))  showGeoBlock()
        else {
            if (source.isUsingAdInjections) {
                mAdInjections = ArrayList()
                setupAdScheduleUpdate(source.adScheduleRefreshPeriod)
            }
            setupRestrictionObserve(source)
            setupMetadataListener(source.isUsingAdInjections)
            // Without an allowed preroll, the interactive overlay starts and the main video is
            // shown right away, and the last slot time is set to now so midroll spacing counts
            // from playback start.
            if (isAdsAllowedFromEpg && source.needToShowPreRollSlot)
                tryShowPreRollSlot()
            else {
                startTvisServiceIfNeed()
                lastAdSlotFinished = playbackTimestamp
                showMainVideo(source.isAutoPlaybackMainVideo, false)
            }

            valvoroStatisticTracker?.streamFormat = playingVideoFormat

            try {
                val uri = Uri.parse(source.sourceInfo.stream.url)

                // When the stream URL carries a cdn parameter, that parameter's host is reported
                // as the CDN domain instead of the stream host; a malformed value is caught and
                // only logged.
                if (uri.queryParameterNames.contains("cdn")) {
                    val url = URL(uri.getQueryParameter("cdn"))
                    valvoroStatisticTracker?.cdnDomain = url.host
                }
                else valvoroStatisticTracker?.cdnDomain = uri.host.orEmpty()

                valvoroStatisticTracker?.streamPath = uri.path.orEmpty()
            } catch (e: Exception) {
                Loggi.e("CANNOT_PARSE_STREAM_URL", e)
            }
        }
    }

    override fun stopAdIfNeed() {
        when (currentAd?.type) {
            AdType.PREROLL -> finishPreRollSlot()
            AdType.MIDROLL -> finishMidRollSlot()
            AdType.PAUSEROLL -> finishPauseRollSlot()
            else -> finishUndefinedSlot()
        }
    }

    override fun stopTvisService() {
        tvisSDK?.cancel()
        tvisSDK = null
    }

    private fun makeVtvAdSdk(list: List<AdObject>, adType: AdType, ordinalNumber: String, advertCampaignID: String, maxSlotDuration: Long? = 0) : VtvAdSdkSync {
        val vtvAdSdkBuilder: VtvAdSdk.Builder

        val ads = list
            .mapNotNull { adObject: AdObject ->
                when (adObject) {
                    is AdObject.Modern -> {
                        val url = prepareUrl(adObject.adServerUrl, MustacheUtils.getRandomU32Int(), MustacheUtils.getPR())
                        // An empty prepared URL is reported as a creative error and the entry is
                        // skipped, so the SDK only receives usable ads.
                        if (url.isNotEmpty()) Ad.Vast(url)
                        else {
                            trackCreativeError(
                                AdTrackingData(adType, url),
                                IllegalArgumentException("Vast url is null or empty")
                            )
                            null
                        }
                    }

                    is AdObject.YandexInstream -> {
                        Ad.Yandex(
                            pageId = adObject.yandexAdsNetworkPageId,
                            adCategories = adObject.yandexAdsNetworkCategory,
                            params = adMustacheResolver.prepareParamsList(
                                adObject.yandexAdsNetworkParams,
                                MustacheUtils.getRandomU32Int(),
                                MustacheUtils.getPR()
                            )
                        )
                    }
                }
            }

        val position: Ad.Position = when (adType) {
            AdType.PREROLL -> Ad.Position.Preroll
            AdType.MIDROLL -> Ad.Position.Midroll
            AdType.PAUSEROLL -> Ad.Position.Pauseroll
        }

        val mVtvAdSdkSync = VtvAdSdkSync()

        val adOverlayTrackingListener: AdOverlayTrackingListener =
            makeAdOverlayTrackingListener(adType, mVtvAdSdkSync)
        val adProcessingListener: AdProcessingListener =
            makeAdProcessingListener(adType, completionCallbacksListener, mVtvAdSdkSync)
        val adsBlockListener: AdsBlockListener = makeAdsBlockListener(adType, mVtvAdSdkSync)

        // Only midrolls follow the skippable setting; prerolls and pauserolls are always
        // skippable.
        val isMidrollSkippable: Boolean =
            if (adType == AdType.MIDROLL) adPlayerSettings.isMidrollSkippable else true
        // With the go-to warning enabled no confirmation is set, so the SDK default applies;
        // otherwise every confirmation is answered true.
        val adConfirmation: (() -> Boolean)? =
            if (playerDataSource.isAdGoToWarningEnabled) null else { { true } }
        val preloadPolicy: VtvAdSdk.PreloadPolicy = when (adPlayerSettings.adQuartile) {
            AdQuartile.FIRST -> VtvAdSdk.PreloadPolicy.FirstQuartile
            AdQuartile.SECOND -> VtvAdSdk.PreloadPolicy.SecondQuartile
            AdQuartile.THIRD -> VtvAdSdk.PreloadPolicy.ThirdQuartile
        }
        vtvAdSdkBuilder = VtvAdSdk.Builder(position, ads, adContainerViewGroup).apply {
            setIsTvPlayer(isTvPlayer)
            setIsAdSkippable(isMidrollSkippable)
            vastViewOverlayProducer?.let { setOverlayProducer(it) }
            setUrlClickHandler(adPlayerSettings.onURLClick)
            setMustaches(adMustacheResolver.getParamsFormAdEngine(ordinalNumber, advertCampaignID))
            setBrackets(adBracketResolver.getParamsFormAdEngine())
            if (adConfirmation != null) {
                setAdConfirmation(adConfirmation)
            }
            setUserAgent(mUserAgent)
            setIsSoftwareRender(isSoftwareAdRender)
            setIsUseMultiVast(adPlayerSettings.isUseMultiVast)
            setAdOverlayTrackingListener(adOverlayTrackingListener)
            setAdProcessingListener(adProcessingListener)
            setAdsBlockListener(adsBlockListener)
            setPreloadPolicy(preloadPolicy)
            setTimeoutPerCreative(playerConfiguration.maxAdLengthMsec.toLong())

            if (adType == AdType.MIDROLL) {
                // The slot length and timeout behaviour apply to midrolls only; a null
                // maxSlotDuration leaves the SDK's own slot length.
                maxSlotDuration?.let { setSlotLength(it) }

                when (adPlayerSettings.midrollSlotDurationBehaviour) {
                    MidrollSlotDurationBehaviour.NEXT_LOAD -> setAdTimeoutSlotBehaviour(VtvAdSdk.TimeoutSlotBehaviour.NextLoad)
                    MidrollSlotDurationBehaviour.END_SLOT -> setAdTimeoutSlotBehaviour(VtvAdSdk.TimeoutSlotBehaviour.EndSlot)
                }
            }

            setAllowedAdvertDomains(allowedAdvertDomains)

            if (adType == AdType.PREROLL) {
                val displayMetrics: DisplayMetrics = DisplayMetrics()

                with(context.applicationContext) {
                    val wm: WindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    wm.defaultDisplay.getMetrics(displayMetrics)
                }

                val width: Int = displayMetrics.widthPixels
                val height: Int = displayMetrics.heightPixels
                setMaxCreativeQuality(
                    maxCreativeWidth = width,
                    maxCreativeHeight = if (height > width) width / 16 * 9 else height
                )
            } else {
                setMaxCreativeQuality(
                    maxCreativeQuality = mVideoPlayer.bitrate / 1000
                )
            }
        }
        // The SDK is attached to the sync object after the listeners, which already hold that
        // object, have been created.
        mVtvAdSdkSync.vtvAdSdk = vtvAdSdkBuilder.build()
        return mVtvAdSdkSync
    }

    internal fun changeCurrentAd(adType: AdType, list: List<AdObject>, maxSlotDuration: Long? = 0) {
        // The previous ad viewer is released before a new one replaces it.
        currentAd?.viewer?.release()
        val mVtvAdSdkSync = makeVtvAdSdk(list, adType, MustacheUtils.getRandomU32Int(), MustacheUtils.getPR(), maxSlotDuration)
        currentAd = CurrentAd(
            viewer = mVtvAdSdkSync,
            type = adType,
        )
    }

    internal fun updatePrerollLastShowedTime() {
        preferencesHelper.putLong(
            "last_preroll_showed_time",
            Calendar.getInstance().timeInMillis
        )
    }

    /**
     * @param intervalPrerolls in seconds from showed preroll
     * @return true if now not a lot of time after showed preroll
     * @return false if is a lot of time after showed preroll of if there is no showed preroll yet
     */
    private fun hasPrerollTimeout(intervalPrerolls: Int): Boolean {
        // time in seconds
        val currentTime = (Calendar.getInstance().timeInMillis -
                preferencesHelper.getLong("last_preroll_showed_time")) / 1000
        Loggi.d("Preroll time difference: $currentTime")
        Loggi.d("Preroll interval sec: $intervalPrerolls")

        // With no stored time the difference is the whole epoch in seconds, so any realistic
        // interval returns false and the preroll is allowed.
        return intervalPrerolls > currentTime
    }

    override fun tryShowPreRollSlot() {
        completionCallbacksListener.onTryToShowPreRoll()
        launch(Dispatchers.IO) {
            try {
                // Returning here still reaches the finally block, so the preroll slot is always
                // finished and the main video starts.
                if (hasPrerollTimeout(prerollsIntervalSec) || isAdNotAllowed()) return@launch

                // Loads PREROLL adverts from provider.currentAd when it is available
                val currentAds = epgProvider?.currentAd
                val prerolls: List<AdObject> = if (currentAds != null) {
                    val prerollsToReturn: ArrayList<AdObject> = ArrayList()

                    currentAds
                        .filterNotNull().filter { it.type == "ad_position" }
                        .forEach { entry ->
                            val prerollsTmp = entry.ads.mapNotNull { mediafile ->
                                mediafile?.toAdObject()
                            }

                            // Only ad_position entries with position preroll are kept; a non-null
                            // but empty list yields no prerolls and data source URLs are not used.
                            if (entry.position == "preroll") prerollsToReturn.addAll(prerollsTmp)
                        }

                    prerollsToReturn
                } else playerDataSource.getPreRollUrls()

                changeCurrentAd(AdType.PREROLL, prerolls)
                currentAd?.viewer?.let { vtv ->
                    val isAdLoaded = Ref.BooleanRef()

                    // A preroll load time limit applies only when a maximum preroll length is
                    // configured; otherwise loading waits without a limit.
                    if (playerConfiguration.maxPrerollLengthSec != null) {
                        // Load preroll with timeout
                        val measuredTime: Long? =
                            withTimeoutOrNull(playerConfiguration.adPrerollsTimeoutSec * 1000L) {
                                loadPreRollAdWithTimeout(isAdLoaded, vtv)
                            }

                        // A null result means the load timed out, so the preroll is treated as not
                        // loaded and skipped.
                        if (measuredTime == null) {
                            Loggi.d("Ad cancel with timeout")
                            isAdLoaded.element = false
                        }
                    } else measureAdLoadingTime { loadPreRollAd(isAdLoaded, vtv) }

                    if (isAdLoaded.element) {
                        val maxPrerollTimeMsec: Int =
                            playerConfiguration.maxPrerollLengthSec?.times(1000) ?: Int.MAX_VALUE

                        val prerollTimeRemaining: Long =
                            maxPrerollTimeMsec - summaryPrerollTimeMsec

                        // Nothing is played if earlier prerolls have already used the whole
                        // allowed preroll time.
                        if (prerollTimeRemaining > 0) {
                            withContext(Dispatchers.Main) {
                                vtv.playAd(prerollTimeRemaining)
                            }

                            lastAdSlotFinished = playbackTimestamp
                        }
                    }
                }
            } catch (ex: CancellationException) {
                Loggi.i("AD_PREROLL_CANCELED")
            } catch (ex: Exception) {
                trackCreativeError(
                    mapAdTrackingData(ad = currentAd, type = AdType.PREROLL),
                    ex
                )
            } finally {
                // The slot end and the switch back to the main stream run on the main thread,
                // whether the preroll played, was skipped, cancelled or failed.
                withContext(Dispatchers.Main) {
                    finishPreRollSlot()
                }
            }
        }
    }

    override fun checkTimestampAndStartMidRollIfNeed(
        broadcastTimestampMs: Long, isUsingAdInjections: Boolean
    ) {
        // A zero timestamp means no broadcast time is known yet, so no injection can be matched.
        if (broadcastTimestampMs == 0L) {
            Loggi.i("AdInjection", "broadcastTimestampMs == 0L")
            return
        }
        if (isMidrollTimeout) {
            Loggi.i("AdInjection", "isMidrollTimeout()")
            return
        }
        if (!isUsingAdInjections) {
            Loggi.i("AdInjection", "!isUsingAdInjections")
            return
        }
        // Injections ending at or before the last finished slot have already been played.
        if (lastAdSlotEndTimestamp >= broadcastTimestampMs) {
            Loggi.i("AdInjection", "lastAdSlotEndTimestamp >= broadcastTimestampMs")
            return
        }
        if (!isAdsAllowedFromEpg) {
            Loggi.i("AdInjection", "!isAdsAllowedFromEpg()")
            return
        }
        if (isTvisPlayingNow()) {
            Loggi.i("AdInjection", "isTvisPlayingNow()")
            return
        }
        if (isAdvertPlayingNow) {
            Loggi.i("AdInjection", "isAdvertPlayingNow()")
            return
        }
        if (mAdInjections.isEmpty()) {
            Loggi.i("AdInjection", "mAdInjections.isEmpty()")
            return
        }
        Loggi.i("AdInjection", "Try take")
        // Injections are tried in start order, and only the earliest one inside its preload window
        // is wound up.
        mAdInjections.sortedBy { it.startTimestampMs }.firstOrNull {
            it.itsTimeToPreload(broadcastTimestampMs, preloadMidrollIntervalSec * 1000L)
        }?.let { adInjection ->
            windupPreloadMidRoll(adInjection, broadcastTimestampMs, adInjection.upid)
        }
    }

    /**
     * @param adInjection - information about the req-ed adver
     * @param upid        - upid used to filter the adverts
     */
    override fun windupPreloadMidRoll(
        adInjection: AdInjection, broadcastTimestampMs: Long, upid: Int?
    ) {
        midrollWindupCounterJob = launch(Dispatchers.IO) {
            try {
                val currentAds = epgProvider?.currentAd
                val mAdInjections: List<AdObject> = if (currentAds != null) {
                    val mAdInjectionsToReturn: ArrayList<AdObject> = ArrayList()

                    currentAds
                        .filterNotNull().filter { it.type == "ad_position" }
                        .forEach { entry ->
                            val adInjections = entry.ads.mapNotNull { mediafile ->
                                mediafile?.toAdObject()
                            }

                            if (entry.position == "midroll") mAdInjectionsToReturn.addAll(adInjections)
                        }

                    AdObject.filterByUpid(list = mAdInjectionsToReturn, upid = upid)

                } else AdObject.filterByUpid(
                    list = playerDataSource.getMidRollUrls(), upid = upid
                )

                // Nothing is scheduled when no midroll matches the upid.
                if (mAdInjections.isEmpty()) {
                    return@launch
                }

                // The slot length is capped by what remains of the injection after its start; e.g.
                // durationMs 30000, started 10000 ms before broadcastTimestampMs, gives 20000. If
                // the injection has not started yet, the difference is negative and durationMs is
                // taken.
                val duration = Longs.min(
                    adInjection.durationMs,
                    adInjection.durationMs - (broadcastTimestampMs - adInjection.startTimestampMs)
                )

                // The ad viewer is replaced on the main thread, since building it touches the ad
                // container view.
                withContext(Dispatchers.Main) {
                    changeCurrentAd(AdType.MIDROLL, mAdInjections, duration)
                }

                val currentAdWatcherAndPlayer = currentAd?.viewer
                if (currentAdWatcherAndPlayer == null) {
                    return@launch
                }
                // restDelay is the time left until the injection starts, reduced by the measured
                // load time so the ad still begins on the broadcast schedule.
                var restDelay = Ref.LongRef()
                restDelay.element = adInjection.startTimestampMs - broadcastTimestampMs

                measureAdLoadingTime { loadMidRollAd(currentAdWatcherAndPlayer) }
                    ?.let { restDelay.element -= it }

                var duration1 = Ref.LongRef()
                // A negative restDelay means loading finished after the slot began, so the elapsed
                // overrun is taken off the slot length; e.g. start in 3000 ms, load took 5000 ms,
                // restDelay is -2000 and a 30000 ms slot plays for 28000 ms.
                duration1.element = if (restDelay.element <= 0) adInjection.durationMs + restDelay.element
                    // Waiting for the right moment to show
                else {
                    Loggi.i("AdInjection", "Delay " + restDelay.element)
                    delay(restDelay.element)
                    adInjection.durationMs
                }

                // Each 500 ms spent waiting while the player is hidden is taken from the remaining
                // slot length, so the ad never runs past the injection's end once the user
                // returns.
                while (isPlayerHidden) {
                    duration1.element -= 500
                    delay(500) // Don't show advert if user is not in player screen
                }

                // The ad is dropped if waiting used up the whole slot or if conditions changed
                // while loading or waiting.
                if (isTvisPlayingNow() || isAdNotAllowed() || duration1.element <= 0) {
                    return@launch
                }
                valvoroStatisticTracker?.setStartMidRollSlotTime(adInjection.startTimestampMs)

                try {
                    withContext(Dispatchers.Main) {
                        currentAdWatcherAndPlayer.playAd(duration1.element)
                    }

                    lastAdSlotFinished = playbackTimestamp
                    // Recording the injection end keeps checkTimestampAndStartMidRollIfNeed from
                    // starting the same injection again, since it returns while
                    // lastAdSlotEndTimestamp is at or after the broadcast time.
                    lastAdSlotEndTimestamp = adInjection.endTimestampMs
                } catch (ex: CancellationException) {
                    Loggi.i("AD_MIDROLL_CANCELED")
                } catch (ex: Exception) {
                    trackCreativeError(
                        mapAdTrackingData(ad = currentAd, type = AdType.MIDROLL),
                        ex
                    )
                } finally {
                    withContext(Dispatchers.Main) {
                        finishMidRollSlot()
                    }
                }
            } catch (ex: Exception) {
                trackCreativeError(
                    mapAdTrackingData(ad = currentAd, type = AdType.MIDROLL),
                    ex
                )
            } finally {
                // Clearing the job reference happens on every exit path, including early returns,
                // so a later wind-up can be started.
                midrollWindupCounterJob = null
            }
        }
    }

    internal fun finishMidRollSlot() {
        clearCurrentAd()
        valvoroStatisticTracker?.adSlotEnd(AdTrackingData(AdType.MIDROLL))
        valvoroStatisticTracker?.clearMidRollSlotTime()
        startHeartbeats()
        changeStatePlayerForStartStream(true)
    }

    internal fun finishPreRollSlot() {
        clearCurrentAd()
        valvoroStatisticTracker?.adSlotEnd(AdTrackingData(AdType.PREROLL))

        showMainVideo(isAutoPlay = playerDataSource.isAutoPlaybackMainVideo, isSeek = false)
        changeStatePlayerForStartStream(isAutoPlay = playerDataSource.isAutoPlaybackMainVideo)

        startTvisServiceIfNeed()
    }

    override fun tryShowPauseRollSlot() {
        val currentAds = epgProvider?.currentAd
        val mAdInjections = if (currentAds != null) {
            val mAdInjectionsToReturn: ArrayList<AdObject> = ArrayList()

            currentAds
                .filterNotNull().filter { it.type == "ad_position" }
                .forEach { entry ->
                    val adInjections = entry.ads.mapNotNull { mediafile ->
                        mediafile?.toAdObject()
                    }

                    if (entry.position == "pauseroll") mAdInjectionsToReturn.addAll(adInjections)
                }

            mAdInjectionsToReturn

        } else playerDataSource.getPauseRollUrls()

        changeCurrentAd(
            adType = AdType.PAUSEROLL,
            list = mAdInjections
        )

        launch(Dispatchers.Main) {
            try {
                val currentAdWatcherAndPlayer = currentAd?.viewer

                if (currentAd != null && currentAdWatcherAndPlayer != null) {
                    var adIsLoaded = Ref.BooleanRef()
                    measureAdLoadingTime { loadPauseRollAd(adIsLoaded, currentAdWatcherAndPlayer) }

                    // A pauseroll plays only if it loaded and ads are allowed; the interactive
                    // overlay is released first so both are not shown together.
                    if (adIsLoaded.element && !isAdNotAllowed()) {
                        tvisSDK?.release()

                        currentAdWatcherAndPlayer.playAd()
                    } else finishPauseRollSlot()
                }
            } catch (ex: CancellationException) {
                Loggi.i("AD_PAUSEROLL_CANCELED")
            } catch (ex: Exception) {
                trackCreativeError(
                    mapAdTrackingData(ad = currentAd, type = AdType.PAUSEROLL),
                    ex
                )
            } finally {
                // Runs after every path, including after an already handled finish in the else
                // branch above.
                finishPauseRollSlot()
            }
        }
    }

    private fun finishPauseRollSlot() {
        clearCurrentAd()
        valvoroStatisticTracker?.adSlotEnd(AdTrackingData(AdType.PAUSEROLL))
        startHeartbeats()
        changeStatePlayerForStartStream(isAutoPlay = true)
        startTvisServiceIfNeed()
    }

    private fun finishUndefinedSlot() {
        clearCurrentAd()
        startHeartbeats()
        changeStatePlayerForStartStream(isAutoPlay = true)
    }

    override fun clearCurrentAd() {
        currentAd?.viewer?.release()
        currentAd = null
    }

    /**
     * Isolate adverts from the stream
     */
    internal fun changeStatePlayerForStartAd(type: AdType) {
        val isPreroll = type == AdType.PREROLL
        // A released player cannot host an ad, so the current ad is released instead of shown.
        if (isPlayerReleased) clearCurrentAd()
        else {
            adContainerViewGroup.visibility = View.VISIBLE
            disableStreamPlayer(needToShowProgressBar)
            ifNeedTrackMainContentEnd(false)
            // Prerolls prepare the player; other ad types leave the main content paused under the
            // ad.
            mVideoPlayer.setState(
                if (isPreroll) VideoPlayer.State.PREPARING else VideoPlayer.State.PAUSED,
                VideoPlayer.ContentType.ADVERT
            )
        }
    }

    /**
     * Isolate main stream from the adverts
     */
    private fun changeStatePlayerForStartStream(isAutoPlay: Boolean) {
        // State changes are skipped once the player is released, so the views and player are left
        // untouched.
        if (isPlayerReleased) return

        adContainerViewGroup.visibility = View.GONE
        if (isAutoPlay) {
            mVideoPlayer.setState(VideoPlayer.State.PREPARING, VideoPlayer.ContentType.MAIN)
            startHeartbeats()
            trackFirstPlayOrAdIfNeed()
        } else mVideoPlayer.setState(VideoPlayer.State.PAUSED, VideoPlayer.ContentType.MAIN)

        enableStreamPlayer()
    }

    private fun makeAdProcessingListener(
        adType: AdType,
        completionCallbacksListener: CompletionCallbacks,
        vtvAdSdkSync: VtvAdSdkSync
    ): AdProcessingListener {
        return AdProcessingListenerImpl(
            adType = adType,
            valvoroTVPlayer = this,
            completionCallbacks = completionCallbacksListener
        )
    }

    private fun makeAdOverlayTrackingListener(
        adType: AdType,
        vtvAdSdkSync: VtvAdSdkSync
    ): AdOverlayTrackingListener {
        return AdOverlayTrackingListenerImpl(adType = adType, valvoroTVPlayer = this)
    }

    private fun makeAdsBlockListener(
        adType: AdType,
        vtvAdSdkSync: VtvAdSdkSync
    ): AdsBlockListener {
        return object : AdsBlockListener {
            override fun onAdsBlockStarted() {}

            override fun onAdsBlockCompleted() {
                // Completing the ad block marks the sync object as played.
                vtvAdSdkSync.onPlayed()
            }

            override fun onAdRequest(adData: AdData) {
                launch {
                    valvoroStatisticTracker?.adRequest(mapAdDataToAdTrackingData(adData, adType))
                }
            }

            override fun onAdPrepared(isPrepared: Boolean) {
                // The prepared flag is passed to the sync object whether or not preparation
                // succeeded.
                vtvAdSdkSync.onPrepared(isPrepared)
            }

            override fun onAdRequestError(vastUrl: String, error: Throwable) {
                trackCreativeError(AdTrackingData(adType, vastUrl), error)
            }
        }
    }

    override fun onVideoResolutionChangedListener(listener: VideoPlayer.OnVideoResolutionChangedListener) {
        mVideoPlayer.onVideoResolutionChangedListener(object : VideoPlayer.OnVideoResolutionChangedListener {
            override fun onVideoResolutionChanged(width: Int, height: Int) {
                updateNonLinearRatioBlock()
                listener.onVideoResolutionChanged(width, height)
            }
        })
    }

    override fun getVolume(): Float = mVideoPlayer.volume

    override fun setVolume(volume: Float) {
        mVideoPlayer.setVolume(volume)
    }

    override fun getPlayerContentType(): VideoPlayer.ContentType =
        mVideoPlayer.contentType

    override fun setAdEventsListener(adEventsListener: AdEventsListener) {
        this.eventsListener = adEventsListener
    }

    fun updateNonLinearRatioBlock() {
        val (width, height) = mVideoPlayer.resolution
        // The interactive container follows the current video resolution each time it changes.
        tvisContainer.setVideoResolution(width, height, 3)
    }

    private fun getTvisUrl(): String = epgProvider?.currentTvisUrl
        ?: playerDataSource.tvisServerUrl

    override fun startTvisServiceIfNeed() {
        val tvisUrl = getTvisUrl()
        // The interactive overlay starts only when enabled, allowed, given a non-blank URL and no
        // advert is playing; an existing instance is cancelled before a new one is built.
        if (!playerDataSource.useTvisModule) {
            return
        }
        if (!isTvisAllowed()) {
            return
        }
        if (tvisUrl.isBlank()) {
            return
        }
        if (isAdvertPlayingNow) {
            return
        }

        tvisSDK?.cancel()
        tvisSDK = TvisSDK.Builder()
            .setContainer(tvisContainer)
            .setUrl(tvisUrl)
            .setEventsListener(object : TvisEventsListener {
                override fun interactiveRequest() {
                    valvoroStatisticTracker?.tvisRequest()
                }

                override fun interactiveStart() {
                    valvoroStatisticTracker?.tvisStart()
                }

                override fun interactiveEnd() {
                    valvoroStatisticTracker?.tvisEnd()
                }

                override fun interactiveExpanded() {
                    valvoroStatisticTracker?.tvisExpanded()
                }

                override fun interactiveError(error: Throwable) {
                    valvoroStatisticTracker?.tvisError(error)
                }
            })
            .setOnUrlClickListener(adPlayerSettings.onURLClick)
            .setDisplayAtMaxGapSec(playerDataSource.tvisDisplayAtMaxGapSec)
            .setUserAgent(mUserAgent)
            .build()

        tvisSDK?.start(System.currentTimeMillis())
    }

    private fun prepareUrl(url: String, ordinalNumber: String, advertCampaignID: String): String =
        adBracketResolver.prepareUrl(
            prepareUrl = adMustacheResolver.prepareUrl(
                url = url,
                ordinalNumber = ordinalNumber,
                advertCampaignID = advertCampaignID
            )
        )

    /**
     * Mapping one entity to another
     */
    internal fun mapAdDataToAdTrackingData(data: AdData, type: AdType): AdTrackingData {
        return with(data) {
            AdTrackingData(
                type = type,
                vastUrl = vastUrl,
                creativeUrl = contentUrl,
                creativeMime = contentType,
                bannerId = bannerId,
                adTrackingUrl = adTrackingUrl,
                adTrackingHttpStatusCode = adTrackingFailedHttpStatus,
                creativesDefinitionsCount = 1
            )
        }
    }

    internal suspend fun mapAdTrackingData(ad: CurrentAd?, type: AdType): AdTrackingData {
        val vastUrl = ad?.viewer?.vtvAdSdk?.getVastURL()
        val creativeUrl = ad?.viewer?.vtvAdSdk?.getCreativeURL()
        val creativeMime = ad?.viewer?.vtvAdSdk?.getCreativeMimetype()
        val bannerId = ad?.viewer?.vtvAdSdk?.getBannerId()

        return AdTrackingData(
            type = type,
            vastUrl = vastUrl,
            creativeUrl = creativeUrl,
            creativeMime = creativeMime,
            bannerId = bannerId
        )
    }

    /**
     * Any single condition blocks ads, including an active interactive overlay ad,
     * picture-in-picture, a hidden player, and restriction or geo-block content.
     */
    private fun isAdNotAllowed() = !isAdsAllowedFromEpg
            || isInPictureInPicture
            || mVideoPlayer.contentType == VideoPlayer.ContentType.RESTRICTION
            || mVideoPlayer.contentType == VideoPlayer.ContentType.GEO_BLOCKED
            || isPlayerHidden
            || !isLinearAdvertisementAllowed
            || isTvisPlayingNow()

    data class CurrentAd(
        val viewer: VtvAdSdkSync, val type: AdType
    )
}
