package ru.valvoro.tvis

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import java.util.TreeSet
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.valvoro.tvis.brackets.AdBracketsResolver
import ru.valvoro.tvis.interfaces.AdView
import ru.valvoro.tvis.interfaces.TvisEventsListener
import ru.valvoro.tvis.interfaces.VastProcessingListener
import ru.valvoro.tvis.models.Ad
import ru.valvoro.tvis.settings.ComplexSettings
import ru.valvoro.tvis.settings.VastViewOverlayTrackingListener
import ru.valvoro.tvis.utils.TrackingUtils
import ru.valvoro.tvis.views.AdViewListener
import ru.valvoro.tvis.views.TvisContainerView

/**
 * Main orchestrator of the TVIS ad rendering module.
 *
 * A single running instance owns:
 * - **Time tracking** of the host player (via [setStreamTimestamp] or [start]).
 * - **Ad requests** – on every tick of the loop started by [start] the TVIS URL is
 *   requested when an entry of the request timeline is due.
 * - **Overlay rendering** – a prepared [AdViewer] is played once its start time is reached.
 *
 * Launch with a [Builder] and keep a reference to be able to call [release].
 *
 * Example usage:
 * ```
 * val tvis = TvisSDK.Builder()
 *     .setContainer(myContainerView)
 *     .setUrl(myTvisUrl)
 *     .setEventsListener(myListener)
 *     .build()
 *
 * // Start with the current player time (here 0):
 * tvis.start(0)
 *
 * // Keep the SDK in sync with the player:
 * tvis.setStreamTimestamp(currentMs)
 * ```
 *
 * @param container  The [TvisContainerView] that is the parent for ad overlay views.
 * @param url        TVIS tag URL.
 * @param eventsListener  Callbacks for TVIS events.
 * @param onURLClick      Called when the user taps on the ad content.
 * @param displayAtMaxGapSec  How late, in **seconds**, a prepared ad may still be started.
 * @param valuesForMustaches  Optional values for mustache placeholders.
 * @param userAgent        HTTP `User-Agent` used by ad requests.
 *
 */
class TvisSDK private constructor(
    internal val container: TvisContainerView,
    private val url: String?,
    internal val eventsListener: TvisEventsListener? = null,
    private val onURLClick: (String) -> Unit = {},
    private val displayAtMaxGapSec: Int = DEFAULT_TVIS_GAP,
    private val valuesForMustaches: Map<String, String>? = null,
    private val userAgent: String = System.getProperty("http.agent") ?: "",
) : CoroutineScope {

    /**
     * Scheduled ad display.
     * @property ad Prepared ad viewer ready to play.
     * @property time Display instant in player-time milliseconds.
     */
    data class StartAdTimePoint(val ad: AdViewer, val time: Long)

    /** Parent job of every coroutine launched by this SDK. */
    private val job = SupervisorJob()
    // Every launch shares job, so cancelling the SDK stops the loop and pending work. Launches
    // that pass Dispatchers.IO change only the thread, not the parent.
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /** Ad picked for playback (or `null` when none). */
    internal var currentAd: AdViewer? = null

    /** `true` while an overlay is visible. */
    var isAdPlaying = false
        private set

    /** `true` between the ad view's TVIS start and TVIS finish callbacks. */
    var isTvisActive = false
        private set

    /** Host-player-to-wall-clock delta. Set in [start] / [setStreamTimestamp]. */
    private var deltaTimestamp: Long = 0

    /** Scheduled request instants (player ms), kept in descending order. */
    internal val requestTimeline = TreeSet<Long> { a, b -> b.compareTo(a) }.apply { add(0) }

    /** Scheduled ad displays (player ms). Same descending order. */
    internal val startTimeline = TreeSet<StartAdTimePoint> { a, b -> b.time.compareTo(a.time) }

    /** Last TVIS server URL seen; a new one resets both timelines. */
    private var lastTvisServerUrl: String? = null

    /** Job of the periodic check loop started by [start]. */
    private var checkLoop: Job? = null

    /** Current TVIS tag URL. */
    private val actualTvisUrl: String?
        get() = url

    // The resolver also receives each tick's frame timestamp, which prepareUrl may use.
    private val adBracketResolver = AdBracketsResolver(container.context)

    /**
     * Forwards VAST processing events of a non-linear ad to [statisticTracker] on the main thread.
     */
    inner class NonLinearVastProcessingListener(
        val statisticTracker: TvisEventsListener?,
    ) : VastProcessingListener {
        // This is set in fetch and invoked when processing ends, successfully or not. ad may be
        // null.
        var onEndProcessingAd: ((Ad.InLine?) -> Unit)? = null

        override fun startPlayingAd(ad: Ad.InLine?, adSystem: String?, adDescription: String?) {
            this@TvisSDK.launch(Dispatchers.Main) { statisticTracker?.interactiveStart() }
        }

        override fun endPlayingAd(ad: Ad.InLine?, adSystem: String?) {
            this@TvisSDK.launch(Dispatchers.Main) {
                // Clearing currentAd lets playAdIfNeeded select the next due ad.
                currentAd = null
                statisticTracker?.interactiveEnd()
            }
        }

        override fun gotErrorWhileUnwrap(ad: Ad.Wrapper?, st: Throwable, adSystem: String?) {
            this@TvisSDK.launch(Dispatchers.Main) { statisticTracker?.interactiveError(st) }
        }

        // No event is reported when a wrapper yields no banner.
        override fun gotNoBannerWhileUnwrap(ad: Ad.Wrapper?, adSystem: String?) {
        }

        override fun gotErrorWhilePlay(error: Throwable) {
            this@TvisSDK.launch(Dispatchers.Main) { statisticTracker?.interactiveError(error) }
        }

        override fun gotWrapperAd(ad: Ad.Wrapper?, adSystem: String?) {
        }

        override fun endProcessingAd(ad: Ad.InLine?, adSystem: String?) {
            onEndProcessingAd?.invoke(ad)
        }
    }

    private suspend fun checkAndUpdateNewTvisUrlServer(lastUrl: String?) {
        // Null, blank or unchanged URLs are ignored. A new URL cancels the selected ad, clears
        // pending displays and schedules a request at 0, so the next tick fetches at once.
        if (lastUrl != null && lastUrl.isNotBlank() && lastUrl != lastTvisServerUrl) {
            lastTvisServerUrl = lastUrl
            currentAd?.cancel()
            synchronized(this) {
                requestTimeline.clear()
                requestTimeline.add(0L)
                startTimeline.clear()
            }
        }
    }

    /**
     * Starts the main loop.
     *
     * Clears the visible [container] and launches a background job that once per second
     * updates the frame timestamp, requests ads when due and plays due ads.
     *
     * @param playerTimestampMillis Current player time (ms).
     */
    fun start(playerTimestampMillis: Long) {
        launch(Dispatchers.Main) { if (container.childCount > 0) container.removeAllViews() }
        // The delta maps wall-clock time to player time. Example: with wall time 1,000,000 and
        // player time 400, the delta is 999,600. A tick at wall time 1,002,000 then yields player
        // time 2,400.
        deltaTimestamp = System.currentTimeMillis() - playerTimestampMillis

        // Calling start again launches a second loop and overwrites checkLoop without cancelling
        // the earlier one.
        checkLoop = launch(Dispatchers.IO) {
            while (isActive) {
                // Player time is derived from the wall clock each tick, so it keeps advancing
                // between setStreamTimestamp calls.
                val ts = System.currentTimeMillis() - deltaTimestamp
                adBracketResolver.setFrameTimestamp(ts)
                checkAndUpdateNewTvisUrlServer(actualTvisUrl)
                fetchIfNeeded(ts)
                playAdIfNeeded(ts)
                // The loop runs once per PERIOD. A due entry can therefore be acted on up to one
                // second late.
                delay(PERIOD)
            }
        }
    }

    /**
     * Notify the SDK about the player's current time and pass it to the current ad.
     *
     * @param playerTimestampMillis Player time in milliseconds.
     */
    fun setStreamTimestamp(playerTimestampMillis: Long) {
        // This only re-anchors the delta. The running loop picks up the new mapping on its next
        // tick.
        deltaTimestamp = System.currentTimeMillis() - playerTimestampMillis
        // This runs on the main dispatcher from coroutineContext.
        launch { currentAd?.setMediaPlayHead(playerTimestampMillis) }
    }

    /**
     * Provide the video's size so ad overlays are positioned correctly.
     *
     * @param width  Video width.
     * @param height Video height.
     * @param mode   Resize mode passed to the container.
     */
    fun setVideoSize(width: Int, height: Int, mode: Int = TvisContainerView.STRETCH_TO_ASPECT_RATIO) {
        container.setVideoResolution(width, height, mode)
    }

    /**
     * Tears down the SDK: cancels every coroutine and removes
     * all child views from the container.
     */
    fun release() {
        // This is posted to the main looper because views may be touched only there, and release
        // may be called from any thread.
        Handler(Looper.getMainLooper()).post {
            container.removeAllViews()
        }
        // After this the scope is cancelled, and later launch calls on this instance do not run.
        cancel()  // cancels `job` and therefore the check-loop and any fetch workers.
    }

    /** Fluent builder for [TvisSDK]. */
    class Builder {
        private var container: TvisContainerView? = null
        private var url: String? = null
        private var eventsListener: TvisEventsListener? = null
        private var onURLClick: (String) -> Unit = {}
        private var tvisDisplayAtMaxGapSec: Int = DEFAULT_TVIS_GAP
        private var valuesForMustaches: Map<String, String>? = null
        private var userAgent: String = System.getProperty("http.agent") ?: ""

        /** Required. The view that ad overlays are laid inside. */
        fun setContainer(container: TvisContainerView) = apply { this.container = container }

        /** Required. TVIS tag URL. */
        fun setUrl(url: String) = apply { this.url = url }

        fun setEventsListener(eventsListener: TvisEventsListener) =
            apply { this.eventsListener = eventsListener }

        fun setOnUrlClickListener(onURLClick: (String) -> Unit) =
            apply { this.onURLClick = onURLClick }

        /** How late, in seconds, a prepared ad may still be started. Defaults to [DEFAULT_TVIS_GAP]. */
        fun setDisplayAtMaxGapSec(tvisDisplayAtMaxGapSec: Int) =
            apply { this.tvisDisplayAtMaxGapSec = tvisDisplayAtMaxGapSec }

        fun setValuesForMustaches(valuesForMustaches: Map<String, String>) =
            apply { this.valuesForMustaches = valuesForMustaches }

        fun setUserAgent(userAgent: String) =
            apply { this.userAgent = userAgent }

        /**
         * Builds the SDK. **Does not** call [start] — caller is responsible for that.
         *
         * @throws IllegalStateException if [setContainer] or [setUrl] were not called.
         */
        fun build(): TvisSDK {
            // Without a container the builder throws before any SDK is created.
            val resolvedContainer = container
                ?: throw IllegalStateException(ERROR_MESSAGE_VIEW_CONTAINER_IS_NULL)

            // Blank URLs are rejected like null, so a built instance always has a non-blank url.
            url?.takeIf(String::isNotBlank)
                ?: throw IllegalStateException(ERROR_MESSAGE_AD_NULL_OR_EMPTY_URL)

            return TvisSDK(
                resolvedContainer, url,
                eventsListener, onURLClick, tvisDisplayAtMaxGapSec,
                valuesForMustaches, userAgent
            )
        }
    }

    /**
     * Overlay tracking listener for non-linear ads: routes [onExpanded] and [onSizeChanged]
     * to the main thread and ignores the other events.
     */
    private val nonLinearVastViewProcessingListener = object : VastViewOverlayTrackingListener {
        override fun goTo() {}
        override fun onTimeUpdate(time: Int) {}
        override fun onBuffering(buffering: Boolean) {}
        override fun onPlay() {}
        override fun onSkip() {}
        override fun onClose() {}
        override fun onExpanded() {
            this@TvisSDK.launch(Dispatchers.Main) { eventsListener?.interactiveExpanded() }
        }

        override fun onSizeChanged(width: Double, height: Double, viewWidth: Double, viewHeight: Double) {
            this@TvisSDK.launch(Dispatchers.Main) {
                TvisSDKSizeChangedUpdater(this@TvisSDK, width, height, viewWidth, viewHeight).run()
            }
        }
    }


    private suspend fun fetch(ad: String?, timePoint: Long) {
        if (ad == null) return
        val listener = NonLinearVastProcessingListener(eventsListener)
        val adSettings = ComplexSettings(
            { container },
            { container.context },
            showUrlHandler = onURLClick,
            vastProcessingListener = listener,
            vastTrackingListener = nonLinearVastViewProcessingListener,
            valuesForMustaches = valuesForMustaches,
            userAgent = userAgent
        )

        val adViewListener = object : AdViewListener {
            // isTvisActive blocks new fetches in fetchIfNeeded until onTvisFinished.
            override fun onTvisStart(view: AdView) { isTvisActive = true }
            override fun onAdStart(view: AdView) {
                isAdPlaying = true
                // Visibility is posted to the container because these callbacks may arrive off the
                // main thread.
                container.post { container.visibility = View.VISIBLE }
            }
            override fun onAdFinished(view: AdView) {
                isAdPlaying = false
                container.post { container.visibility = View.GONE }
            }
            override fun onTvisFinished(view: AdView) { isTvisActive = false }
        }

        // A blank result means no request is made, and the container is hidden.
        val cacheBusterUrl = prepareUrl(ad, TrackingUtils.getRandomU32Int().toString())
        Log.i("TVIS_URL", cacheBusterUrl)
        if (cacheBusterUrl.isNotEmpty()) {
            try {
                val adViewer = AdViewer(adSettings, cacheBusterUrl, adViewListener).apply {
                    // This runs once VAST processing ends. The ad is scheduled for display at the
                    // player time of its request, and the next request is scheduled 30 s later.
                    // Example: timePoint 5000 gives a display at 5000 and a request at 35000.
                    listener.onEndProcessingAd = {
                        synchronized(this@TvisSDK) {
                            startTimeline.add(StartAdTimePoint(this, timePoint))
                            requestTimeline.add(timePoint + NEXT_REQUEST_DEFAULT)
                        }
                    }
                }
                // The load touches the container, so it runs on the main thread even though fetch
                // runs on IO.
                withContext(Dispatchers.Main) { adViewer.prepareAd().await() }
            } catch (st: Exception) {
                // A retry is scheduled here too. Without it, a failed load would leave no future
                // request entry and the loop would stop fetching.
                synchronized(this@TvisSDK) { requestTimeline.add(timePoint + NEXT_REQUEST_DEFAULT) }
                // The listener is called on the current IO thread here, not switched to main.
                coroutineScope { eventsListener?.interactiveError(st) }
            }
        } else {
            // coroutineScope waits for the main-thread hide to finish before fetch returns.
            coroutineScope { launch(Dispatchers.Main) { container.visibility = View.GONE } }
        }
    }

    private fun prepareUrl(url: String, cacheBusterToken: String): String =
        adBracketResolver.prepareUrl(url)

    // ---------------------------------------------------------------------------
    // Periodic main loop
    // ---------------------------------------------------------------------------

    /**
     * Called by the check loop on every tick. Drains due entries from [requestTimeline]
     * and, if the SDK is not currently mid-TVIS, fires a fetch on [Dispatchers.IO].
     *
     * Also notifies [TvisEventsListener.interactiveRequest] on the main thread.
     */
    @Synchronized
    private fun fetchIfNeeded(playerTimestampMillis: Long) {
        // The timeline is in descending order, so this finds the largest entry below the current
        // time; any such entry means a request is due. Example: the timeline holds {35000, 0} and
        // ts is 5000, so 0 is found and a request is due.
        val hasDueRequest = requestTimeline
            .firstOrNull { it < playerTimestampMillis } != null

        // Due entries are kept while TVIS is active, so a request that falls due during TVIS is
        // deferred, not dropped. New entries come only from the fetch callbacks or a URL
        // change.
        if (!isTvisActive) requestTimeline.removeAll { it < playerTimestampMillis }

        if (hasDueRequest && !isTvisActive) {
            // This reads lastTvisServerUrl, which the check loop sets just before this call. If it
            // is still null, fetch returns without doing anything.
            launch(Dispatchers.IO) { fetch(lastTvisServerUrl, playerTimestampMillis) }
            launch(Dispatchers.Main) { eventsListener?.interactiveRequest() }
        }
    }

    /**
     * Called by the check loop on every tick. Drops ads whose start time is more than
     * [displayAtMaxGapSec] seconds in the past, then plays a due ad if nothing is already
     * selected.
     */
    @Synchronized
    private fun playAdIfNeeded(playerTimestampMillis: Long) {
        // 1. Drop anything older than the accepted slack.
        startTimeline.removeAll {
            // displayAtMaxGapSec is in seconds, so it is scaled to ms. Example: with a gap of 2,
            // an ad at 10000 is dropped once ts passes 12000.
            it.time + displayAtMaxGapSec * 1000 < playerTimestampMillis
        }
        // 2. Pick the earliest due ad (the timeline is in descending order).
        val point = startTimeline.lastOrNull { it.time < playerTimestampMillis }
        // Every due entry is removed, not only the one picked. When several are due, or an ad is
        // already selected, the others are discarded.
        startTimeline.removeAll { it.time < playerTimestampMillis }
        // currentAd is cleared only by endPlayingAd or a URL change, so at most one ad is selected
        // at a time.
        if (point != null && currentAd == null) {
            currentAd = point.ad
            launch(Dispatchers.Main) { TvisSDKPlayAdRunner(point, this@TvisSDK).run(this) }
        }
    }

    companion object {
        /** Default `displayAtMaxGapSec` in seconds. */
        private const val DEFAULT_TVIS_GAP = 2
        private const val ERROR_MESSAGE_AD_NULL_OR_EMPTY_URL = "Tvis url is null or empty"
        private const val ERROR_MESSAGE_VIEW_CONTAINER_IS_NULL = "Tvis view container is null"

        /** Main-loop cadence in ms. */
        private const val PERIOD = 1000L

        /** Delay in ms before the next request is scheduled after a failed fetch. */
        private const val NEXT_REQUEST_DEFAULT = 30000L
    }
}
