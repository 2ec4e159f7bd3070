/*
 * Runs the player's advertising slots. Ads come either from the EPG or from the session data
 * source, and each is turned into one VtvAdSdk viewer wrapped in VtvAdSdkSync, held in currentAd.
 * Building a new viewer releases the previous one. Preroll and pauseroll slots run as suspend
 * calls that prepare the viewer, sometimes under a timeout, then play it and report the end
 * through callbacks. Midrolls start in startMidRollIfNeed, which picks the earliest injection that
 * is due. windupPreloadMidRoll then launches a job that loads the ad, waits for the slot start and
 * for the player to be visible, plays it and finishes the slot. initializeSessionData must run
 * before any slot, and release cancels every coroutine launched from this scope.
 */
package ru.welsavia.channelone.tv1player.ad

import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.ViewGroup
import android.view.WindowManager
import com.google.common.primitives.Longs
import java.util.Calendar
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import ru.welsavia.channelone.tv1player.api.entries.AdInjection
import ru.welsavia.channelone.tv1player.api.entries.MidrollSlotDurationBehaviour
import ru.welsavia.channelone.tv1player.api.model.AdObject
import ru.welsavia.channelone.tv1player.api.model.AdObject.Companion.filterByUpid
import ru.welsavia.channelone.tv1player.api.model.AdObject.Companion.toAdObject
import ru.welsavia.channelone.tv1player.entities.DeviceType
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.player.PlayerConfiguration
import ru.welsavia.channelone.tv1player.player.model.AdPlayerSettings
import ru.welsavia.channelone.tv1player.player.model.AdQuartile
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource
import ru.welsavia.channelone.tv1player.tracker.TrackerSettings
import ru.welsavia.channelone.tv1player.tracker.internal.AdTrackingData
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheUtils
import ru.welsavia.channelone.tv1player.util.DeviceUtils
import ru.welsavia.channelone.tv1player.util.GaidProvider
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.PreferencesHelper
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay
import ru.valvoro.ctc_android_adsdk.nsk.AdType as NskAdType
import ru.valvoro.ctc_android_adsdk.nsk.EverestSettings
import ru.valvoro.ctc_android_adsdk.nsk.NskDeviceType
import ru.valvoro.ctc_android_adsdk.nsk.NskSettings
import tv.valvoro.ads.VtvAdSdk
import tv.valvoro.ads.entries.Ad
import tv.valvoro.ads.listeners.AdOverlayTrackingListener
import tv.valvoro.ads.listeners.AdProcessingListener
import tv.valvoro.ads.listeners.AdsBlockListener

/**
 * Implements PlayerAdManager and is also the CoroutineScope its midroll jobs run in. Of the
 * constructor values, summaryPrerollTimeMsec is taken off the preroll budget, isAdNotAllowed is
 * checked before any ad plays, isPlayerHiddenProvider delays midrolls, and adSrcOder becomes the
 * SDK mimetype order.
 */
internal class PlayerAdManagerImpl(
    private val context: Context,
    private val adContainerViewGroup: ViewGroup,
    private val adPlayerSettings: AdPlayerSettings,
    private val playerConfiguration: PlayerConfiguration,
    internal val valvoroStatisticTracker: ValvoroStatisticTracker?,
    private val preferencesHelper: PreferencesHelper,
    internal val callbacks: PlayerAdManagerCallbacks,
    private val summaryPrerollTimeMsec: Long,
    private val vastViewOverlayProducer: (() -> VastViewOverlay)?,
    private val isPlayerHiddenProvider: () -> Boolean,
    private val isAdNotAllowed: () -> Boolean,
    private val adSrcOder: List<String>
) : PlayerAdManager, CoroutineScope {

    companion object {
        private const val TAG = "PlayerAdManager"
        /**
         * Poll interval in milliseconds for the midroll visibility wait. Each hidden poll also
         * takes this amount off the time left to play the slot.
         */
        private const val FOREGROUND_CHECK_TIMEOUT = 500L

        /**
         * Sent as the creative error message when the URL prepared for a Modern ad is empty.
         */
        const val ERROR_MESSAGE_AD_NULL_OR_EMPTY_URL = "Vast url is null or empty"
    }

    /**
     * Pairs the viewer with the slot type. skipCurrentAd uses the type to choose which finish
     * callback to call, and abortCurrentAd returns it.
     */
    internal data class CurrentAd(val viewer: VtvAdSdkSync, val type: AdType)

    /**
     * With a SupervisorJob, a failing midroll job does not cancel the scope. Cancelling this job
     * in release cancels every coroutine launched here.
     */
    private val adManagerJob = SupervisorJob()
    /**
     * Coroutines launched without a dispatcher run on the main thread; windupPreloadMidRoll asks
     * for IO explicitly.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + adManagerJob

    /**
     * Read once at construction. hasPrerollTimeout compares it, in seconds, with the time since
     * the last stored preroll.
     */
    private val prerollsIntervalSec: Int = playerConfiguration.prerollsIntervalSec

    private val catchupPrerollIntervalSec: Int = playerConfiguration.catchupPrerollIntervalSec

    /**
     * End timestamp of the last midroll injection the manager dealt with, or -1 if none.
     * startMidRollIfNeed only takes injections that end after it, so a slot that has been handled
     * is not picked again.
     */
    private var lastAdSlotEndTimestamp = -1L

    /**
     * Passed to each new builder when it is built, so a viewer keeps the value it had at creation;
     * it stays -1 until updateMediaPlayHeadTimestamp is called.
     */
    private var mediaPlayHeadTs: Long = -1
    /**
     * The quality cap for every Modern ad that is not a live preroll; it stays 0 until
     * updateMainContentBitrate is called.
     */
    private var mainContentBitrateKbps: Int = 0

    /**
     * Set to false by clearCurrentAd and at the start of each midroll job. skipCurrentAd reads it
     * to tell finishMidRollSlot whether the midroll had already begun.
     */
    internal var isAdStarted = AtomicBoolean(false)

    /**
     * These three lateinit fields are set only by initializeSessionData. Building or looking up
     * ads before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var playerDataSource: PlayerDataSource
    private lateinit var adMustacheResolver: AdMustacheResolver
    private lateinit var adBracketResolver: AdBracketsResolver
    /**
     * May stay null. Then EPG-priority lookups return an empty list and Nsk ads get null
     * contractor fields.
     */
    private var epgProvider: EpgProvider? = null

    /**
     * Variable that tracks current ad information.
     */
    internal var currentAd: CurrentAd? = null
    /**
     * A non-null value is what isAdPlaying reports, so it covers the whole midroll job: choosing,
     * loading, waiting and playing.
     */
    private var midrollWindupCounterJob: Job? = null

    /**
     * Releases resources held by the ad manager:
     * clears the current ad and cancels the manager's job.
     */
    override fun release() {
        // The viewer is released before the scope's job is cancelled. Once cancelled, any later
        // launch from this scope starts already cancelled.
        Loggi.log(Log.WARN, TAG, "Releasing resources. Cancelling jobs and clearing current ad.")
        clearCurrentAd()
        adManagerJob.cancel()
        Loggi.log(Log.INFO, TAG, "PlayerAdManagerImpl resources released.")
    }

    /**
     * Clears the current ad information.
     *
     * This function releases the current viewer, nullifies the [currentAd] reference
     * and cancels the midroll windup job.
     */
    override fun clearCurrentAd() {
        // Cancelling the windup job does not skip its finally block; that block still calls
        // finishMidRollSlot under NonCancellable.
        Loggi.log(Log.INFO, TAG, "Clearing current ad. Releasing viewer and cancelling windup job")
        currentAd?.viewer?.release()
        currentAd = null
        midrollWindupCounterJob?.cancel()
        midrollWindupCounterJob = null
        isAdStarted.set(false)
    }

    /**
     * Every slot goes through here. The old viewer is released first, so only one viewer is held
     * at a time. Only the midroll path passes adLengthSec and adPod.
     */
    internal fun changeCurrentAd(
        adType: AdType,
        adObjects: List<AdObject>,
        adLengthSec: Long? = 0,
        adPod: Int? = null
    ) {
        currentAd?.viewer?.release()
        val vtvAdSdkSync = makeVtvAdSdk(
            adObjects = adObjects,
            adType = adType,
            adLengthSec = adLengthSec,
            adPod = adPod
        )
        currentAd = CurrentAd(vtvAdSdkSync, adType)
    }

    /**
     * Returning to -1 lets any injection that ends after -1 pass the end filter in
     * startMidRollIfNeed again.
     */
    override fun resetLastAdSlotEndTimestamp() {
        lastAdSlotEndTimestamp = -1L
    }

    /**
     * Must run before any slot method, because the resolvers and data source it stores are
     * lateinit and are read while viewers are built.
     */
    override fun initializeSessionData(
        epgProvider: EpgProvider?,
        playerDataSource: PlayerDataSource,
        adMustacheResolver: AdMustacheResolver,
        adBracketResolver: AdBracketsResolver
    ) {
        this.epgProvider = epgProvider
        this.playerDataSource = playerDataSource
        this.adMustacheResolver = adMustacheResolver
        this.adBracketResolver = adBracketResolver
    }

    override fun updateMediaPlayHeadTimestamp(mediaPlayHeadTs: Long) {
        this.mediaPlayHeadTs = mediaPlayHeadTs
    }

    override fun updateMainContentBitrate(mainContentBitrateKbps: Int) {
        this.mainContentBitrateKbps = mainContentBitrateKbps
    }

    /**
     * Reports only whether a midroll job is pending. It does not cover pre- or pauseroll playback,
     * and it is true while a midroll is still loading or waiting.
     */
    override fun isAdPlaying(): Boolean {
        return midrollWindupCounterJob != null
    }

    /**
     * Retrieves a filtered list of ad objects based on the specified position.
     *
     * Depending on the configured ads priority, ads are taken from one of two sources:
     * 1. **EPG:** Ads associated with the current program's EPG data.
     * 2. **Main Configuration:** Ads defined in the main ad configuration.
     *
     * @param position The desired position for the ads (e.g., "preroll", "midroll", "pauseroll").
     * @return A list of [AdObject] instances matching the specified position and prioritized source,
     *         or an empty list if no matching ads are found.
     */
    private fun getAdsForPosition(position: String): List<AdObject> {
        // With EPG priority, every ad_position entry of the current EPG ad is scanned and only
        // those whose position matches are kept. For example, a "preroll" entry with two ads and a
        // "midroll" entry with one give two ads for "preroll". A null provider or a null current
        // ad gives an empty list.
        return when (playerConfiguration.adsPriority) {
            AdsPriority.EPG -> {
                val resultList = mutableListOf<AdObject>()
                epgProvider?.getCurrentAd()
                    ?.filterNotNull()
                    ?.filter { it.type == "ad_position" }
                    ?.forEach { adPositionEntry ->
                        val adObjectsForThisEntry = adPositionEntry.ads.mapNotNull {
                            // Null entries and ads that toAdObject cannot map are dropped by
                            // mapNotNull.
                            it?.toAdObject()
                        }
                        if (adPositionEntry.position == position) {
                            resultList.addAll(adObjectsForThisEntry)
                        }
                    }
                resultList
            }
            AdsPriority.MAIN -> {
                // With MAIN priority the list comes straight from the session data source. An
                // unknown position name gives an empty list.
                when (position) {
                    "catchup_preroll" -> playerDataSource.catchupPreRollsUrls
                    "preroll" -> playerDataSource.preRollUrls
                    "catchup_pauseroll" -> playerDataSource.catchupPauseRollUrls
                    "catchup_midroll" -> playerDataSource.catchupMidRollUrls
                    "pauseroll" -> playerDataSource.pauseRollUrls
                    "midroll" -> playerDataSource.midRollUrls
                    else -> emptyList()
                }
            }
        }
    }

    private fun makeAdOverlayTrackingListener(adType: AdType): AdOverlayTrackingListener {
        // Each viewer gets new listeners bound to this manager and to its ad type. The blocks
        // listener also receives the sync wrapper.
        return PlayerAdManagerImplAdOverlayTrackingListener(this, adType)
    }

    private fun makeAdProcessingListener(adType: AdType): AdProcessingListener {
        return PlayerAdManagerImplAdProcessingListener(adType, this)
    }

    private fun makeAdsBlockListener(adType: AdType, sync: VtvAdSdkSync): AdsBlockListener {
        return PlayerAdManagerImplAdsBlockListener(this, adType, sync)
    }

    /**
     * Creates a new [VtvAdSdk] instance configured for the given ad slot.
     *
     * This function sets up the necessary parameters and listeners for the ad player,
     * including preload policy, timeout settings, mustaches, brackets, and various listeners.
     */
    private fun makeVtvAdSdk(
        adObjects: List<AdObject>,
        adType: AdType,
        adLengthSec: Long? = 0,
        adPod: Int? = null
    ): VtvAdSdkSync {
        // The sync wrapper is created before the builder so the blocks listener can hold it. Its
        // vtvAdSdk is filled in only after build.
        val sdkAds = mapAdObjectsToSdkAds(adObjects, adType, adPod)
        val slotType = mapToSdkAdType(adType)
        val sdkSync = VtvAdSdkSync()

        val builder = VtvAdSdk.Builder(slotType, sdkAds, adContainerViewGroup)
        configureVtvAdSdkBuilder(builder, adType, adLengthSec, sdkSync)

        val vtvAdSdk = builder.build()
        // Links the wrapper to the built SDK. Listener code and the prepare and play calls on the
        // wrapper reach the SDK through this field.
        sdkSync.vtvAdSdk = vtvAdSdk

        return sdkSync
    }

    /**
     * Configures a VtvAdSdk.Builder instance with necessary parameters.
     */
    private fun configureVtvAdSdkBuilder(
        builder: VtvAdSdk.Builder,
        adType: AdType,
        adLengthSec: Long?,
        sdkSync: VtvAdSdkSync,
    ) {
        Loggi.log(Log.DEBUG, TAG, "Configuring VtvAdSdk.Builder for adType: $adType")
        builder.setIsTvPlayer(playerConfiguration.isTvPlayer)
        // Mustache and bracket parameters are read from the resolvers at build time, so each
        // viewer uses the values current when the slot starts.
        builder.setMustaches(adMustacheResolver.getParamsFormAdEngine())
        builder.setBrackets(adBracketResolver.getParamsFormAdEngine())
        builder.setAdOverlayTrackingListener(makeAdOverlayTrackingListener(adType))
        builder.setAdProcessingListener(makeAdProcessingListener(adType))
        builder.setAdsBlockListener(makeAdsBlockListener(adType, sdkSync))
        // Maps the configured quartile one-to-one onto the SDK preload policy.
        val preloadPolicy = when (adPlayerSettings.adQuartile) {
            AdQuartile.FIRST -> VtvAdSdk.PreloadPolicy.FirstQuartile
            AdQuartile.SECOND -> VtvAdSdk.PreloadPolicy.SecondQuartile
            AdQuartile.THIRD -> VtvAdSdk.PreloadPolicy.ThirdQuartile
        }
        builder.setPreloadPolicy(preloadPolicy)
        builder.setTimeoutPerCreative(playerConfiguration.maxAdLengthMsec)
        builder.setMediaPlayHeadTs(mediaPlayHeadTs)
        // The configuration gives seconds and the SDK takes milliseconds; 10 becomes 10000.
        builder.setAdLoadingTimeoutMs(playerConfiguration.adLoadingTimeoutSec * 1000L)

        // Slot length and timeout behaviour are set only for live midrolls, not for catch-up
        // midrolls. A null length leaves the builder's own default.
        if (adType == AdType.MIDROLL) {
            adLengthSec?.let { builder.setSlotLength(it) }
            when (adPlayerSettings.midrollSlotDurationBehaviour) {
                MidrollSlotDurationBehaviour.NEXT_LOAD -> {
                    builder.setAdTimeoutSlotBehaviour(VtvAdSdk.TimeoutSlotBehaviour.NextLoad)
                }

                MidrollSlotDurationBehaviour.END_SLOT -> {
                    builder.setAdTimeoutSlotBehaviour(VtvAdSdk.TimeoutSlotBehaviour.EndSlot)
                }
            }
        }

        // The overdo limit applies to both midroll kinds and is narrowed to Int.
        if (adType == AdType.MIDROLL || adType == AdType.CATCHUP_MIDROLL) {
            playerConfiguration.maxCreativeOverdoCount?.let {
                builder.setMaxCreativeOverdoCount(it.toInt())
            }
        }
        builder.setMimetypeOrder(adSrcOder)
    }

    /**
     * Live and catch-up variants collapse onto the same SDK position.
     */
    private fun mapToSdkAdType(adType: AdType): Ad.Position {
        return when (adType) {
            AdType.PREROLL, AdType.CATCHUP_PREROLL -> Ad.Position.Preroll
            AdType.MIDROLL, AdType.CATCHUP_MIDROLL -> Ad.Position.Midroll
            AdType.PAUSEROLL, AdType.CATCHUP_PAUSEROLL -> Ad.Position.Pauseroll
        }
    }

    /**
     * Maps a list of [AdObject]s to a list of [Ad]s compatible with the ad SDK.
     */
    private fun mapAdObjectsToSdkAds(
        adObjects: List<AdObject>,
        adType: AdType,
        adPod: Int?
    ): List<Ad> {
        // Keeps the input order. A Modern ad with an empty URL yields null and is left out, so the
        // result can be shorter than the input or empty.
        val sdkAds = mutableListOf<Ad>()
        adObjects.forEach { adObject ->
            val ad = when (adObject) {
                is AdObject.Modern -> createModernAd(adObject, adType)
                is AdObject.Nsk -> createNskAd(adObject, adType, adPod)
                is AdObject.YandexInstream -> createYandexAd(adObject)
            }
            ad?.let { sdkAds.add(it) }
        }
        return sdkAds
    }

    private fun createModernAd(adObject: AdObject.Modern, adType: AdType): Ad.Vast? {
        // The mustache resolver rewrites the URL first, then the bracket resolver, as prepareUrl
        // does.
        val modernAdUrl: String = prepareUrl(adObject.adServerUrl)
        // Ads are skippable unless the data source lists this exact ad type as having its skip
        // button disabled.
        val isSkippable = !playerDataSource.adSkipButtonDisabledPositions.contains(adType)
        // A Google ad id set in the configuration takes precedence over GaidProvider.gaid; if both
        // are null, none is set.
        val googleAdId = playerConfiguration.googleAdId ?: GaidProvider.gaid
        // With the go-to warning enabled, no confirmation handler is set. Otherwise a handler is
        // set that confirms every request immediately with true.
        val adConfirmation: ((onAdConfirmation: (confirmed: Boolean) -> Unit) -> Unit)? =
            if (playerDataSource.isAdGoToWarningEnabled) null
            else ({ onAdConfirmation -> onAdConfirmation(true) })

        return if (modernAdUrl.isNotEmpty()) {
            val builder = Ad.Vast.Builder(modernAdUrl).apply {
                setIsAdSkippable(isSkippable)
                googleAdId?.let { setGoogleAdId(it) }
                vastViewOverlayProducer?.let { setOverlayProducer(it) }
                setUrlClickHandler(adPlayerSettings.onURLClick)
                adConfirmation?.let { setAdConfirmation(it) }
                setUserAgent(playerConfiguration.userAgent)
                setIsSoftwareRender(playerConfiguration.isSoftwareAdRender)
                setIsUseMultiVast(adPlayerSettings.isUseMultiVast)
                playerConfiguration.vastWrapperLimit?.let {
                    setVastWrapperNestingLimit(it)
                }
                setAllowedAdvertDomains(playerConfiguration.allowedAdvertDomains)
                // Only a live preroll is capped by screen size. In portrait the height is derived
                // from the width with integer division first: a width of 1080 gives 1080/16 = 67,
                // then 67*9 = 603. In landscape the actual height is used.
                if (adType == AdType.PREROLL) {
                    val metrics = DisplayMetrics()
                    val wm = (context.applicationContext
                        .getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                    wm.defaultDisplay.getMetrics(metrics)
                    val width = metrics.widthPixels
                    val height = if (metrics.heightPixels > metrics.widthPixels) {
                        metrics.widthPixels / 16 * 9
                    } else {
                        metrics.heightPixels
                    }
                    setMaxCreativeQuality(null, width, height)
                } else {
                    // Every other type is capped by the main content bitrate last given to
                    // updateMainContentBitrate.
                    setMaxCreativeQuality(mainContentBitrateKbps)
                }
            }
            builder.build()
        } else {
            // An empty URL is reported as a creative error carrying that empty URL. The ad is then
            // dropped by mapAdObjectsToSdkAds.
            val adTrackingData = AdTrackingData(adType, vastUrl = modernAdUrl)
            trackCreativeError(adTrackingData, IllegalArgumentException(ERROR_MESSAGE_AD_NULL_OR_EMPTY_URL))
            null
        }
    }

    private fun createNskAd(
        adObject: AdObject.Nsk,
        adType: AdType,
        adPod: Int?
    ): Ad.Nsk {
        // The current program is read once here. Without a program, the three contractor fields
        // are null.
        val currentProgram: Program? = epgProvider?.getCurrentProgram()
        return Ad.Nsk.Builder(
            NskSettings(
                bundleId = adObject.bundleId ?: MustacheUtils.applicationID,
                streamId = adObject.streamId ?: "",
                adType = when (adType) {
                    AdType.PREROLL, AdType.CATCHUP_PREROLL -> NskAdType.PREROLL
                    AdType.MIDROLL, AdType.CATCHUP_MIDROLL -> NskAdType.MIDROLL
                    AdType.PAUSEROLL, AdType.CATCHUP_PAUSEROLL -> NskAdType.PAUSEROLL
                },
                deviceType = if (DeviceUtils.INSTANCE.getType(context) == DeviceType.TV) {
                    NskDeviceType.Tv
                } else {
                    NskDeviceType.Mobile
                },
                uid = TrackerSettings.INSTANCE.userId,
                lmt = "${adObject.lmt}",
                upid = adPod,
                everestSettings = EverestSettings(
                    channelSlug = playerConfiguration.channelSlug,
                    valvoroUid = TrackerSettings.INSTANCE.userId,
                    valvoroSdkVersion = MustacheUtils.sdkVersion,
                    valvoroSlug = playerConfiguration.valvoroSlug,
                    contractorProjectId = currentProgram?.programIdContractor,
                    contractorSeasonId = currentProgram?.seasonIdContractor,
                    contractorCategoryId = currentProgram?.categories?.joinToString(
                        ":"
                    ) { it.categoryIdInContractorEpg },
                ),
            ).apply {
                // The resolvers fill the settings after construction, mustache first and then
                // bracket.
                adMustacheResolver.prepareFields(this)
                adBracketResolver.prepareFields(this)
                Loggi.log(Log.DEBUG, TAG, "NskSettings: $this")
            }
        ).apply {
            val googleAdId = playerConfiguration.googleAdId ?: GaidProvider.gaid
            if (googleAdId != null) {
                setGoogleAdId(googleAdId)
            }
            // Always built for the production environment.
            setIsDebugEnvironment(false)
        }.build()
    }

    private fun createYandexAd(yandexInstream: AdObject.YandexInstream): Ad.Yandex {
        val pageId = yandexInstream.yandexAdsNetworkPageId
        val category = yandexInstream.yandexAdsNetworkCategory
        // The object's parameter list goes through the mustache resolver only, with no bracket
        // step, and apply passes that same list on as the mustaches.
        val params = yandexInstream.yandexAdsNetworkParams.apply {
            adMustacheResolver.prepareParamsList(this)
        }

        return Ad.Yandex.Builder(
            yandexAdsNetworkPageId = pageId,
            yandexAdsNetworkCategory = category,
            mustaches = params,
        ).build()
    }

    private fun prepareUrl(postrollAdServerUrl: String): String {
        // The bracket resolver works on a URL whose mustaches have already been resolved.
        var url = adMustacheResolver.prepareUrl(postrollAdServerUrl)
        url = adBracketResolver.prepareUrl(url)
        return url
    }

    /**
     * Aborts the current advertisement and clears it.
     *
     * @return The type of the aborted ad, or null if there was none.
     */
    override fun abortCurrentAd(): AdType? {
        // The type is read before clearing, because clearCurrentAd sets currentAd to null. No
        // finish callback is called here.
        val abortedAdType = this.currentAd?.type
        clearCurrentAd()
        return abortedAdType
    }

    /**
     * Finishes the slot of the current ad's type.
     * Only a midroll slot is told whether its ad has already started.
     */
    override fun skipCurrentAd() {
        val adType: AdType? = currentAd?.type
        // Read before any callback runs. This method does not clear currentAd itself.
        val wasCurrentAdPlaying = isAdStarted.get()
        when (adType) {
            AdType.PREROLL -> {
                callbacks.finishPreRollSlot()
            }

            AdType.CATCHUP_PREROLL -> {
                callbacks.finishCatchupPreRollSlot()
            }

            AdType.MIDROLL, AdType.CATCHUP_MIDROLL -> {
                // Both midroll kinds share one callback with a null first argument.
                callbacks.finishMidRollSlot(null, wasCurrentAdPlaying)
            }

            AdType.PAUSEROLL -> {
                callbacks.finishPauseRollSlot()
            }

            AdType.CATCHUP_PAUSEROLL -> {
                callbacks.finishCatchupPauseRollSlot()
            }

            null -> {
                // Reached when no ad has been built since the last clear.
                callbacks.finishUndefinedSlot()
            }
        }
    }

    override fun startMidRollIfNeed(
        broadcastTimestampMs: Long,
        adInjections: List<AdInjection>,
        adType: AdType,
        catchupOffsetMs: Long
    ) {
        // A pending midroll job blocks new injections, even while it is still waiting for the slot
        // start.
        if (isAdPlaying()) {
            Loggi.log(Log.INFO, TAG, "AdInjection. isAdvertPlayingNow()")
            return
        }
        Loggi.log(Log.INFO, TAG, "AdInjection. Try take")

        // Keeps injections that end after the last handled slot and start no earlier than
        // adMidrollTimeout plus the catch-up offset. With a timeout of 60000 and offset 0, an
        // injection starting at 30000 is skipped. The earliest survivor whose preload time has
        // come is taken.
        val injections = adInjections
            .filter {
                (it.endTimestampMs > lastAdSlotEndTimestamp) && (it.startTimestampMs >= playerDataSource.adMidrollTimeout + catchupOffsetMs)
            }
            .sortedBy { it.startTimestampMs }
            .firstOrNull {
                // The preload window is configured in seconds; 15 becomes 15000.
                val preloadTimeMs = playerConfiguration.preloadMidrollIntervalSec * 1000L
                it.itsTimeToPreload(broadcastTimestampMs, preloadTimeMs)
            }
        injections?.let { injection ->
            windupPreloadMidRoll(injection, broadcastTimestampMs, injection.upid, adType)
        }
    }

    internal fun updatePrerollLastShowedTime() {
        // Wall-clock milliseconds, stored under the key hasPrerollTimeout reads.
        val now = Calendar.getInstance().timeInMillis
        preferencesHelper.putLong(
            "last_preroll_showed_time",
            now
        )
    }

    internal fun updateCatchupPrerollLastShowedTime() {
        // Stored under the key hasCatchupPrerollTimeout reads.
        val now = Calendar.getInstance().timeInMillis
        preferencesHelper.putLong(
            "last_catchup_preroll_showed_time",
            now
        )
    }

    /**
     * Checks if the Catchup Ads roll has timed out based on the last recorded display time and the configured interval.
     */
    private fun hasCatchupPrerollTimeout(catchupPrerollIntervalSec: Int): Boolean {
        val nowCalendar = Calendar.getInstance()
        val now = nowCalendar.timeInMillis
        val lastCatchupPrerollDate = preferencesHelper.getLong("last_catchup_preroll_showed_time")
        // Integer division drops the fraction, so 599.9 s counts as 599.
        val prerollTimeDifferenceSec = (now - lastCatchupPrerollDate) / 1000L
        Loggi.d("Catchup preroll time difference: $prerollTimeDifferenceSec")
        Loggi.d("Catchup preroll interval sec: $catchupPrerollIntervalSec")
        // True means the interval has not passed yet and the slot should be skipped. With an
        // interval of 600 and a last showing 120 s ago, 600 > 120 gives true.
        return catchupPrerollIntervalSec > prerollTimeDifferenceSec
    }

    /**
     * Checks if the preroll has timed out based on the last recorded display time and the configured interval.
     */
    private fun hasPrerollTimeout(prerollsIntervalSec: Int): Boolean {
        val nowCalendar = Calendar.getInstance()
        val now = nowCalendar.timeInMillis
        val lastPrerollDate = preferencesHelper.getLong("last_preroll_showed_time")
        val prerollTimeDifferenceSec = (now - lastPrerollDate) / 1000L
        Loggi.d("Preroll time difference: $prerollTimeDifferenceSec")
        Loggi.d("Preroll interval sec: $prerollsIntervalSec")
        return prerollsIntervalSec > prerollTimeDifferenceSec
    }

    override suspend fun tryShowPreRollSlot() {
        // This early exit happens before the try, so only this finish call runs and it has no
        // started flag.
        if (hasPrerollTimeout(prerollsIntervalSec) || isAdNotAllowed()) {
            callbacks.finishPreRollSlot()
            return
        }
        var isAdPlayStarted = false
        try {
            // Every return after this point goes through finally, which reports the slot with the
            // started flag.
            val ads = getAdsForPosition("preroll")
            changeCurrentAd(adType = AdType.PREROLL, adObjects = ads)
            val vtvAd = this.currentAd
            if (vtvAd == null) {
                return
            }

            val adsExist = Ref.BooleanRef()
            // The loading timeout applies only when a maximum preroll length is configured; 8 s
            // becomes 8000 ms.
            if (playerConfiguration.maxPrerollLengthSec != null)  {
                val adLoadingTimeout = playerConfiguration.adPrerollsTimeoutSec * 1000L
                val result = withTimeoutOrNull(adLoadingTimeout) {
                    measureAdLoadingTime {
                        adsExist.element = vtvAd.viewer.prepareAd()
                    }
                }
                // withTimeoutOrNull gives null when its timer fires, and the slot is then handled
                // as having no ads.
                if (result == null) {
                    Loggi.d("Ad cancel with timeout")
                    adsExist.element = false
                }
            } else {
                measureAdLoadingTime {
                    adsExist.element = vtvAd.viewer.prepareAd()
                }
            }
            if (!adsExist.element) {
                return
            } else {
                // The play budget is the configured maximum minus the preroll time already used. A
                // 30 s maximum with 12000 ms used leaves 18000 ms; a null maximum starts from
                // Int.MAX_VALUE.
                val prerollMaxDurationMs =
                    playerConfiguration.maxPrerollLengthSec?.let { sec ->
                        sec * 1000
                    } ?: Int.MAX_VALUE
                val adDurationMs = prerollMaxDurationMs - summaryPrerollTimeMsec
                // If the earlier prerolls used up the whole budget, no ad plays.
                if (adDurationMs <= 0) {
                    return
                }
                // The flag is set before playAd, so a failure during playback is still reported as
                // started.
                isAdPlayStarted = true
                vtvAd.viewer.playAd(adDurationMs.toLong())
            }
        } catch (e: CancellationException) {
            // Cancellation is logged and not rethrown; finally still reports the slot.
            Loggi.i("AD_PREROLL_CANCELED")
        } catch (e: Exception) {
            // Tracking data is read from currentAd as it is when the error is caught.
            val adTrackingData = mapCurrentAdToAdTrackingData(currentAd, AdType.PREROLL)
            trackCreativeError(adTrackingData, e)
        } finally {
            callbacks.finishPreRollSlot(isAdPlayStarted)
        }
    }

    override suspend fun tryShowCatchupPreRollSlot() {
        // Same flow as the live preroll, with its own interval and stored key.
        if (hasCatchupPrerollTimeout(catchupPrerollIntervalSec) || isAdNotAllowed()) {
            callbacks.finishCatchupPreRollSlot()
            return
        }
        var isAdPlayStarted = false
        try {
            val ads = getAdsForPosition("catchup_preroll")
            changeCurrentAd(adType = AdType.CATCHUP_PREROLL, adObjects = ads)
            val vtvAd = this.currentAd
            if (vtvAd == null) {
                return
            }
            val adsExist = Ref.BooleanRef()
            if (playerConfiguration.maxCatchupPrerollLengthSec != null)  {
                // The timeout comes from catchupPrerollTimeoutSec and applies only when a maximum
                // catch-up length is configured.
                val adLoadingTimeout = playerConfiguration.catchupPrerollTimeoutSec * 1000L
                val result = withTimeoutOrNull(adLoadingTimeout) {
                    measureAdLoadingTime {
                        adsExist.element = vtvAd.viewer.prepareAd()
                    }
                }
                if (result == null) {
                    Loggi.d("Ad cancel with timeout")
                    adsExist.element = false
                }
            } else {
                measureAdLoadingTime {
                    adsExist.element = vtvAd.viewer.prepareAd()
                }
            }
            if (!adsExist.element) {
                return
            } else {
                // No preroll time is subtracted here; a 20 s maximum gives a budget of 20000 ms.
                val catchupPrerollDurationMs = playerConfiguration.maxCatchupPrerollLengthSec?.let { sec ->
                    sec * 1000
                } ?: Int.MAX_VALUE
                isAdPlayStarted = true
                vtvAd.viewer.playAd(catchupPrerollDurationMs.toLong())
            }
        } catch (e: CancellationException) {
            Loggi.i("AD_CATCHUP_PREROLL_CANCELED")
        } catch (e: Exception) {
            val adTrackingData =
                mapCurrentAdToAdTrackingData(currentAd, AdType.CATCHUP_PREROLL)
            trackCreativeError(adTrackingData, e)
        } finally {
            callbacks.finishCatchupPreRollSlot(isAdPlayStarted)
        }
    }

    override suspend fun tryShowPauseRollSlot() {
        // The ads are looked up and the viewer built before the try, so an exception here is not
        // caught and finally does not run.
        val ads = getAdsForPosition("pauseroll")
        changeCurrentAd(adType = AdType.PAUSEROLL, adObjects = ads)
        var isAdPlayStarted = false
        try {
            val vtvAd = this.currentAd
            if (vtvAd == null) {
                return
            }
            val adsExist = Ref.BooleanRef()
            measureAdLoadingTime {
                adsExist.element = vtvAd.viewer.prepareAd()
            }
            // Permission is checked only after loading, so a pauseroll can load and still be
            // dropped.
            if (!adsExist.element || isAdNotAllowed()) {
                callbacks.finishPauseRollSlot()
                return
            } else {
                isAdPlayStarted = true
                // No duration is given, so the play length is left to the SDK.
                vtvAd.viewer.playAd()
            }
        } catch (e: CancellationException) {
            Loggi.i("AD_PAUSEROLL_CANCELED")
        } catch (e: Exception) {
            val adTrackingData = mapCurrentAdToAdTrackingData(currentAd, AdType.PAUSEROLL)
            trackCreativeError(adTrackingData, e)
        } finally {
            callbacks.finishPauseRollSlot(isAdPlayStarted)
        }
    }

    override suspend fun tryShowCatchupPauseRollSlot() {
        // Same flow as the live pauseroll, using the catch-up ad list and callbacks.
        val ads = getAdsForPosition("catchup_pauseroll")
        changeCurrentAd(adType = AdType.CATCHUP_PAUSEROLL, adObjects = ads)
        var isAdPlayStarted = false
        try {
            val vtvAd = this.currentAd
            if (vtvAd == null) {
                return
            }
            val adsExist = Ref.BooleanRef()
            measureAdLoadingTime {
                adsExist.element = vtvAd.viewer.prepareAd()
            }
            if (!adsExist.element || isAdNotAllowed()) {
                callbacks.finishCatchupPauseRollSlot()
                return
            } else {
                isAdPlayStarted = true
                vtvAd.viewer.playAd()
            }
        } catch (e: CancellationException) {
            e.printStackTrace()
            Loggi.i("AD_PAUSEROLL_CANCELED")
        } catch (e: Exception) {
            val adTrackingData = mapCurrentAdToAdTrackingData(currentAd, AdType.CATCHUP_PAUSEROLL)
            trackCreativeError(adTrackingData, e)
        } finally {
            callbacks.finishCatchupPauseRollSlot(isAdPlayStarted)
        }
    }

    override fun windupPreloadMidRoll(
        adInjection: AdInjection,
        broadcastTimestampMs: Long,
        upid: Int?,
        adType: AdType
    ) {
        Loggi.log(Log.INFO, TAG, "AdInjection preparing started")
        // Cancelling the previous job runs its finally block, which finishes that slot before this
        // one starts.
        midrollWindupCounterJob?.cancel()
        // The job runs on IO as a child of the manager's SupervisorJob. Viewer creation and
        // playback switch back to Main.
        midrollWindupCounterJob = launch(Dispatchers.IO) {
            isAdStarted.set(false)
            try {
                val ads: List<AdObject> =
                    when (adType) {
                        AdType.MIDROLL -> {
                            getAdsForPosition("midroll")
                        }

                        AdType.CATCHUP_MIDROLL -> {
                            getAdsForPosition("catchup_midroll")
                        }

                        else -> {
                            Loggi.log(Log.ERROR, TAG, "windupPreloadMidRoll called with invalid adType: $adType")
                            // An unsupported type ends the job, but finally still finishes the
                            // slot.
                            return@launch
                        }
                    }

                val adObjects = ads.filterByUpid(upid)
                // Without ads for this pod, lastAdSlotEndTimestamp is left unchanged, so the same
                // injection can be picked again.
                if (adObjects.isEmpty()) return@launch
                // Length left in the slot. With a duration of 30000 and a start of 100000: at
                // 95000 the result is min(30000, 35000) = 30000; at 110000 it is 20000.
                val calculatedAdLength =
                    Longs.min(adInjection.durationMs, adInjection.durationMs - (broadcastTimestampMs - adInjection.startTimestampMs))
                withContext(Dispatchers.Main) {
                    changeCurrentAd(adType, adObjects, calculatedAdLength, upid)
                }
                val vtvAdSdk = currentAd?.viewer
                if (vtvAdSdk == null) return@launch
                // The slot start time is given to the tracker before loading and again just before
                // playback.
                valvoroStatisticTracker?.setStartMidRollSlotTime(adInjection.startTimestampMs)
                val delay = Ref.LongRef()
                // Milliseconds until the slot starts; negative when the slot has already begun.
                delay.element = adInjection.startTimestampMs - broadcastTimestampMs
                val adsExist = Ref.BooleanRef()
                val adLoadingTimeMs = measureAdLoadingTime {
                    adsExist.element = vtvAdSdk.prepareAd()
                }
                // Loading time counts against the wait. A start 8000 ms away with 3000 ms of
                // loading leaves 5000. Without a tracker the time is null and the wait is
                // unchanged.
                adLoadingTimeMs?.let { adLoadingTimeMs -> delay.element -= adLoadingTimeMs }
                if (!adsExist.element) {
                    // Marks this injection as handled so it is not tried again.
                    lastAdSlotEndTimestamp = adInjection.endTimestampMs
                    return@launch
                }
                val waitingTimeForPlayAd = Ref.LongRef()
                if (adType == AdType.CATCHUP_MIDROLL) {
                    // In catch-up the whole injection duration is available for the ad
                    waitingTimeForPlayAd.element = adInjection.durationMs
                    if(delay.element > 0) {
                        Loggi.log(Log.INFO, "AdInjection", "CATCHUP_MIDROLL, Delay = ${delay.element} before start ad")
                        delay(delay.element)
                    }
                } else {
                    // A live midroll that is early waits and keeps the full duration. A late one
                    // loses the lateness: a delay of -4000 with a duration of 30000 leaves 26000.
                    if (delay.element > 0) {
                        Loggi.log(Log.INFO, "AdInjection", "Delay ${delay.element}")
                        delay(delay.element)
                        waitingTimeForPlayAd.element = adInjection.durationMs
                    } else {
                        waitingTimeForPlayAd.element = delay.element + adInjection.durationMs
                    }
                }

                // Wait until the player is visible, spending the slot time meanwhile
                while (true) {
                    if (!isPlayerHiddenProvider()) break
                    waitingTimeForPlayAd.element -= FOREGROUND_CHECK_TIMEOUT
                    delay(FOREGROUND_CHECK_TIMEOUT)
                }
                // Leaving here does not update lastAdSlotEndTimestamp.
                if (isAdNotAllowed() || waitingTimeForPlayAd.element <= 0) return@launch
                valvoroStatisticTracker?.setStartMidRollSlotTime(adInjection.startTimestampMs)
                withContext(Dispatchers.Main) {
                    // Playback runs on Main with whatever budget is left after the waits.
                    vtvAdSdk.playAd(waitingTimeForPlayAd.element)
                }
                // Set only after playAd returns.
                lastAdSlotEndTimestamp = adInjection.endTimestampMs
            } catch (e: Exception) {
                // Cancellation is rethrown so the job really stops; finally still runs.
                if (e is CancellationException) throw e
                e.printStackTrace()
                val adTrackingData = mapCurrentAdToAdTrackingData(currentAd, AdType.MIDROLL)
                trackCreativeError(adTrackingData, e)
            } finally {
                // NonCancellable lets the finish call run on Main even when the job was cancelled
                // by clearCurrentAd or by a new windup.
                withContext(Dispatchers.Main + NonCancellable) {
                    finishMidRollSlot(adType, adInjection, this@PlayerAdManagerImpl)
                }
                // The field is cleared only if it still refers to this job, so a newer windup that
                // replaced it keeps its handle.
                if (midrollWindupCounterJob === this.coroutineContext[Job]) {
                    midrollWindupCounterJob = null
                }
            }
        }
    }

    /**
     * Maps information from a current ad to an [AdTrackingData] object for tracking purposes.
     *
     * This function is a suspending function because it calls other suspending functions to retrieve
     * data from the `VtvAdSdk`.
     */
    internal suspend fun mapCurrentAdToAdTrackingData(currentAd: CurrentAd?, adType: AdType): AdTrackingData {
        // With no current ad or no built SDK, every field except the type is null.
        val vtvAdSdk = currentAd?.viewer?.vtvAdSdk
        return AdTrackingData(
            adType = adType,
            vastUrl = vtvAdSdk?.getVastURL(),
            contentUrl = vtvAdSdk?.getCreativeURL(),
            contentType = vtvAdSdk?.getCreativeMimetype(),
            bannerId = vtvAdSdk?.getBannerId(),
            erid = vtvAdSdk?.getErid(),
        )
    }

    internal fun trackCreativeError(adTrackingData: AdTrackingData, error: Throwable) {
        // Does nothing when no statistic tracker is set.
        valvoroStatisticTracker?.creativeError(
            adTrackingData,
            error
        )
    }

    private suspend fun measureAdLoadingTime(
        loader: suspend () -> Unit
    ): Long? {
        // Returns null when no statistic tracker is set; the loader still runs.
        val tracker = valvoroStatisticTracker
        if (tracker == null) {
            loader()
            return null
        }
        // The tracker runs and times the loader. windupPreloadMidRoll takes the returned value off
        // its remaining delay in milliseconds.
        return tracker.measureAdLoadingTime(loader)
    }
}
