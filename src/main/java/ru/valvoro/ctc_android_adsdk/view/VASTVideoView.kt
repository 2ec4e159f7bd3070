/*
 * Plays a single VAST video creative inside a FrameLayout and reports its progress through
 * tracking URLs and event buses. prepare() must run first: it stores the model and settings,
 * creates the PlayerItem and attaches this view as the overlay's action listener. beginCaching()
 * starts the lazy pre-cache job, and play() attaches the overlay and waits for the PlayerItem's
 * Main-thread play job. PlayerLayerView sends state changes to PlayerItem, which fires tracking
 * URLs and posts events, while overlay button presses come back through the listener methods at
 * the bottom. release() resets the player, detaches the overlay and cancels the view's coroutine
 * scope.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.tvis.views.TrackAction
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.net.toUri
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.HttpDataSource
import java.net.MalformedURLException
import java.net.UnknownHostException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.valvoro.ctc_android_adsdk.PlayerLayerView
import ru.valvoro.ctc_android_adsdk.PlayerLayerViewDelegate
import ru.valvoro.ctc_android_adsdk.PlayerState
import ru.valvoro.ctc_android_adsdk.R
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewGoToContext
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlayListener
import ru.valvoro.ctc_android_adsdk.cache.VideoPreLoadingService
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.interfaces.adstate.VastAdMeta
import ru.valvoro.models.AdViewState
import ru.valvoro.models.ErrorTracking
import ru.valvoro.models.Extension
import ru.valvoro.models.TrackingEvent
import ru.valvoro.models.VastVideoModel
import ru.valvoro.models.VideoClick
import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdOverlayTrackingEvent
import tv.valvoro.ads.listeners.AdProcessingEvent
import tv.valvoro.ads.listeners.AdViewEvent
import tv.valvoro.ads.utils.AdCounter

@UnstableApi
class VASTVideoView constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), VastViewOverlayListener, AdView, CoroutineScope {

    private val job = SupervisorJob()
    /**
     * SupervisorJob means one failed tracking coroutine does not cancel the other children, and
     * release() cancels them all through this context.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Default + job

    internal var settings: VastSettings? = null
    private var playerItem: PlayerItem? = null

    internal var vastViewOverlay: VastViewOverlay? = null

    internal var model: VastVideoModel? = null
    /**
     * Creative length in milliseconds, set in prepare() from creativeDuration in seconds; for
     * example, 15.0 becomes 15000.
     */
    private var duration = 0

    /**
     * Set by openAd() from the CloseAct extension; onWindowFocusChanged reads it to stop the ad
     * when focus returns.
     */
    private var shouldClose = false


    /**
     * The writable flow is internal so that helpers in this package can set it, and the outside
     * only sees the read-only state below.
     */
    internal val _state: MutableStateFlow<AdViewState> = MutableStateFlow(AdViewState.Playing)
    override val state: StateFlow<AdViewState> = _state.asStateFlow()

    private val player_layer: PlayerLayerView

    private val preLoadingService = VideoPreLoadingService(context)

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_vast_v, this, true)
        // The layout is inflated into this view, so the player layer must exist in it;
        // requireViewById throws instead of returning null.
        player_layer = requireViewById<PlayerLayerView>(R.id.player_layer)
    }

    override suspend fun beginCaching() {
        // The first call starts the lazy deferred, and later calls get the same completed result
        // or the same rethrown exception. If prepare() has not run yet, model is null and the job
        // finishes without caching anything.
        cachingDeferred.await()
    }

    override suspend fun stopAd() {
        // Goes through the full skip path: skip tracking, SkipAd URLs, reset and AdFinished.
        playerItem?.skip()
    }

    override suspend fun getIsAdPod() : Boolean? { return model?.isAdPod}

    override suspend fun getCreativeMimetype() : String? { return model?.contentType}

    /**
     * Stored by prepare() and copied into AdData as requestAdCount.
     */
    internal var requestNum = 0

    override suspend fun getVastURL() : String? { return model?.vastUrl }
    override suspend fun getCreativeURL(): String? { return model?.videoUrl }
    override suspend fun getCreativeBannerId() : String? { return model?.bannerId }
    override suspend fun getErid() : String? {
        // Only the first AdTune extension is used; the result is null when there is none or the
        // model is unset.
        val tune =
            model?.extensions?.filterIsInstance<Extension.AdTune>()?.firstOrNull()
        return tune?.token
    }
    override suspend fun getAllViews(): List<AdView> {
        return listOf(this)
    }

    override suspend fun getMeta(): AdMeta {
        // Exclusive is true only when the first Exclusive extension exists and its value is true;
        // a missing extension gives false.
        return VastAdMeta(
            model?.extensions?.filterIsInstance<Extension.Exclusive>()?.firstOrNull()?.value == true,
        )
    }

    override suspend fun getAdDuration(): Int {
        return duration
    }

    override suspend fun getAdRemainingTime(): Int {
        return 0
    }

    override suspend fun prepare(data: kotlin.Any?, setts: AdSettings, requestNum: Int) {
        // The unchecked cast throws ClassCastException for any other type, and the !! throws when
        // creativeDuration is null.
        model = data as VastVideoModel
        duration = (model?.creativeDuration!! * 1000).toInt()

        // Creating PlayerItem runs its init block, which registers it as the player layer's
        // listener.
        playerItem = PlayerItem()

        settings = setts as? VastSettings
        // A settings object that is not VastSettings becomes null here, so the default overlay is
        // used and every settings-driven callback is skipped.
        vastViewOverlay = settings?.vastViewOverlayProducer?.invoke() ?: AdSDKVastViewOverlay(context)
        vastViewOverlay?.setActionListener(this)

        this.requestNum = requestNum

    }

    override suspend fun play(time: Long, position: Int) {
        if (vastViewOverlay?.view != null) {
            // Android refuses to add a child that still has a parent, so the overlay is removed
            // from any earlier container first.
            if (vastViewOverlay?.view?.parent != null) {
                (vastViewOverlay?.view?.parent as ViewGroup).removeView(vastViewOverlay?.view)
            }
        }
        addView(vastViewOverlay?.view)

        // Suspends until the Main-thread job returned by PlayerItem.play() has completed.
        playerItem?.play()?.join()
    }

    override fun release() {
        playerItem?.reset()

        if (vastViewOverlay?.view != null) {
            if (vastViewOverlay?.view?.parent != null) {
                (vastViewOverlay?.view?.parent as ViewGroup).removeView(vastViewOverlay?.view)
            }
        }
        preLoadingService.dispose()

        // After the context's job is cancelled, later launch calls in this scope do not start
        // their bodies.
        coroutineContext.cancelChildren()
        coroutineContext.cancel()
    }

    override suspend fun hitUrl(
        trackUrl: Uri,
        settings: VastSettings?,
        onTrackingFailed: ((isSuccess: Boolean, trackingUrl: String, httpStatus: Int, exception: Throwable?) -> Unit)?
    ) {
        super.hitUrl(trackUrl, settings, onTrackingFailed)
    }

    val onTrackingFailed: (
        isSuccess: Boolean,
        trackingUrl: String,
        httpStatus: Int,
        exception: Throwable?
    ) -> Unit = { isSuccess, trackingUrl, httpStatus, exception ->
        if (!isSuccess) {
            // Called only for failed hits, and the event carries the failing URL and HTTP status
            // in its AdData.
            settings?.adProcessingEventBus?.post(
                AdProcessingEvent.TrackingFailed(
                    ad = makeAdData(trackingUrl, httpStatus),
                    error = exception,
                )
            )
        }
    }

    /**
     * Builds a snapshot of the current model and settings; fields are null before prepare(), and
     * playAdCount is read at call time.
     */
    internal fun makeAdData(
        trackingUrl: String? = null,
        httpStatus: Int? = null
    ): AdData {
        val adTune = model?.extensions?.filterIsInstance<Extension.AdTune>()?.firstOrNull()

        return AdData(
            id = model?.adId,
            vastUrl = model?.vastUrl,
            vastSessionId = settings?.sessionId,
            contentUrl = model?.videoUrl,
            contentType = model?.contentType,
            bannerId = model?.bannerId,
            adTrackingUrl = trackingUrl,
            adTrackingFailedHttpStatus = httpStatus,
            erid = adTune?.token,
            isAdPod = model?.isAdPod,
            requestAdCount = requestNum,
            playAdCount = AdCounter.playAdCount.get(),
        )
    }

    /**
     * Uses its own SupervisorJob on IO, separate from the view's scope, so the download does not
     * run on the view's dispatchers.
     */
    private val cachingScope = CoroutineScope(SupervisorJob() + kotlinx.coroutines.Dispatchers.IO)

    // Loading errors of the media file are reported to the error URLs and then rethrown
    private val cachingDeferred = cachingScope.async(start = CoroutineStart.LAZY) {
        model?.let { model ->
            try {
                preLoadingService.preCacheVideo(model.videoUrl, settings?.creativeQuality)
            } catch (e: Exception) {
                // Only these three exception types count as a missing media file and are sent to
                // the error URLs; any other exception is rethrown untracked.
                when (e) {
                    is MalformedURLException,
                    is UnknownHostException,
                    is HttpDataSource.HttpDataSourceException,
                        -> {
                        trackError(
                            ErrorTracking.MediaFileNotFoundError(),
                            model.errors,
                        )

                        // The player is a view, so it is reset on the main thread before the
                        // exception escapes.
                        withContext(Dispatchers.Main) {
                            playerItem?.reset()
                        }
                        vastCachingDeferred()

                        throw e
                    }


                    else -> throw e
                }
            }

            // Reached only when preCacheVideo returns without throwing.
            settings?.adProcessingEventBus?.post(
                AdProcessingEvent.CreativeLoaded(
                    ad = makeAdData(),
                )
            )
        }
    }

    internal suspend fun trackError(errorFlag: ErrorTracking, errorUrls: List<String>) {
        // Fire-and-forget: the caller does not wait for the error URLs to be hit.
        launch {
            vastTrackError(errorUrls, errorFlag)
        }
    }

    inner class PlayerItem :
        UserPlayerActions, PlayerLayerViewDelegate {

        /**
         * Each tracking event whose type matches is fired in its own coroutine, so one slow URL
         * does not hold up the others.
         */
        fun track(type: TrackingEvent.EventType) {
            model?.trackingEvents?.filter { it.type == type }?.mapNotNull { Uri.parse(it.trackUrl) }?.forEach {
                launch { hitUrl(it, settings, onTrackingFailed) }
            }
        }

        val player: PlayerLayerView

        private var isActive = false
        private var isLoading = true
        private var interactive = false
        internal var canSkip = false
        internal var canClose = false
        private var canGoTo = false
        internal var canGoToByLabel = false

        init {
            // setActive(true) makes this item the player's listener as soon as it is built.
            player = player_layer
            setActive(true)
        }

        private var lastAdId: String? = null

        private var isPlaying = false

        override fun reset() {
            player.pause()
            player.releasePlayer()
            isPlaying = false
        }

        override fun playerStateDidChanged(player: PlayerLayerView, state: PlayerState) {
            when (state) {

                PlayerState.ReadyToPlay -> {
                    val model = model ?: return
                    // ReadyToPlay can arrive more than once, for example after a seek, so the
                    // lastAdId guard fires impressions, custom tracking, start and creativeView
                    // once per adId. Interactivity and AdStart below still repeat on every
                    // ReadyToPlay.
                    if (lastAdId != model.adId) {
                        lastAdId = model.adId
                        (model.extensions.filterIsInstance<Extension.CustomTracking>()
                            .mapNotNull { it.value } + model.impression.map {
                            it.toUri()
                        }).forEach { url ->
                            launch { hitUrl(url, settings, onTrackingFailed) }
                        }
                        track(TrackingEvent.EventType.start)
                        track(TrackingEvent.EventType.creativeView)
                    }

                    setInteractive(true)

                    settings?.adViewEventBus?.post(AdViewEvent.AdStart(this@VASTVideoView))

                }

                PlayerState.Error -> {
                    error()
                }

                PlayerState.Buffering -> {
                    // The loading flag follows player.isPlaying at that moment, so buffering while
                    // paused does not show loading.
                    setLoading(player.isPlaying)
                }

                PlayerState.BufferFinished -> setLoading(false)

                PlayerState.PlayedToTheEnd -> {
                    success()
                }

                else -> {
                    // do nothing
                }
            }
        }

        override fun playerLoadedTimeDidChange(
            player: PlayerLayerView,
            loadedTime: Double,
            duration: Double
        ) = Unit

        override fun playerBitrateChanged(
            player: PlayerLayerView,
            bitrate: Double,
            duration: Double
        ) = Unit

        override fun playerPlayTimeDidChange(player: PlayerLayerView, time: Double, duration: Double) =
            Unit

        override fun playerIsPlaying(player: PlayerLayerView, playing: Boolean) {
            isPlaying = playing
        }

        fun error() {
            // Error URLs are hit on IO in the background, while reporting, the AdError event and
            // the reset happen at once on the caller's thread.
            this@VASTVideoView.launch(Dispatchers.IO) {
                trackPlayerItemError()
            }

            reportPlayerItemError()

            settings?.adViewEventBus?.post(AdViewEvent.AdError(this@VASTVideoView))

            reset()
        }

        fun preparePlayerForNewAd() {
            val model = model ?: return

            // Shows the counter at zero before playback starts.
            updateCounter(0.0, model.creativeDuration)

            player.pause()

            setActive(true)
            setCanSkip(false)
            setCanClose(false)
            setLoading(true)
            setInteractive(false)

            // Example: IsClickable is true with no StartTime, so going to the ad by label is
            // allowed at once. If a StartTime is present, it stays off until that time point
            // enables it, and it stays off altogether when IsClickable is missing or false.
            canGoTo =
                model.extensions.filterIsInstance<Extension.IsClickable>().firstOrNull()?.value
                    ?: false
            setCanGoToByLabel(canGoTo && model.extensions.none { it is Extension.StartTime })

            vastViewOverlay?.adTitleText(resources.getText(R.string.default_ad_title).toString())

            // Time points use the same units as creativeDuration; for 20.0 the quartile handlers
            // sit at 5.0, 10.0 and 15.0, and the last entry gets the counter update.
            val percentPoints = arrayListOf<TrackAction>(
                Once(model.creativeDuration * 0.25, PlayerItemFirstQuartile(this, this@VASTVideoView)),
                Once(model.creativeDuration * 0.5, PlayerItemMidpoint(this, this@VASTVideoView)),
                Once(model.creativeDuration * 0.75, PlayerItemThirdQuartile(this, this@VASTVideoView)),
                Any(PlayerItemCounterUpdate(this@VASTVideoView, model)))

            player.pointsHandlers.addAll(percentPoints)

            // The VAST skipOffset and each SkipTime extension both enable skipping, while
            // SkipTime2 enables closing instead.
            model.skipOffset?.let { offset ->
                player.pointsHandlers.add(Once(offset.toDouble()) {
                    setCanSkip(true)
                })
            }

            model.extensions.forEach { extension ->
                when (extension) {
                    is Extension.LinkTxt -> {
                        vastViewOverlay?.adLinkText(extension.value)
                    }

                    is Extension.AdTitle -> {
                        vastViewOverlay?.adTitleText(extension.makeAdTitle())
                    }

                    is Extension.AdTune -> {
                        vastViewOverlay?.setTuneMenu(
                            extension.show,
                            extension.token,
                            extension.advertiserInfo
                        )
                    }

                    is Extension.SkipTime -> {
                        player.pointsHandlers.add(Once(extension.value) { setCanSkip(true) })
                    }

                    is Extension.SkipTime2 -> {
                        player.pointsHandlers.add(Once(extension.value) { setCanClose(true) })
                    }

                    is Extension.FiveSecondPoint -> {
                        player.pointsHandlers.add(Once(5.0, PlayerItemHitFiveSecondPoint(this@VASTVideoView, extension)))
                    }

                    is Extension.StartTime -> {
                        if (canGoTo) {
                            player.pointsHandlers.add(Once(extension.value) { setCanGoToByLabel(true) })
                        }
                    }

                    else -> {
                        // do nothing
                    }
                }
            }

            // The listener is set and the URL is prepared only after all handlers are registered,
            // and playback then seeks to the start.
            player.listener = this
            player.prepareCacheUrl(
                url = model.videoUrl,
                softwareRender = settings?.isSoftwareRender ?: false,
                service = preLoadingService,
            )

            player.seek(0.0)
        }

        fun play(): Job {
            // The state is set to Playing before the job starts, so observers see it even if the
            // job has not run yet.
            _state.value = AdViewState.Playing

            return this@VASTVideoView.launch(Dispatchers.Main) {
                play(this@VASTVideoView)
            }
        }

        override fun resume() {
            track(TrackingEvent.EventType.resume)

            player.play()

        }

        override fun pause() {
            track(TrackingEvent.EventType.pause)
            player.pause()
        }

        override fun skip() {
            // Order: skip tracking, SkipAd URLs, player reset, AdFinished, then the skip handling
            // in its own coroutine.
            track(TrackingEvent.EventType.skip)

            // skip ad
            model?.extensions
                ?.filterIsInstance<Extension.SkipAd>()
                ?.forEach {
                    it.value?.let { s ->
                        this@VASTVideoView.launch {
                            hitUrl(s, settings, onTrackingFailed)
                        }
                    }
                }

            reset()

            settings?.adViewEventBus?.post(AdViewEvent.AdFinished(this@VASTVideoView))

            this@VASTVideoView.launch {
                playerItemSkip()
            }
        }

        /**
         * complete is tracked before the player resets.
         */
        fun success() {

            track(TrackingEvent.EventType.complete)

            this@VASTVideoView.launch {
                playerItemSuccess()
            }

            reset()
        }

        override fun close() {
            track(TrackingEvent.EventType.close)
            reset()

            this@VASTVideoView.launch {
                playerItemClose()
            }
        }

        fun openAd(vastViewGoToContext: VastViewGoToContext) {
            // AddClick URLs are hit only when the action came from the label; every click URL that
            // is not click-through is hit in every case.
            if (vastViewGoToContext == VastViewGoToContext.Label) model?.extensions?.filterIsInstance<Extension.AddClick>()
                ?.forEach {
                launch {
                    it.value?.let { url -> hitUrl(url, settings, onTrackingFailed) }
                }
            }

            model?.videoClicks?.filter { it.type != VideoClick.ClickType.through }?.mapNotNull { it.clickUrl }?.forEach {url ->
                this@VASTVideoView.launch {
                    hitUrl(url, settings, onTrackingFailed)
                }
            }

            // Only the first click-through URL is opened. The settings handler takes precedence
            // over a VIEW intent.
            model?.videoClicks?.firstOrNull { it.type == VideoClick.ClickType.through }?.let {
                it.clickUrl?.let { url ->
                    if (settings?.showUrlHandler != null) settings?.showUrlHandler?.invoke(url.toString())
                    else {
                        val webPage = Intent().apply {
                            action = Intent.ACTION_VIEW
                            data = url
                        }

                        // When no activity can handle the URL the method returns here, so CloseAct
                        // is not read and the ad keeps playing.
                        if (webPage.resolveActivity(context.packageManager) == null) return
                        context.startActivity(webPage)
                    }

                    shouldClose =
                        model?.extensions?.filterIsInstance<Extension.CloseAct>()?.firstOrNull()?.value
                            ?: false
                    // With CloseAct true, the ad finishes and the close is tracked; the state
                    // becomes Stopped later, when window focus returns. Otherwise the ad is only
                    // paused.
                    if (shouldClose) {
                        settings?.adViewEventBus?.post(AdViewEvent.AdFinished(this@VASTVideoView))
                        track(TrackingEvent.EventType.close)
                        reset()
                    } else pause()
                }
            }
        }

        override fun goto_(context: VastViewGoToContext) {
            // Every goto needs the ad to be clickable, and the label context also needs
            // canGoToByLabel.
            if (!canGoTo) return
            if (context == VastViewGoToContext.Label && !canGoToByLabel) return

            showDialog(context)
        }

        override fun isActive(): Boolean {
            return isActive
        }

        override fun setActive(active: Boolean) {
            isActive = active
            if (active) {
                player.listener = this
            } else {
                // Detaching the listener stops state callbacks from reaching this item.
                player.listener = null
                player.pause()
            }
        }

        fun getInteractive(): Boolean {
            // Reads the view's isClickable, which setInteractive keeps in sync with the
            // interactive field.
            return this@VASTVideoView.isClickable
        }

        fun setInteractive(value: Boolean) {
            interactive = value
            this@VASTVideoView.isClickable = value
            vastViewOverlay?.isInteractive(value)
        }

        fun setLoading(loading: Boolean) {
            isLoading = loading
            // Overlay updates go through Main, so the flag is set at once but the UI changes
            // later.
            this@VASTVideoView.launch(Dispatchers.Main) {
                playerItemIsLoading(loading)
            }
        }

        fun setCanSkip(canSkip: Boolean) {
            this.canSkip = canSkip
            this@VASTVideoView.launch(Dispatchers.Main) {
                playerItemCanSkip(canSkip)
            }
        }

        fun setCanClose(canClose: Boolean) {
            this.canClose = canClose
            this@VASTVideoView.launch(Dispatchers.Main) {
                playerItemCanClose(canClose)
            }
        }

        fun setCanGoToByLabel(value: Boolean) {
            // On a TV player going by label is always off, whatever value is passed in.
            canGoToByLabel = value && settings?.isTvPlayer != true
            this@VASTVideoView.launch(Dispatchers.Main) {
                playerItemCanGoToByLabel(canGoToByLabel)
            }
        }

        fun showDialog(why: VastViewGoToContext) {
            // Nothing is shown when settings has no confirmation callback.
            settings?.adShowConfirmation?.invoke(PlayerItemShowDialog(this, why, this@VASTVideoView))
        }
    }

    override fun onPlay() {
        settings?.adOverlayTrackingEvent?.post(AdOverlayTrackingEvent.Play)
        // resume() tracks a resume event before the player starts.
        playerItem?.resume()
        vastViewOverlay?.isPlaying(true)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        settings?.adViewEventBus?.post(AdViewEvent.KeyPressed(keyCode, event))
        return super.onKeyDown(keyCode, event)
    }

    override fun onSkip() {
        settings?.adProcessingEventBus?.post(AdProcessingEvent.Skip)
        playerItem?.skip()
    }

    override fun onClose() {
        settings?.adProcessingEventBus?.post(AdProcessingEvent.Close)
        playerItem?.close()
    }

    override fun onGoto(vastViewGoToContext: VastViewGoToContext) {
        settings?.adProcessingEventBus?.post(AdProcessingEvent.GoTo)
        playerItem?.goto_(vastViewGoToContext)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Losing focus pauses the player layer directly, so no pause tracking event is fired.
        // Regaining focus after a closing click-through sets the state to Stopped.
        if (!hasWindowFocus) {
            player_layer.pause()
            vastViewOverlay?.isPlaying(false)
        } else if (shouldClose) {
            launch { _state.value = AdViewState.Stopped }
        }
    }


    internal fun updateCounter(timeWatched: Double, duration:  Double) {
        launch(Dispatchers.Main) {
            // The time is truncated for the event, so 7.9 is posted as 7, while the overlay gets
            // the exact value.
            settings?.adOverlayTrackingEvent?.post(AdOverlayTrackingEvent.TimeUpdate(timeWatched.toInt()))
            vastViewOverlay?.updateCounter(timeWatched, duration)
        }
    }
}
