/*
 * Runs a VPAID creative in a WebView that this FrameLayout hosts, and turns the creative's
 * JavaScript events into tracking hits, bus events and state changes. prepare builds the WebView
 * and loads a generated page. When the page finishes, startJs gets the creative object, registers
 * event callbacks through VPaidEventController and calls initAd. The creative answers through the
 * VPaidEventListener overrides and the @JavascriptInterface methods. play sends startAd once both
 * play and AdLoaded have happened, and also runs a one-second countdown. Every end path
 * (countdown, stop, skip, close, complete, error) goes through finish, which emits AdFinished and
 * Stopped only once.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.ctc_android_adsdk.view.VPaidEventControllerKt.jsNsVpaidEvents
import ru.valvoro.ctc_android_adsdk.view.VPaidViewKt.jsNsVpaidView
import ru.valvoro.ctc_android_adsdk.view.VPaidViewKt.vpaidJsVar
import ru.valvoro.tvis.extensions.WebView_extKt
import ru.valvoro.extensions.prepareUrl
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.interfaces.adstate.VastAdMeta
import ru.valvoro.models.AdViewState
import ru.valvoro.models.ErrorTracking
import ru.valvoro.models.Extension
import ru.valvoro.models.TrackingEvent
import ru.valvoro.models.VPaidModel
import ru.valvoro.models.VideoClick
import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdProcessingEvent
import tv.valvoro.ads.listeners.AdViewEvent
import tv.valvoro.ads.utils.AdCounter

/**
 * A VPAID creative in a WebView (base URL http://localhost/): the creative's events drive tracking,
 * the ad state and the view events, as VASTVideoView does for a video file.
 */
@SuppressLint("ViewConstructor")
class VPaidView(context: Context) : FrameLayout(context), AdView, VPaidEventListener, CoroutineScope {
    /**
     * A SupervisorJob, so one failing child, such as a single tracking hit, does not cancel the
     * countdown or the other hits. release cancels this job and every coroutine launched here.
     */
    private val job = SupervisorJob()
    /**
     * On the Main dispatcher the countdown in play, and the finish it calls, run on the main
     * thread; hits are moved to Dispatchers.IO explicitly.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    /**
     * The state is Playing even before prepare. play sets it again, and finish moves it to
     * Stopped.
     */
    private val _state: MutableStateFlow<AdViewState> = MutableStateFlow(AdViewState.Playing)
    override val state: StateFlow<AdViewState> = _state.asStateFlow()

    /**
     * This is null when prepare received settings of another type. Every use goes through ?., so
     * buses and handlers are then skipped.
     */
    internal var settings: VastSettings? = null
    /**
     * The index passed to prepare, reported as requestAdCount in AdData.
     */
    internal var requestNum = 0
    private var model: VPaidModel? = null

    // seconds left; the creative's AdRemainingTimeChange updates it, zero ends the ad
    private var timer = 0
    /**
     * The wall-clock time at which play was called. getMediaPlayHead subtracts it to get the
     * milliseconds played.
     */
    private var mediaPlayHeadDelta = 0L
    /**
     * isLoaded and isNeedToPlay form a handshake. startAd is sent by whichever of play and
     * onAdLoaded comes second, because the creative must be loaded before it can start.
     */
    private var isLoaded = false
    private var isNeedToPlay = false
    private var isFinished = false
    /**
     * NaN compares false with every number, so the first volume report only sets the baseline and
     * tracks neither mute nor unmute.
     */
    private var lastVolume = Double.NaN

    private var webView: WebView? = null
    private var eventController: VPaidEventController? = null

    /**
     * The arguments are (isSuccess, url, httpCode, error). Successes are ignored; a failure
     * becomes a TrackingFailed event that carries the URL and the status.
     */
    val onTrackingFailed: (Boolean, String, Int, Throwable?) -> Unit = { isSuccess, url, code, error ->
        if (!isSuccess) {
            settings?.adProcessingEventBus?.post(AdProcessingEvent.TrackingFailed(makeAdData(url, code), error))
        }
    }

    /**
     * Takes a snapshot of the current model and settings for bus events. Every model field is null
     * before prepare, and erid is the token of the first AdTune extension.
     */
    internal fun makeAdData(trackingUrl: String? = null, httpStatus: Int? = null) = AdData(
        id = model?.adId,
        vastUrl = model?.vastUrl,
        vastSessionId = settings?.sessionId,
        contentUrl = model?.content,
        contentType = model?.contentType,
        bannerId = model?.bannerId,
        adTrackingUrl = trackingUrl,
        adTrackingFailedHttpStatus = httpStatus,
        erid = model?.extensions?.filterIsInstance<Extension.AdTune>()?.firstOrNull()?.token,
        isAdPod = model?.isAdPod,
        requestAdCount = requestNum,
        playAdCount = AdCounter.playAdCount.get()
    )

    override suspend fun prepare(data: kotlin.Any?, settings: AdSettings, index: Int) {
        // Throws ClassCastException if data is not a VPaidModel. Settings of another type leave
        // this.settings null instead.
        val model = data as VPaidModel
        this.model = model
        this.settings = settings as? VastSettings
        this.requestNum = index
        // The countdown starts from the model's duration in seconds. Later remaining-time reports
        // from the creative correct it.
        timer = model.parameters.duration
        // prepareWebView must run before the load, because objects added with
        // addJavascriptInterface become visible to JavaScript only on the next page load.
        prepareWebView()
        webView?.loadDataWithBaseURL("http://localhost/", generateHTML(model), "text/html", null, null)
    }

    override suspend fun play(time: Long, position: Int) {
        _state.value = AdViewState.Playing
        mediaPlayHeadDelta = System.currentTimeMillis()
        isNeedToPlay = true
        // If AdLoaded has not arrived yet, onAdLoaded sends startAd instead.
        if (isLoaded) executeJs("$vpaidJsVar.startAd()")
        // Example: a 15-second ad with no reports from the creative loops 15 times and then calls
        // finish. Because finish sets timer to 0, any other end path stops this loop at its next
        // check.
        launch {
            while (timer > 0) {
                delay(1000)
                timer -= 1
            }
            // If release cancels the job during delay, the loop ends by cancellation and this call
            // is not reached.
            finish()
        }
    }

    override suspend fun stopAd() {
        // finish runs at once instead of waiting for AdStopped. When AdStopped arrives later,
        // onAdStopped finds isFinished set and does nothing.
        executeJs("$vpaidJsVar.stopAd()")
        finish()
    }

    override fun release() {
        // After this, executeJs does nothing because webView is null, and any new launch in this
        // scope is cancelled at once.
        webView?.destroy()
        webView = null
        coroutineContext.cancel()
    }

    /**
     * There is no separate caching step; loading starts in prepare.
     */
    override suspend fun beginCaching() = Unit

    /**
     * The ad counts as exclusive only when the first Exclusive extension has the value true. A
     * missing model or extension gives false.
     */
    override suspend fun getMeta(): AdMeta =
        VastAdMeta(model?.extensions?.filterIsInstance<Extension.Exclusive>()?.firstOrNull()?.value == true)

    override suspend fun getErid(): String? =
        model?.extensions?.filterIsInstance<Extension.AdTune>()?.firstOrNull()?.token

    override suspend fun getIsAdPod(): Boolean? = model?.isAdPod
    override suspend fun getAllViews(): List<AdView> = listOf(this)
    override suspend fun getVastURL(): String? = model?.vastUrl
    override suspend fun getCreativeURL(): String? = model?.content
    override suspend fun getCreativeBannerId(): String? = model?.bannerId
    override suspend fun getCreativeMimetype(): String? = model?.contentType

    // in milliseconds, as VASTVideoView gives them
    override suspend fun getAdDuration(): Int = (model?.parameters?.duration ?: 0) * 1000
    /**
     * timer counts seconds, so 7 seconds left is reported as 7000.
     */
    override suspend fun getAdRemainingTime(): Int = timer * 1000

    private fun finish() {
        // Several paths can reach this point: stop, skip, close, complete, error and the
        // countdown. This check keeps AdFinished from being posted twice.
        if (isFinished) return
        isFinished = true
        // Setting timer to zero ends the countdown loop in play and makes getAdRemainingTime
        // report 0.
        timer = 0
        settings?.adViewEventBus?.post(AdViewEvent.AdFinished(this))
        _state.value = AdViewState.Stopped
    }

    private fun executeJs(js: String) {
        // Does nothing before prepare and after release, when webView is null.
        webView?.let { WebView_extKt.executeJs(it, js) }
    }

    private fun hit(uri: Uri?) {
        uri ?: return
        // Macros in the URL are filled from the settings' mustache and bracket maps before the URL
        // is sent.
        val prepared = Uri.parse(uri.toString().prepareUrl(settings?.valuesForMustaches, settings?.valuesForBrackets))
        // The request runs on Dispatchers.IO, off the main thread.
        launch(Dispatchers.IO) { vpaidHitUrl(prepared) }
    }

    private fun track(type: TrackingEvent.EventType) {
        // Hits every tracking event of the given type, so two URLs for one type both fire. Events
        // without a URL reach hit as null and are skipped.
        model?.trackingEvents?.filter { it.type == type }?.forEach { hit(it.trackUrl?.let(Uri::parse)) }
    }

    private fun trackError(errorTracking: ErrorTracking) {
        val urls = model?.errors ?: return
        launch(Dispatchers.IO) {
            // All error URLs are macro-filled and sent together with the error object.
            vpaidTrackError(urls.map { it.prepareUrl(settings?.valuesForMustaches, settings?.valuesForBrackets) }, errorTracking)
        }
        // The error goes to both buses before finish runs, so AdError always comes before
        // AdFinished.
        settings?.adProcessingEventBus?.post(AdProcessingEvent.AdError(makeAdData(), errorTracking))
        settings?.adViewEventBus?.post(AdViewEvent.AdError(this))
        finish()
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun prepareWebView() {
        val view = WebView(context)
        webView = view
        // The background is transparent, so the FrameLayout behind shows through until the
        // creative draws.
        view.setBackgroundColor(Color.TRANSPARENT)
        // This view is the controller's listener: the creative's VPAID events come back through
        // the VPaidEventListener overrides below.
        eventController = VPaidEventController(view, this)
        // Exposes this class's @JavascriptInterface methods to the page under the name
        // jsNsVpaidView.
        view.addJavascriptInterface(this, jsNsVpaidView)
        view.addJavascriptInterface(eventController!!, jsNsVpaidEvents)
        view.webChromeClient = VPaidViewPrepareWebChromeClient()
        view.webViewClient = client
        view.settings.javaScriptEnabled = true
        // Lets the creative start video without a user tap.
        view.settings.mediaPlaybackRequiresUserGesture = false
        view.settings.domStorageEnabled = true
        view.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(view)
    }

    private fun startJs() {
        val model = model ?: return
        // Needs the creative script to define window.getVPAIDAd. The returned object is stored in
        // the page under vpaidJsVar, and every later call uses it.
        executeJs("$vpaidJsVar = window.getVPAIDAd()")
        // Events are subscribed after the ad object exists and before initAd, so the AdLoaded that
        // initAd triggers is not missed.
        eventController?.registerEvents()
        // AdParameters is inlined as a single-quoted JavaScript string, which is why
        // escapeJsString is applied.
        executeJs("var creativeData = { AdParameters: '${escapeJsString(model.parameters.creativeData)}'}")
        // The creative reads the play head through this function, which calls back into
        // getMediaPlayHead.
        executeJs("window.getMediaPlayHead = function() { return $jsNsVpaidView.getMediaPlayHead(); };")
        executeJs(
            "var environmentVars = { slot: document.getElementById('vpaid-slot'), " +
                "videoSlot: document.getElementById('video-slot'), videoSlotCanAutoPlay: true, " +
                "mediaplayheadUpdateCallback: window.getMediaPlayHead };"
        )
        val p = model.parameters
        // The view mode is quoted as a string and the other values are inserted as bare numbers.
        // Under VPAID the creative answers initAd with AdLoaded, which reaches onAdLoaded.
        executeJs("$vpaidJsVar.initAd(${p.width}, ${p.height}, \"${p.vpaidViewMode.value}\", ${p.bitrate}, creativeData, environmentVars);")
    }

    private fun escapeJsString(value: String): String = buildString {
        for (c in value) when (c) {
            '\\' -> append("\\\\")
            '\'' -> append("\\'")
            '"' -> append("\\\"")
            '\r' -> append("\\r")
            '\n' -> append("\\n")
            '<' -> append("\\u003C")
            else -> append(c)
        }
    }

    // The creative script is embedded only when its URL is https and holds URL-safe characters only
    fun generateHTML(model: VPaidModel): String {
        val url = model.content.trim()
        val invalidChars = Regex("[a-zA-Z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]").replace(url, "")
        // A URL with any scheme other than https also gives an empty script.
        val script = if (Uri.parse(url).scheme == "https" && invalidChars.isEmpty()) "<script src=\"$url\"></script>" else ""
        return """
            <html><head><meta name="viewport" content="width=device-width, initial-scale=1.0, user-scalable=no">
            <style>html, body, #vpaid-slot, #video-slot { margin: 0; padding: 0; overflow: hidden; width: 100vw; height: 100vh; position: absolute; top: 0; left: 0; }</style>
            </head><body><video id="video-slot"></video><div id="vpaid-slot">$script</div></body></html>
        """.trimIndent()
    }

    /**
     * This is initialised during construction, so it is already set when prepareWebView assigns
     * it, even though it is declared further down the class.
     */
    private val client = object : WebViewClient() {
        // Once any navigation has been intercepted, later page-finished callbacks no longer call
        // startJs, so the creative is not initialised a second time.
        var isRedirect = false

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Every navigation the page attempts becomes a request to confirm opening the link.
            // Returning true keeps the WebView on the ad page.
            showDialog(request.url)
            isRedirect = true
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (!isRedirect) startJs()
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            // Favicon errors are ignored. Only a main-frame failure, or a failure of the creative
            // script URL, counts as an ad error; other resource errors are ignored.
            if (request?.url.toString().endsWith("/favicon.ico")) return
            if (request?.isForMainFrame == true || request?.url.toString() == model?.content?.trim()) {
                trackError(ErrorTracking.GeneralVpaidError())
            }
        }
    }

    private fun showDialog(uri: Uri) {
        // The ad is paused while the host asks the user. The callback opens the link if the user
        // agrees, or resumes the ad if they refuse.
        executeJs("$vpaidJsVar.pauseAd()")
        settings?.adShowConfirmation?.invoke { confirmed ->
            if (confirmed) openLink(uri) else executeJs("$vpaidJsVar.resumeAd()")
        }
    }

    private fun openLink(uri: Uri) {
        val model = model ?: return
        // Click tracking hits the AddClick extension URLs and every video click except through,
        // since the through URL is the destination itself.
        model.extensions.filterIsInstance<Extension.AddClick>().forEach { hit(it.value) }
        model.videoClicks.filter { it.type != VideoClick.ClickType.through }.forEach { hit(it.clickUrl) }
        // The host's URL handler comes first. Otherwise an ACTION_VIEW intent is used, and when no
        // activity can handle it the method returns before the close-or-pause step.
        settings?.showUrlHandler?.invoke(uri.toString()) ?: run {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (intent.resolveActivity(context.packageManager) == null) return
            context.startActivity(intent)
        }
        // When a CloseAct extension is set to true, going to the site ends the ad; otherwise the
        // ad stays paused.
        if (model.extensions.filterIsInstance<Extension.CloseAct>().firstOrNull()?.value == true) {
            track(TrackingEvent.EventType.close)
            executeJs("$vpaidJsVar.stopAd()")
            finish()
        } else {
            executeJs("$vpaidJsVar.pauseAd()")
        }
    }

    /**
     * Called from JavaScript; returns milliseconds since play, for example 2500 at two and a half
     * seconds after play.
     */
    @JavascriptInterface
    fun getMediaPlayHead(): Long = System.currentTimeMillis() - mediaPlayHeadDelta

    @JavascriptInterface
    fun onAdRemainingTimeChanged(timeLeft: Int) {
        // A report from the creative replaces the countdown value. Negative values are ignored, so
        // -2 keeps the current count.
        if (timeLeft >= 0) timer = timeLeft
    }

    @JavascriptInterface
    fun onVolumeData(value: Double) {
        // Examples: 0.5 then 0.0 tracks mute, 0.0 then 0.3 tracks unmute, and 0.5 then 0.3 tracks
        // nothing.
        if (lastVolume > 0.0 && value == 0.0) track(TrackingEvent.EventType.mute)
        if (lastVolume == 0.0 && value > 0.0) track(TrackingEvent.EventType.unmute)
        lastVolume = value
    }

    override fun onAdClickThru(url: String?, id: String?, playerHandles: Boolean) {
        // Under VPAID, a playerHandles value of false means the creative opens the page itself, so
        // nothing is done here.
        if (!playerHandles) return
        // An empty or "undefined" URL falls back to the first through video click. If there is
        // neither, the click is ignored.
        val uri = url?.takeIf { it.isNotEmpty() && it != "undefined" }?.let(Uri::parse)
            ?: model?.videoClicks?.firstOrNull { it.type == VideoClick.ClickType.through }?.clickUrl
            ?: return
        showDialog(uri)
    }

    /**
     * Both changes re-read the remaining time from the creative. The answer comes back through
     * onAdRemainingTimeChanged(Int).
     */
    override fun onAdDurationChange() = onAdRemainingTimeChanged()

    override fun onAdRemainingTimeChanged() =
        executeJs("$jsNsVpaidView.onAdRemainingTimeChanged($vpaidJsVar.getAdRemainingTime())")

    override fun onAdError() = trackError(ErrorTracking.GeneralVpaidError())

    override fun onAdExpandedChange() = track(TrackingEvent.EventType.expand)

    /**
     * Hits the CustomTracking extension URLs first, then every impression URL.
     */
    override fun onAdImpression() {
        val model = model ?: return
        model.extensions.filterIsInstance<Extension.CustomTracking>().forEach { hit(it.value) }
        model.impressions.forEach { hit(Uri.parse(it)) }
    }

    override fun onAdInteraction() = Unit

    override fun onAdLoaded() {
        // Marks the creative as ready. startAd is sent here only if play came first.
        isLoaded = true
        if (isNeedToPlay) executeJs("$vpaidJsVar.startAd()")
    }

    override fun onAdPaused() = track(TrackingEvent.EventType.pause)

    override fun onAdPlaying() = track(TrackingEvent.EventType.resume)

    /**
     * Hits the SkipAd extension URLs, then the skip tracking URLs, then calls finish.
     */
    override fun onAdSkipped() {
        model?.extensions?.filterIsInstance<Extension.SkipAd>()?.forEach { hit(it.value) }
        track(TrackingEvent.EventType.skip)
        finish()
    }

    /**
     * After creativeView tracking and AdStart, asks the creative for its volume so that lastVolume
     * gets its baseline.
     */
    override fun onAdStarted() {
        track(TrackingEvent.EventType.creativeView)
        settings?.adViewEventBus?.post(AdViewEvent.AdStart(this))
        executeJs("$jsNsVpaidView.onVolumeData($vpaidJsVar.getAdVolume())")
    }

    /**
     * isFinished makes this call do nothing after stopAd or any other end path.
     */
    override fun onAdStopped() = finish()

    override fun onAdUserAcceptInvitation() = track(TrackingEvent.EventType.acceptInvitation)

    override fun onAdUserClose() {
        track(TrackingEvent.EventType.close)
        finish()
    }

    override fun onAdUserMinimize() = track(TrackingEvent.EventType.collapse)

    override fun onAdVideoComplete() {
        track(TrackingEvent.EventType.complete)
        finish()
    }

    /**
     * Each quartile both hits its tracking URLs and posts the matching view event.
     */
    override fun onAdVideoFirstQuartile() {
        track(TrackingEvent.EventType.firstQuartile)
        settings?.adViewEventBus?.post(AdViewEvent.AdFirstQuartile(this))
    }

    override fun onAdVideoMidpoint() {
        track(TrackingEvent.EventType.midpoint)
        settings?.adViewEventBus?.post(AdViewEvent.AdMidpoint(this))
    }

    override fun onAdVideoThirdQuartile() {
        track(TrackingEvent.EventType.thirdQuartile)
        settings?.adViewEventBus?.post(AdViewEvent.AdThirdQuartile(this))
    }

    /**
     * The new volume comes back through onVolumeData, which decides between mute and unmute.
     */
    override fun onAdVolumeChange() =
        executeJs("$jsNsVpaidView.onVolumeData($vpaidJsVar.getAdVolume())")
}
