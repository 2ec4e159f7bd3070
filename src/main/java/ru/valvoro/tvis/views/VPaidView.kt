/*
 * Hosts a VPAID ad creative in an Android WebView and bridges it to the host player. prepare()
 * reads the model, reports the frame size, builds and attaches the WebView, and loads generated
 * HTML around the creative URL. When a JS creative finishes loading, startJs() gets the ad object
 * and calls initAd. The creative then reports back through two JavaScript interfaces: this view
 * and a VPaidEventController. Those callbacks update the playing state, fire VAST tracking URLs on
 * the IO dispatcher and notify listeners through multicast. play() must come after prepare(); it
 * suspends in a per-second countdown on timer that many callbacks end by setting timer to zero,
 * and release() tears everything down.
 */
package ru.valvoro.tvis.views

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.annotation.RequiresApi

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ru.valvoro.tvis.adstate.AdMeta
import ru.valvoro.tvis.adstate.VastAdMeta
import ru.valvoro.core.MulticastDelegate
import ru.valvoro.ctc_android_adsdk.view.VPaidEventControllerKt.jsNsVpaidEvents
import ru.valvoro.ctc_android_adsdk.view.VPaidViewKt.jsNsVpaidView
import ru.valvoro.ctc_android_adsdk.view.VPaidViewKt.vpaidJsVar
import ru.valvoro.tvis.extensions.executeJs
import ru.valvoro.tvis.extensions.prepareUrl
import ru.valvoro.tvis.interfaces.AdView
import ru.valvoro.tvis.models.Extension
import ru.valvoro.tvis.models.FileType
import ru.valvoro.tvis.models.GeneralNonLinearAdsError
import ru.valvoro.tvis.models.GeneralVpaidError
import ru.valvoro.tvis.models.TrackingEvent
import ru.valvoro.tvis.models.UnableFetchNonLinearAds
import ru.valvoro.tvis.models.UndefinedVastError
import ru.valvoro.tvis.models.VPAIDEvents
import ru.valvoro.tvis.models.VPaidModel
import ru.valvoro.tvis.settings.ComplexSettings

@SuppressLint("ViewConstructor")
class VPaidView(context: Context) : FrameLayout(context), AdView, VPaidEventListener,
    CoroutineScope {
    /**
     * A supervisor job lets one failed tracking coroutine fail without cancelling the others, and
     * release() cancels them all at once.
     */
    private val job: CompletableJob = SupervisorJob()
    /**
     * Coroutines launched without an explicit dispatcher, such as the error tracking launches, run
     * on the main thread; hitUrl moves its requests to IO itself.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job
    /**
     * Receives start, finish and error notifications for this view.
     */
    override var multicast: MulticastDelegate<AdViewListener> = MulticastDelegate()
    @Suppress("MemberVisibilityCanPrivate")
    var settings: ComplexSettings? = null

    /**
     * Assigned only in prepare(); any WebView callback or public call that reaches it before a
     * successful prepare() throws UninitializedPropertyAccessException.
     */
    private lateinit var model: VPaidModel

    /**
     * Seconds left for setupCountdown; the loop ends only when this reaches exactly zero, which
     * close, skip, stop, user close, errors and releaseCountdown all force.
     */
    private var timer: Int = 10
    /**
     * Offset that turns wall-clock time into the player position: setMediaPlayHead(5000) at time
     * 100000 stores 95000, so getMediaPlayHead at time 101000 returns 6000.
     */
    private var mediaPlayHeadDelta: Long = 0
    /**
     * isLoaded and isNeedToPlay together make sure startAd is sent whichever of onAdLoaded and
     * play() arrives second.
     */
    private var isLoaded = false
    private var isNeedToPlay = false
    /**
     * -1 is neither above nor equal to zero, so the first volume report only records a value and
     * never counts as a mute or an unmute.
     */
    private var lastVolume = -1.0
    /**
     * Set when window focus is lost during playback and consumed by the next onAttachedToWindow,
     * which sends the pause.
     */
    private var needsToBePaused = false
    private var isPlaying = false
    /**
     * Comes from the TVISDisplayLongTime extension. When true, isPlaying and the start and finish
     * notifications follow interactive show and hide instead of pause, play and start events.
     */
    private var isLongTimeCreative = false

    private lateinit var webView: WebView

    private lateinit var eventController: VPaidEventController
    /**
     * Maps VPAID event names to VAST tracking events; track() uses it only to find the tracking
     * type.
     */
    private lateinit var vastEventMap: Map<String, TrackingEvent>

    /**
     * Taking focus here lets onKeyDown receive remote-control keys.
     */
    init {
        isFocusableInTouchMode = true
        requestFocus()
    }

    /**
     * Zeroing the timer makes setupCountdown return on its next check, which ends the suspended
     * play().
     */
    private fun close() {
        timer = 0
    }

    /**
     * Builds the map by folding over the list and skipping null events and types with no VPAID
     * counterpart. If two events share a type, the later one wins, which does not matter because
     * track() fires every event of that type anyway.
     */
    private fun generateTrackingEventMap(events: List<TrackingEvent?>): Map<String, TrackingEvent> {
        return events.fold(mutableMapOf<String, TrackingEvent>()) { map, event ->
            val vpaidEvent = when (event?.type) {
                TrackingEvent.EventType.creativeView -> VPAIDEvents.AD_STARTED
                TrackingEvent.EventType.skip -> VPAIDEvents.AD_SKIPPED
                TrackingEvent.EventType.start -> VPAIDEvents.AD_VIDEO_START
                TrackingEvent.EventType.firstQuartile -> VPAIDEvents.AD_VIDEO_FIRST_QUARTILE
                TrackingEvent.EventType.midpoint -> VPAIDEvents.AD_VIDEO_MID_POINT
                TrackingEvent.EventType.thirdQuartile -> VPAIDEvents.AD_VIDEO_THIRD_QUARTILE
                TrackingEvent.EventType.complete -> VPAIDEvents.AD_VIDEO_COMPLETE
                TrackingEvent.EventType.acceptInvitation -> VPAIDEvents.AD_USER_ACCEPT_INVITATION
                TrackingEvent.EventType.collapse -> VPAIDEvents.AD_USER_MINIMIZE
                TrackingEvent.EventType.close -> VPAIDEvents.AD_USER_CLOSE
                TrackingEvent.EventType.pause -> VPAIDEvents.AD_PAUSED
                TrackingEvent.EventType.resume -> VPAIDEvents.AD_PLAYING
                TrackingEvent.EventType.mute -> VPAIDEvents.AD_MUTE
                TrackingEvent.EventType.unmute -> VPAIDEvents.AD_UNMUTE
                else -> null
            } ?: return@fold map
            map[vpaidEvent] = event ?: return@fold map
            map
        }.toMap()
    }

    /**
     * Fills the mustache placeholders from settings before parsing; the request itself runs in
     * this view's scope on IO, so release() cancels requests still pending.
     */
    private fun hitUrl(uri: Uri) {
        val url = Uri.parse(uri.toString().prepareUrl(settings?.valuesForMustaches))
        launch(Dispatchers.IO) {
            touchPreparedUri(url)
        }
    }

    /**
     * Returns false when there are no settings, no activity provider, or the provided context is
     * not an Activity.
     */
    private fun isWindowShown(): Boolean {
        val activity = settings?.activityContext?.invoke() as? Activity
        return activity?.window?.decorView?.isShown ?: false
    }

    /**
     * Fires the AddClick extension URLs and all click-tracking URLs before opening the link. A
     * host-supplied showUrlHandler takes the URL if present; otherwise an ACTION_VIEW intent is
     * used. If no app can handle that intent, the method returns before the close-or-pause step.
     */
    private fun openLink(uri: Uri) {
        model.extensions.filterIsInstance<Extension.AddClick>().forEach {
            hitUrl(it.value)
        }
        model.videoClicksTracking.filterNotNull().forEach {
            hitUrl(it)
        }
        settings?.showUrlHandler?.invoke(uri.toString()) ?: run {
            Intent().apply {
                action = Intent.ACTION_VIEW
                data = uri
                if (resolveActivity(context.packageManager) == null) return
            }.also {
                context.startActivity(it)
            }
        }
        // A CloseAct value of true ends the countdown and stops the ad. A false value, or no
        // CloseAct extension at all, only pauses it.
        model.extensions.filterIsInstance<Extension.CloseAct>().firstOrNull()?.value?.let { closeAct ->
            if (closeAct) {
                close()
                stop()
            } else {
                pause()
            }
        } ?: run {
            pause()
        }
    }

    /**
     * The JS variable used here is assigned in startJs, so these commands only reach the creative
     * after a JS creative has started.
     */
    private fun pause() {
        webView.executeJs("$vpaidJsVar.pauseAd()")
    }

    /**
     * Must run before addView and before the page loads. It creates eventController bound to the
     * new WebView and exposes both objects to page scripts under their namespaces. Page scripts
     * can then call getMediaPlayHead, onAdExpanded, onAdRemainingTimeChanged and onVolumeData.
     */
    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun prepareWebView() {
        webView = WebView(context).apply {
            setBackgroundColor(Color.TRANSPARENT)

            setLayerType(View.LAYER_TYPE_HARDWARE, null)

            eventController = VPaidEventController(this, this@VPaidView)

            addJavascriptInterface(this@VPaidView, jsNsVpaidView)
            addJavascriptInterface(eventController, jsNsVpaidEvents)

            // Every layout change re-sends the slot size to scalable creatives.
            addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                resizeContainer()
            }

            webChromeClient = VPaidWebChromeClient()

            // Together with LOAD_NO_CACHE below, this makes the creative load from the network
            // each time.
            clearCache(true)
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            isFocusable = true
            isFocusableInTouchMode = true
            isScrollContainer = false
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            setInitialScale(1)
            id = Math.random().toInt()

            // Qualified with this@VPaidView because inside apply a bare webViewClient would name
            // the WebView's own property.
            webViewClient = this@VPaidView.webViewClient
            // While the ad is not playing, a touch sends resumeAd and is consumed. isPlaying
            // changes only when onAdPlaying arrives later, so that same touch never reaches the
            // page. During playback the touch passes through so the creative receives clicks.
            setOnTouchListener { _, _ ->
                if (!isPlaying) {
                    resume()
                }
                return@setOnTouchListener if (!isPlaying) true else false
            }

            settings.apply {
                javaScriptEnabled = true

                // Autoplay without a gesture matches the videoSlotCanAutoPlay flag that startJs
                // passes to the creative.
                mediaPlaybackRequiresUserGesture = false
                allowUniversalAccessFromFileURLs = true
                allowFileAccessFromFileURLs = true
                loadWithOverviewMode = true
                useWideViewPort = true
                cacheMode = WebSettings.LOAD_NO_CACHE
                setSupportZoom(false)
                domStorageEnabled = true
                allowFileAccess = true
                allowContentAccess = true
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

                mediaPlaybackRequiresUserGesture = false
            }
        }
    }

    /**
     * Applies only to scalable models and sends the current client size of #vpaid-slot with view
     * mode "normal". It is called after initAd, on layout changes and after expand or collapse.
     */
    private fun resizeContainer() {
        if (model.scalable) {
            """
                if ($vpaidJsVar) {
                    var box = document.querySelector('#vpaid-slot');
                    $vpaidJsVar.resizeAd(box.clientWidth, box.clientHeight, "normal");
                }
            """.trimIndent().also {
                webView.executeJs(it)
            }
        }
    }

    private fun resume() {
        webView.executeJs("$vpaidJsVar.resumeAd()")
    }

    /**
     * Pauses first, then waits for the host's confirmation: true opens the link and false resumes.
     * Without settings or a confirmation handler, the ad stays paused and nothing opens.
     */
    private fun showDialog(uri: Uri) {
        pause()
        settings?.apply {
            adShowConfirmation?.invoke {
                when {
                    it -> openLink(uri)
                    else -> resume()
                }
            }
        }
    }

    /**
     * Runs only from onPageFinished for JS creatives. The order is required: the ad object is
     * taken from window.getVPAIDAd, which the loaded creative script supplies. Events are
     * registered before initAd so that AdLoaded is caught. creativeData, getMediaPlayHead and
     * environmentVars are declared before initAd uses them.
     */
    private fun startJs() {
        webView.executeJs("$vpaidJsVar = window.getVPAIDAd()")
        eventController.registerEvents()
        """var creativeData = { AdParameters: '${escapeJsString(model.params.filter { it != ' ' && it != '\n' && it != '\t' })}'}""".also {
            webView.executeJs(it)
        }
        """
            window.getMediaPlayHead = function() { 
                return $jsNsVpaidView.getMediaPlayHead(); 
            };
            """.also {
            webView.executeJs(it)
        }
        """
            var environmentVars = { 
                slot: document.getElementById('vpaid-slot'),
                videoSlot: document.getElementById('video-slot'),
                videoSlotCanAutoPlay: true,
                mediaplayheadUpdateCallback: window.getMediaPlayHead
            };""".also {
            webView.executeJs(it)
        }
        """
            $vpaidJsVar.initAd(
                ${model.width}, 
                ${model.height}, 
                "${model.vpaidViewMode.value}", 
                ${model.bitrate}, 
                creativeData, 
                environmentVars
            );
        """.trimIndent().also {
            webView.executeJs(it)
        }

        resizeContainer()

    }

    private fun stop() {
        webView.executeJs("$vpaidJsVar.stopAd()")
    }

    private fun escapeJsString(value: String): String {
        val builder = StringBuilder(value.length)
        for (c in value) {
            when (c) {
                '\\' -> builder.append("\\\\")
                '\'' -> builder.append("\\'")
                '"' -> builder.append("\\\"")
                '\r' -> builder.append("\\r")
                '\n' -> builder.append("\\n")
                '\u2028' -> builder.append("\\u2028")
                '\u2029' -> builder.append("\\u2029")
                '<' -> builder.append("\\u003C")
                else -> builder.append(c)
            }
        }
        return builder.toString()
    }

    /**
     * Unknown names do nothing; otherwise every tracking event of the matched type fires, so
     * duplicate entries of one type all send their URLs.
     */
    private fun track(eventType: String) {
        vastEventMap[eventType]?.type?.also { type ->
            model.trackingEvents
                .filter { it?.type == type }
                .mapNotNull { Uri.parse(it?.trackUrl) }
                .forEach { hitUrl(it) }
        }
    }

    // The creative is embedded only when its URL is https and contains URL-safe characters only
    fun generateHTML(model: VPaidModel): String {
        val params = model.parameters.firstOrNull()
        val urlCharsRegex = Regex("[a-zA-Z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=]")
        val trimmedUrl = params?.url.toString().trim()
        var content = ""
        val invalidChars = urlCharsRegex.replace(trimmedUrl, "")
        val scheme = Uri.parse(params?.url).scheme
        if (scheme?.trim() == "https" && invalidChars.isEmpty() && params != null) {
            // Each file type becomes the matching element placed inside #vpaid-slot; only JS
            // creatives are driven further through startJs.
            content = when (params.fileType) {
                FileType.JS -> "<script src=\"${params.url.trim()}\"></script>"
                FileType.VIDEO -> "<video autoplay><source src=\"${params.url.trim()}\"></video>"
                FileType.IMAGE -> "<img src=\"${params.url.trim()}\"/>"
                FileType.HTML -> "<iframe id=\"iframe-slot\" src=\"${params.url.trim()}\"></iframe>"
                else -> ""
            }
        }
        // Both slots fill the viewport and sit at the top-left corner; their ids are what startJs
        // passes as slot and videoSlot and what resizeContainer measures.
        return """
        <html>
            <head>
                <meta name="viewport" content="
                    width=device-width
                    height=device-height
                    initial-scale=1.0, 
                    minimum-scale=1.0, 
                    maximum-scale=1.0, 
                    user-scalable=no"></meta>
                <style>
                    html {
                        display: block;
                        overflow: hidden;
                        margin: 0;
                        padding: 0;
                        width: 100vw !important;
                        height: 100vh !important;
                    }
                    body {
                        display: block;
                        overflow: hidden;
                        position: relative;
                        width: 100vw !important;
                        height: 100vh !important;
                        outline: 10px solid #666;
                        margin: 0;
                        padding: 0;
                    }
                    #vpaid-slot {
                        display: block;
                        overflow: hidden;
                        margin: 0 !important;
                        padding: 0 !important;
                        width: 100vw !important;
                        height: 100vh !important;
                        position: absolute;
                        top: 0vh !important;
                        left: 0 !important;
                    }
                    
                    #video-slot {
                        display: block;
                        overflow: hidden;
                        margin: 0 !important;
                        padding: 0 !important;
                        width: 100vw !important;
                        height: 100vh !important;
                        position: absolute;
                        top: 0vh !important;
                        left: 0 !important;
                    }
                    
                    .valvoro-expanded {
                        width: 100vw !important;
                        height: 100vh !important;
                        position: absolute;
                        top: 0 !important;
                        left: 0 !important;
                    }
                    
                    #iframe-slot {
                        width: 100%;
                        height: 100%
                    }
                    
                </style>
            </head>
            <body>
                <video id="video-slot"></video>
                <div id="vpaid-slot">
                    $content
                </div>
            </body>
        </html>
    """
    }

    /**
     * Every navigation the page attempts becomes a confirmation dialog instead of loading inside
     * the view.
     */
    private val webViewClient = object : WebViewClient() {
        // Once set, this flag is never cleared, so onPageFinished never again starts the JS
        // creative for this view.
        var isRedirect: Boolean = false

        // Used on API levels that predate the request-based overload; both overloads behave the
        // same way.
        @Deprecated("Deprecated api")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val uri = Uri.parse(url)
            showDialog(uri)
            isRedirect = true
            return true
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            val url = request.url
            showDialog(url)
            isRedirect = true
            return true
        }

        // Only the JS file type needs an explicit start; video, image and HTML creatives run from
        // the markup alone.
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (isRedirect) return
            when (model.parameters.firstOrNull()?.fileType) {
                FileType.JS -> startJs()
                else -> return
            }
        }

        // Reacts only when the failing request is the creative URL itself; errors from other
        // subresources are ignored. It reports the error to the VAST listener and view listeners
        // and zeroes the timer, which ends play().
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse
        ) {
            // A model without parameters gives a null URL here; the parse failure path simply
            // returns.
            val src = try {
                Uri.parse(model.parameters.firstOrNull()?.url)
            } catch (e: Exception) {
                return
            }
            val isRequestSource = request?.url == src
            if (!isRequestSource) return

            launch { trackUnableFetchNonLinearAds() }
            settings?.vastProcessingListener?.onAdError(UnableFetchNonLinearAds())
            multicast { onAdError(this@VPaidView) }
            timer = 0
        }

        // Favicon failures are skipped. Other failures are classified by their description text: a
        // refused connection is a general VPAID error, an ORB block is an undefined VAST error and
        // anything else is unable-to-fetch. Unlike the HTTP error path, this path neither notifies
        // the view listeners nor zeroes the timer.
        @RequiresApi(Build.VERSION_CODES.M)
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            if (request?.url.toString().endsWith("/favicon.ico")) return
            val isConnectionRefused = error?.description.toString() == "net::ERR_CONNECTION_REFUSED"
            when {
                isConnectionRefused -> {
                    launch { trackGeneralVpaidError() }
                    settings?.vastProcessingListener?.onAdError(GeneralVpaidError())
                }
                else -> {
                    val isBlockedByOrb = error?.description.toString() == "net::ERR_BLOCKED_BY_ORB"
                    if (isBlockedByOrb) {
                        launch { trackUndefinedVastError() }
                        settings?.vastProcessingListener?.onAdError(UndefinedVastError())
                    } else {
                        launch { trackUnableFetchNonLinearAds() }
                        settings?.vastProcessingListener?.onAdError(UnableFetchNonLinearAds())
                    }
                }
            }
        }
    }

    // region Javascript Interface Implementation
    @SuppressWarnings("Unused")
    @JavascriptInterface
    fun getMediaPlayHead(): Long {
        // Called from page JavaScript through the player-position callback set up in startJs.
        return System.currentTimeMillis() - mediaPlayHeadDelta
    }
    // endregion

    // region VPAID Events
    override suspend fun getMeta(): AdMeta? {
        // The Exclusive extension marks the ad as one that should play while audio is playing; it
        // defaults to false.
        val shouldBePlayedWhenAudioPlaying = model.extensions.filterIsInstance<Extension.Exclusive>().firstOrNull()?.value ?: false
        return VastAdMeta(shouldBePlayedWhenAudioPlaying)
    }

    /**
     * Acts only when the creative asks to open a browser. It accepts the URL unless it is null,
     * empty or the literal text "undefined", and otherwise falls back to the first video click. A
     * null click URL there becomes an empty Uri.
     */
    override fun onAdClickThru(url: String?, id: String?, isOpenBrowser: Boolean) {
        if (isOpenBrowser) {
            if (url != "undefined" && url != null && url.isNotEmpty()) {
                Uri.parse(url).let { showDialog(it) }
            } else {
                if (model.videoClicks.isNotEmpty()) {
                    val uri = model.videoClicks.first()?.clickUrl ?: Uri.parse("")
                    showDialog(uri)
                }
            }
        }
    }

    /**
     * Asks the creative for its remaining time and routes the answer back through
     * onAdRemainingTimeChanged, which updates the countdown.
     */
    override fun onAdDurationChange() {
        "$jsNsVpaidView.onAdRemainingTimeChanged($vpaidJsVar.getAdRemainingTime())".also {
            webView.executeJs(it)
        }
    }

    /**
     * Tracks the error, reports it to both listener kinds and zeroes the timer so that play()
     * returns.
     */
    override fun onAdError() {
        launch { trackGeneralNonLinearAdsError() }
        settings?.vastProcessingListener?.onAdError(GeneralNonLinearAdsError())
        multicast { onAdError(this@VPaidView) }
        timer = 0
    }

    @Suppress("Unused")
    @JavascriptInterface
    fun onAdExpanded(getExpanded: Boolean) {
        // The expanded state reads the Expanded extensions and the collapsed state the plain ones.
        // Missing values fall back to a full-size frame: 100 percent width and height at left 0
        // and top 0.
        if (getExpanded) {
            settings?.vastTrackingListener?.onExpanded()

            val frameWidthInPercentsExtension =
                model.extensions.filterIsInstance<Extension.TVISIFrameExpandedWidthInPlayerPercents>()
                    .firstOrNull()
            val frameWidthInPercentsValue = frameWidthInPercentsExtension?.value ?: 100.0

            val frameHeightInPercentsExtension =
                model.extensions.filterIsInstance<Extension.TVISIFrameExpandedHeightInPlayerPercents>()
                    .firstOrNull()
            val frameHeightInPercentsValue = frameHeightInPercentsExtension?.value ?: 100.0

            val frameTopInPercentsExtension =
                model.extensions.filterIsInstance<Extension.TVISIFrameExpandedTopInPlayerPercents>()
                    .firstOrNull()
            val frameTopInPercentsValue = frameTopInPercentsExtension?.value ?: 0.0

            val frameLeftInPercentsExtension =
                model.extensions.filterIsInstance<Extension.TVISIFrameExpandedLeftInPlayerPercents>()
                    .firstOrNull()
            val frameLeftInPercentsValue = frameLeftInPercentsExtension?.value ?: 0.0

            settings?.vastTrackingListener?.apply {
                onSizeChanged(
                    frameLeftInPercentsValue,
                    frameTopInPercentsValue,
                    frameWidthInPercentsValue,
                    frameHeightInPercentsValue
                )
            }
        } else {

            val frameWidthInPercentsExtension =
                model.extensions.filterIsInstance<Extension.TVISIFrameWidthInPlayerPercents>()
                    .firstOrNull()
            val frameWidthInPercentsValue = frameWidthInPercentsExtension?.value ?: 100.0

            val frameHeightInPercentsExtension =
                model.extensions.filterIsInstance<Extension.TVISIFrameHeightInPlayerPercents>()
                    .firstOrNull()
            val frameHeightInPercentsValue = frameHeightInPercentsExtension?.value ?: 100.0

            val frameTopInPercentsExtension =
                model.extensions.filterIsInstance<Extension.TVISIFrameTopInPlayerPercents>()
                    .firstOrNull()
            val frameTopInPercentsValue = frameTopInPercentsExtension?.value ?: 0.0

            val frameLeftInPercentsExtension =
                model.extensions.filterIsInstance<Extension.TVISIFrameLeftInPlayerPercents>()
                    .firstOrNull()
            val frameLeftInPercentsValue = frameLeftInPercentsExtension?.value ?: 0.0

            settings?.vastTrackingListener?.apply {
                onSizeChanged(
                    frameLeftInPercentsValue,
                    frameTopInPercentsValue,
                    frameWidthInPercentsValue,
                    frameHeightInPercentsValue
                )
            }
        }
        // The frame size may have changed, so the slot size is sent to scalable creatives again.
        resizeContainer()
    }

    /**
     * Round trip: getAdExpanded is read in JS and passed to onAdExpanded on this object.
     */
    override fun onAdExpandedChange() {
        "$jsNsVpaidView.onAdExpanded($vpaidJsVar.getAdExpanded())".also {
            webView.executeJs(it)
        }
        track("onAdExpandedChange")
    }

    /**
     * Fires the CustomTracking extension URLs and then every impression URL.
     */
    override fun onAdImpression() {
        val urls = model.extensions.mapNotNull { (it as? Extension.CustomTracking)?.value }
            .plus(model.impressions.mapNotNull { Uri.parse(it) })
        urls.forEach { hitUrl(it) }
    }

    override fun onAdInteractiveHide() {
        // The guard on isPlaying keeps repeated hide or show events from notifying twice.
        if (isLongTimeCreative && isPlaying) {
            isPlaying = false
            multicast { onAdFinished(this@VPaidView) }
        }
    }

    override fun onAdInteractiveShow() {
        if (isLongTimeCreative && !isPlaying) {
            isPlaying = true
            multicast { onAdStart(this@VPaidView) }
        }
    }

    /**
     * If play() has already been called, startAd is sent now; otherwise play() sends it later.
     */
    override fun onAdLoaded() {
        isLoaded = true
        if (isNeedToPlay) {
            "$vpaidJsVar.startAd()".also {
                webView.executeJs(it)
            }
        }
    }

    override fun onAdPaused() {
        if (!isLongTimeCreative) {
            isPlaying = false
        }
        track("AdPaused")
    }

    override fun onAdPlaying() {
        if (!isLongTimeCreative) {
            isPlaying = true
        }
        track("AdPlaying")
    }

    @Suppress("Unused")
    @JavascriptInterface
    fun onAdRemainingTimeChanged(timeLeft: Int) {
        // The creative reports -1 when its remaining time is unknown, and the current countdown is
        // then kept.
        if (timeLeft == -1) return
        timer = timeLeft
    }

    /**
     * Fires the SkipAd extension URLs, then the skip tracking, then ends the countdown.
     */
    override fun onAdSkipped() {
        model.extensions.filterIsInstance<Extension.SkipAd>()
            .forEach { extension ->
                extension.value?.let { uri -> hitUrl(uri) }
            }
        track("AdSkipped")
        timer = 0
    }

    /**
     * If the host window is not visible the ad is paused at once. The volume is requested so that
     * lastVolume starts from the creative's real value.
     */
    override fun onAdStarted() {
        if (!isLongTimeCreative) {
            isPlaying = true
        }
        if (!isWindowShown()) {
            pause()
        }
        "$jsNsVpaidView.onVolumeData($vpaidJsVar.getAdVolume())".also {
            webView.executeJs(it)
        }
        track("AdStarted")
    }

    override fun onAdStopped() {
        timer = 0
    }

    override fun onAdUserAcceptInvitation() {
        track("AdUserAcceptInvitation")
    }

    override fun onAdUserClose() {
        track("AdUserClose")
        timer = 0
    }

    override fun onAdUserMinimize() {
        track("AdUserMinimize")
    }

    /**
     * Notifies the finish before tracking completion; the countdown is left running.
     */
    override fun onAdVideoComplete() {
        multicast { onAdFinished(this@VPaidView) }
        track("AdVideoComplete")
    }

    override fun onAdVideoFirstQuartile() {
        track("AdVideoFirstQuartile")
    }

    override fun onAdVideoMidPoint() {
        track("AdVideoMidPoint")
    }

    override fun onAdVideoThirdQuartile() {
        track("AdVideoThirdQuartile")
    }

    override fun onAdVolumeChange() {
        "$jsNsVpaidView.onVolumeData($vpaidJsVar.getAdVolume())".also {
            webView.executeJs(it)
        }
    }

    /**
     * Sends the pause that was deferred when focus was lost during playback.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (needsToBePaused) {
            pause()
            needsToBePaused = false
        }
    }

    /**
     * The D-pad center key moves focus into the WebView so the creative can receive remote input;
     * the key is still passed on to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER -> webView.requestFocus()
        }
        return super.onKeyDown(keyCode, event)
    }

    @Suppress("Unused")
    @JavascriptInterface
    fun onVolumeData(value: Double) {
        // Tracks only transitions: 0.5 then 0.0 fires AdMute, 0.0 then 0.3 fires AdUnMute, and 0.5
        // then 0.7 fires nothing.
        if (lastVolume > 0.0 && value == 0.0) {
            track("AdMute")
        }
        if (lastVolume == 0.0 && value > 0.0) {
            track("AdUnMute")
        }
        lastVolume = value
    }

    /**
     * Losing focus while playing only marks a deferred pause. Regaining focus always sends
     * resumeAd, even if the ad was not playing before.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (!hasWindowFocus && isPlaying) {
            needsToBePaused = true
        }
        if (hasWindowFocus) {
            resume()
        }
    }
    // endregion

    /**
     * Инициализация UI из VPaid урла
     */
    override fun prepare(model: kotlin.Any?, settings: ComplexSettings) {
        // Anything other than a VPaidModel returns silently, leaving the WebView and event map
        // unset; release() guards for that case.
        this.model = model as? VPaidModel ?: return

        this.settings = settings

        isLongTimeCreative = this.model.extensions.filterIsInstance<Extension.TVISDisplayLongTime>()
            .firstOrNull()?.value ?: false

        val frameWidthInPercentsExtension =
            this.model.extensions.filterIsInstance<Extension.TVISIFrameWidthInPlayerPercents>()
                .firstOrNull()
        val frameWidthInPercentsValue = frameWidthInPercentsExtension?.value ?: 100.0

        val frameHeightInPercentsExtension =
            this.model.extensions.filterIsInstance<Extension.TVISIFrameHeightInPlayerPercents>()
                .firstOrNull()
        val frameHeightInPercentsValue = frameHeightInPercentsExtension?.value ?: 100.0

        val frameTopInPercentsExtension =
            this.model.extensions.filterIsInstance<Extension.TVISIFrameTopInPlayerPercents>()
                .firstOrNull()
        val frameTopInPercentsValue = frameTopInPercentsExtension?.value ?: 0.0

        val frameLeftInPercentsExtension =
            this.model.extensions.filterIsInstance<Extension.TVISIFrameLeftInPlayerPercents>()
                .firstOrNull()
        val frameLeftInPercentsValue = frameLeftInPercentsExtension?.value ?: 0.0

        // The initial frame always uses the non-expanded extensions, with full size at the origin
        // as the default.
        this.settings?.vastTrackingListener?.apply {
            onSizeChanged(
                frameLeftInPercentsValue,
                frameTopInPercentsValue,
                frameWidthInPercentsValue,
                frameHeightInPercentsValue
            )
        }

        // The countdown starts from the model's minimum suggested duration until the creative
        // reports its own remaining time.
        timer = this.model.minSuggestedDuration

        // Built before the page loads so that tracking callbacks can find their events.
        vastEventMap = generateTrackingEventMap(this.model.trackingEvents)

        prepareWebView()
        addView(webView)

        val html = generateHTML(this.model)
        webView.loadDataWithBaseURL("http://localhost/", html, "text/html", null, null)
    }

    override fun release() {
        // The WebView exists only if prepare() got past the model check.
        if (::webView.isInitialized) {
            webView.destroy()
        }
        // Cancels pending tracking requests and error launches started in this view's scope.
        coroutineContext.cancel()
    }

    /**
     * Lets the host end the countdown, and with it a suspended play().
     */
    fun releaseCountdown() {
        timer = 0
    }

    /**
     * Notifies the start, sends startAd if the creative has loaded, then suspends in the
     * countdown. playBothTypes and playIFrame are therefore notified only after the timer reaches
     * zero.
     */
    override suspend fun play() {
        multicast { onTvisStart(this@VPaidView) }
        if (!isLongTimeCreative) {
            multicast { onAdStart(this@VPaidView) }
        }
        isNeedToPlay = true
        if (isLoaded) {
            "$vpaidJsVar.startAd()".also {
                webView.executeJs(it)
            }
        }
        setupCountdown()
        if (!isLongTimeCreative) {
            multicast { playBothTypes(this@VPaidView) }
        }
        multicast { playIFrame(this@VPaidView) }
    }

    override suspend fun setMediaPlayHead(ms: Long) {
        // Stores the offset that getMediaPlayHead subtracts; see mediaPlayHeadDelta.
        mediaPlayHeadDelta = System.currentTimeMillis() - ms
    }

    // Таймер, выполняющий декремент секунды в цикле
    suspend fun setupCountdown() {
        // With timer 3 the loop decrements to 2, 1 and 0, waiting a second after each step, and
        // then returns, about three seconds in all. A negative timer is never decremented, so the
        // loop continues until another path sets the timer to zero.
        while (true) {
            if (timer == 0) return
            if (timer > 0) timer -= 1
            delay(1000)
        }
    }
}
