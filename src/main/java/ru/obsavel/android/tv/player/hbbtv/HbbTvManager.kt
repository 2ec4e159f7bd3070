/*
 * Runs an HbbTV interactive page in a WebView laid over the video and decides, from settings and
 * the current schedule item, whether it should be loaded. attach() collects a schedule flow, and
 * each emission goes through evaluateAndApply, which picks a Show or Hide action. applyAction()
 * then either loads a local host page that wraps the target URL or tears the page down. Page loads
 * are guarded by a 30-second timeout and by the SSL and main-frame error callbacks. The page talks
 * back through a "WebView" message listener: "ready" starts the one-second time ticker and
 * schedules the key catalog, "requestKeys" sets which keys sendKeyEvent forwards, and control
 * messages resize the container or reorder it against the video view. isShowing, currentUrl,
 * activeKeys and the handler runnables are shared mutable state across all of these paths.
 */
package ru.obsavel.android.tv.player.hbbtv

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf

import org.json.JSONObject

import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState

/**
 * Owns the WebView and its container for its whole life. destroy() calls webView.destroy(), so an
 * instance cannot show anything again after that.
 */
class HbbTvManager(
    private val webView: WebView,
    private val container: FrameLayout,
    private val scope: CoroutineScope,
    private val settings: SettingsRepository
) {
    private val tag = "HbbTvManager"

    /**
     * Produced by evaluateAndApply or passed straight to applyAction. The reason string labels the
     * cause, and "test_mode" also suppresses the analytics event in showInteractive.
     */
    sealed class Action {
        data class Show(val url: String, val reason: String) : Action()
        data class Hide(val reason: String) : Action()
    }

    /**
     * Visibility of the HBBTV interactive overlay.
     */
    private val _isInteractiveVisible = MutableStateFlow(false)
    /**
     * Changes only through setInteractiveVisible, which ignores repeated values, so collectors see
     * only real transitions.
     */
    val isInteractiveVisible: StateFlow<Boolean> = _isInteractiveVisible.asStateFlow()

    /** Keys currently handled by the HbbTV content (from `requestKeys`). */
    private val activeKeys = mutableSetOf<String>()

    /**
     * Set by showInteractive and cleared by destroyInteractive and destroy, but not by pause.
     * onPageFinished uses it to decide whether a finished load should make the overlay visible.
     */
    private var isShowing = false
    private var currentUrl: String? = null
    private var debug: Boolean = false

    /**
     * The timeout, the time ticker and the delayed sendKeys are all posted here, so they run on
     * the UI thread, where WebView calls are allowed.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Timeout for page loading; on expiry the interactive is destroyed.
    private var timeoutRunnable: Runnable? = null

    // Periodic timeSync ticker.
    private var timeTickRunnable: Runnable? = null

    /**
     * Chosen once at construction, so changing the test setting later does not swap the provider,
     * even though evaluateAndApply reads the setting anew on each emission.
     */
    private val timeProvider: HbbTvTimeProvider =
        if (settings.isTestInteractiveEnabled()) TestTimeProvider() else WallClockTimeProvider()

    /**
     * Joins the last five digits of the current millis with the last four characters of hashCode.
     * For example, 1234567890 ms and hash 305419896 give "67890-9896".
     */
    private val sessionId: String =
        (System.currentTimeMillis() % 100_000).toString() + "-" + hashCode().toString().takeLast(4)

    /**
     * Wall-clock time of the last real visibility change; only setInteractiveVisible writes it.
     */
    private var lastInteractiveTransitionMs: Long = 0L

    /**
     * Kept so that a second attach() or destroy() can cancel the earlier collector.
     */
    private var observeJob: Job? = null

    init {
        val hasF0 = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_PROG_RED)
        val hasF1 = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_PROG_GREEN)
        val hasF2 = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_PROG_YELLOW)
        val hasF3 = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_PROG_BLUE)
        val hasEnter = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_DPAD_CENTER)
        val hasBack = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
        mapOf(
            "ColorF0Red" to hasF0,
            "ColorF1Green" to hasF1,
            "ColorF2Yellow" to hasF2,
            "ColorF3Blue" to hasF3,
            "Enter/OK" to hasEnter,
            "Back" to hasBack
        ).toString()
        // Runs during construction, before attach() can trigger the first loadUrl, so the clients
        // and the message listener are installed before any page loads.
        configureWebView()

        timeProvider::class.simpleName
        settings.isTestInteractiveEnabled()
        settings.isInteractiveEnabled()
        Integer.toHexString(webView.hashCode())
        Integer.toHexString(container.hashCode())
        container.visibility
    }

    /**
     * Cancels any earlier collector first, so only one flow drives the overlay. The default
     * flowOf(null) emits a single null, which ends in Hide("no_schedule") unless interactive is
     * disabled or test mode is on.
     */
    fun attach(scheduleFlow: Flow<ScheduleItem?> = flowOf(null)) {
        observeJob?.cancel()
        observeJob = scope.launch {
            scheduleFlow.collect { current ->
                evaluateAndApply(current)
            }
        }
    }

    /**
     * Unlike destroyInteractive, this neither loads about:blank nor resets isShowing. The
     * webView.onPause here is undone by webView.onResume in showInteractive.
     */
    fun pause() {
        cancelTimeout()
        cancelTimeTicker()
        webView.stopLoading()
        webView.onPause()
        // Pause hides the overlay and clears currentUrl, so a later Show for the same URL loads it
        // again.
        currentUrl = null
        container.visibility = View.GONE
        webView.clearFocus()
        setInteractiveVisible(false, reason = "pause")
    }

    /**
     * Cancels the collector first, so no later emission can call loadUrl on the destroyed WebView.
     */
    fun destroy() {
        observeJob?.cancel()

        cancelTimeout()
        cancelTimeTicker()

        webView.stopLoading()
        // Replaces the page before destroy so that its scripts and media stop.
        webView.loadUrl("about:blank")
        webView.clearFocus()
        webView.destroy()

        container.visibility = View.GONE
        setInteractiveVisible(false, reason = "destroyInteractive")

        isShowing = false
    }

    /**
     * JavaScript must be on because both the host page and the message bridge are scripts. Turning
     * off the gesture requirement lets page media start without a user tap.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        val ws = webView.settings
        ws.javaScriptEnabled = true
        ws.domStorageEnabled = true
        ws.mediaPlaybackRequiresUserGesture = false
        ws.javaScriptCanOpenWindowsAutomatically = true

        // Desktop Chrome user agent.
        ws.userAgentString =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 " +
                "(KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"

        val cookies = CookieManager.getInstance()
        cookies.setAcceptCookie(true)
        cookies.setAcceptThirdPartyCookies(webView, true)

        webView.webViewClient = object : WebViewClient() {
            // Returning false keeps every navigation inside this WebView instead of handing it to
            // another app.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean = false

            // Each page start re-arms a single 30-second timer; cancelling first keeps at most one
            // timeout pending. If onPageFinished does not arrive in time, the interactive is
            // destroyed.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                safeCall("onPageStarted") {
                    cancelTimeout()
                    timeoutRunnable = Runnable { destroyInteractive("timeout") }
                    mainHandler.postDelayed(timeoutRunnable!!, 30_000)
                }
            }

            // This also fires for the about:blank loaded by destroyInteractive, but isShowing is
            // false then, so the overlay stays hidden. In test mode, visibility waits for page
            // messages instead.
            override fun onPageFinished(view: WebView?, url: String?) {
                safeCall("onPageFinished") {
                    cancelTimeout()
                    // Outside test mode the overlay becomes visible once the page has loaded.
                    if (isShowing && timeProvider !is TestTimeProvider) {
                        setInteractiveVisible(true, reason = "onPageFinished")
                    }
                    // Diagnostics: log title, body text length and the application object.
                    val diag = "var b=document.body;var w=window;" +
                        "console.log('HBBTV_DIAG title='+document.title" +
                        "+' bodyLen='+(b?b.innerText.length:0)" +
                        "+' app='+(typeof w.application)" +
                        "+' appSP='+(w.application?w.application.servicepoint:'-'));"
                    // The output shows up only through onConsoleMessage, and only when debug is
                    // set.
                    webView.evaluateJavascript(diag, null)
                }
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                if (debug && url != null) {
                }
            }

            // SSL errors are never bypassed: cancel() aborts the load, and then the interactive is
            // torn down.
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                safeCall("onReceivedSslError") {
                    Log.w(tag, "onReceivedSslError: ${error?.primaryError}")
                    handler?.cancel()
                    destroyInteractive("ssl_error")
                }
            }

            // Only main-frame failures, or failures with a null request, destroy the interactive.
            // Subresource failures are logged and the page stays up.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                safeCall("onReceivedError") {
                    val reqUrl = request?.url?.toString() ?: "<no-url>"
                    val code = error?.errorCode ?: 0
                    val desc = error?.description?.toString() ?: "<no-desc>"
                    if (request != null && !request.isForMainFrame) {
                        Log.w(tag, "subresource error: code=$code desc=$desc url=$reqUrl")
                    } else {
                        Log.w(tag, "main frame error: code=$code desc=$desc url=$reqUrl")
                        destroyInteractive("load_error")
                    }
                }
            }

        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                if (consoleMessage == null) return false
                if (debug) {
                    val level = when (consoleMessage.messageLevel()) {
                        ConsoleMessage.MessageLevel.ERROR -> "E"
                        ConsoleMessage.MessageLevel.WARNING -> "W"
                        ConsoleMessage.MessageLevel.LOG -> "I"
                        else -> "D"
                    }
                    Log.println(
                        Log.DEBUG,
                        tag,
                        "console[$level] (${consoleMessage.lineNumber()}): ${consoleMessage.message()}"
                    )
                }
                return true
            }


            // A close request from the page ends the interactive the same way the back key does.
            override fun onCloseWindow(window: WebView?) {
                safeCall("onCloseWindow") {
                    destroyInteractive("iframe_close")
                }
            }
        }

        // WEB_MESSAGE_LISTENER bridge (window.WebView). If unsupported, only log it.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
            // Injects a script object named WebView only into frames whose origin matches
            // HbbTvConfig.ALLOWED_HBBTV_ORIGINS. Messages the page posts to it arrive here, and
            // messages with null data are dropped.
            WebViewCompat.addWebMessageListener(
                webView,
                "WebView",
                HbbTvConfig.ALLOWED_HBBTV_ORIGINS
            ) { _, message, _, _, _ ->
                val data = message.data ?: return@addWebMessageListener
                handleIframeMessage(data)
            }

        
        } else {
            // Without the bridge, "ready" and "requestKeys" never arrive, so the ticker never
            // starts and only onPageFinished can make the overlay visible.
            Log.w(tag, "WEB_MESSAGE_LISTENER not supported")
        }

        // Keep transparent to overlay video.
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT)
    }

    /**
     * The order of branches sets priority: the disabled setting beats test mode, and test mode
     * ignores the schedule entirely. For example, an item with isNow=true and
     * isInteractiveActive=false yields Hide("not_interactive").
     */
    private fun evaluateAndApply(current: ScheduleItem?) {
        val action = when {
            !settings.isInteractiveEnabled() ->
                Action.Hide("disabled_in_settings")

            settings.isTestInteractiveEnabled() ->
                Action.Show(
                    url = "https://hbbtv.interactive.example/integration/page?channel=100&vendor=demo&operator=demo&playlist=33680",
                    reason = "test_mode"
                )

            current == null ->
                Action.Hide("no_schedule")

            !current.isNow ->
                Action.Hide("dvr_past")

            !current.isInteractiveActive ->
                Action.Hide("not_interactive")

            else ->
                Action.Show(url = "https://static-hbb.channel.example/media/smart/", reason = "live")
        }

        val now = current?.isNow
        settings.isInteractiveEnabled()
        settings.isTestInteractiveEnabled()
        action::class.java.simpleName

        applyAction(action)
    }

    /**
     * This is public, so callers can drive the overlay directly. Hide is skipped only when nothing
     * is showing and no URL is loaded, which avoids a needless about:blank load. After pause(),
     * isShowing is still true, so Hide still runs destroyInteractive.
     */
    fun applyAction(action: Action) {
        action::class.java.simpleName

        when (action) {
            is Action.Show -> {
                val targetUrl = action.url
                // Show is a no-op while the same URL is already current, so repeated schedule
                // emissions do not reload the page; currentUrl is cleared by destroyInteractive
                // and pause.
                if (targetUrl == currentUrl) return
                showInteractive(targetUrl, reason = action.reason)
            }

            is Action.Hide -> {
                if (!isShowing && currentUrl == null) return

                destroyInteractive(action.reason)
            }
        }
    }

    /**
     * State is set before loadUrl so that onPageFinished for this load sees isShowing as true. The
     * container becomes VISIBLE at once, while isInteractiveVisible stays false until
     * onPageFinished (outside test mode) or a page message.
     */
    private fun showInteractive(url: String, reason: String) {
        // Test mode is not reported to analytics.
        if (reason != "test_mode") {
            Analytics.sendEvent(AnalyticsState.Player.Interactive)
        }

        isShowing = true
        currentUrl = url
        webView.onResume()
        container.visibility = View.VISIBLE

        val extraHeaders = mapOf(
            "Referer" to "https://static-hbb.channel.example/media/smart/"
        )

        // Local file:// host page loads the main HbbTV page inside an iframe/frame.
        val target = "file:///android_asset/hbbtv_host.html?src=" + Uri.encode(url)
        
        extraHeaders.toString()
        webView.loadUrl(target, extraHeaders)
    }

    /**
     * Resets state so the next Show loads again, but keeps the WebView alive and does not pause
     * it. activeKeys is left as it is; sendKeyEvent is still blocked because visibility turns
     * false here.
     */
    private fun destroyInteractive(reason: String) {

        cancelTimeout()
        cancelTimeTicker()

        webView.stopLoading()
        webView.loadUrl("about:blank")

        container.visibility = View.GONE

        currentUrl = null
        isShowing = false

        setInteractiveVisible(false, reason = "destroyInteractive_full")
    }

    /**
     * Catches any Throwable, Errors included, logs its class and message, and swallows it.
     * Callbacks, JSON parsing and script evaluation are wrapped so that one failure never reaches
     * the WebView or the handler.
     */
    private fun safeCall(name: String, block: () -> Unit) {
        try {
            block()
        } catch (t: Throwable) {
            Log.w(tag, "safeCall[$name] failed: ${t.javaClass.simpleName}: ${t.message}")
        }
    }

    /**
     * Malformed JSON throws inside safeCall and is only logged. A missing type reads as "", and
     * unknown types fall through the when and are ignored.
     */
    private fun handleIframeMessage(raw: String) {
        safeCall("handleIframeMessage") {
            val message = JSONObject(raw)
            val type = message.optString("type")
            when (type) {
                "ready" -> {
                    // Send the keys snapshot after a short delay.
                    mainHandler.postDelayed({ sendKeys() }, 1000)

                    // FOCUS CRITICAL: WebView must have input focus to receive keys.
                    webView.requestFocus()
                    // Every "ready" restarts the ticker from scratch, because startTimeTicker
                    // cancels the previous one first.
                    startTimeTicker()
                }
                "requestKeys" -> {
                    // Replaces the key set rather than merging into it. For example,
                    // ["VK_RED","","VK_RED"] leaves activeKeys as {VK_RED}. A missing or non-array
                    // "keys" yields an empty set.
                    val keys = message.optJSONArray("keys")
                    val set = mutableListOf<String>()
                    if (keys != null) {
                        for (i in 0 until keys.length()) {
                            val key = keys.optString(i)
                            if (key.isNotEmpty()) set.add(key)
                        }
                    }
                    activeKeys.clear()
                    activeKeys.addAll(set)
                    
                    // Show overlay if it's not visible yet and we have active keys
                    if (activeKeys.isNotEmpty()) {
                        if (!_isInteractiveVisible.value) {
                            setInteractiveVisible(true, reason = "requestKeys:nonEmpty")
                        }
                        activeKeys.toString()
                        // Ensure iframe has focus.
                        webView.requestFocus()
                    } else {
                        // With no keys requested, focus goes back to the app and the overlay is
                        // marked hidden.
                        webView.clearFocus()
                        setInteractiveVisible(false, reason = "requestKeys:empty")
                    }
                }
                "video.resize", "video.level", "frame.resize", "interactive" -> {
                    handleIframeControl(message)
                }
                "video.play", "video.pause" -> {
                    // Ignored.
                }
                "key" -> {
                    // Only back keys close the interactive.
                    val key = message.optString("key")
                    val code = message.optInt("code", -1)
                    // Only these two names count as back; any other key message does nothing.
                    if (key == "Escape" || key == "XF86Back") {
                        destroyInteractive("iframe_key_back")
                    }
                }
            }
        }
    }

    private fun handleIframeControl(msg: JSONObject) {
        val type = msg.optString("type")
        when (type) {
            "frame.resize" -> {
                // Values are percentages of the parent's size. Missing fields default to a
                // full-size frame of 0, 0, 100, 100.
                val left = msg.optDouble("left", 0.0).toFloat()
                val top = msg.optDouble("top", 0.0).toFloat()
                val width = msg.optDouble("width", 100.0).toFloat()
                val height = msg.optDouble("height", 100.0).toFloat()
                val parent = container.parent as? ViewGroup
                val pw = parent?.width ?: 0
                val ph = parent?.height ?: 0
                container.layoutParams
                applyFrameResize(left, top, width, height)
            }

            "video.resize" -> {
                val left = msg.optInt("left", 0)
                val top = msg.optInt("top", 0)
                val width = msg.optInt("width", 100)
                val height = msg.optInt("height", 100)
            }

            "video.level" -> {
                // Level 1 brings the video to the front; any other level brings the interactive to
                // the front. Visibility becomes true only for exactly 0, so level 2 puts the
                // container on top while isInteractiveVisible turns false.
                val level = msg.optInt("level", 0)

                val parent = container.parent as? ViewGroup
                val contentView = parent?.findViewById<View>(R.id.content_fragment)
                val idxContent = if (parent != null && contentView != null) parent.indexOfChild(contentView) else -1
                val idxHbb = if (parent != null) parent.indexOfChild(container) else -1

                applyVideoLevel(isVideoForeground = (level == 1))
                setInteractiveVisible(level == 0, reason = "video.level=$level")
            }

            "interactive" -> {
                // Only "show" and "hide" act, and each sets both the container visibility and the
                // flow. Any other action string is ignored.
                val action = msg.optString("action")
                val prevVisibility = container.visibility
                if (action == "show") {
                    container.visibility = View.VISIBLE
                    setInteractiveVisible(true, reason = "interactive.show")
                } else if (action == "hide") {
                    container.visibility = View.GONE
                    setInteractiveVisible(false, reason = "interactive.hide")
                }
            }
        }
    }

    /**
     * Needs both the parent and a sibling with the id content_fragment; otherwise nothing changes.
     * bringToFront moves a child to the top of its parent's z-order.
     */
    private fun applyVideoLevel(isVideoForeground: Boolean) {
        val parent = container.parent as? ViewGroup ?: return
        val contentView = parent.findViewById<View>(R.id.content_fragment) ?: return

        val idxContent = parent.indexOfChild(contentView)
        val idxHbb = parent.indexOfChild(container)

        container.visibility

        if (isVideoForeground) {
            // Video on top; the interactive stays loaded below it.
            contentView.bringToFront()
        } else {
            // Interactive on top.
            container.bringToFront()
        }
    }

    /**
     * Converts percentages to pixels. For example, a 1920×1080 parent with left 25, top 10, width
     * 50 and height 80 gives leftPx 480, topPx 108, wPx 960 and hPx 864. A parent that has not
     * been measured yet reports 0, so the resize is dropped.
     */
    private fun applyFrameResize(
        leftPct: Float,
        topPct: Float,
        widthPct: Float,
        heightPct: Float
    ) {
        val parent = container.parent as? ViewGroup ?: return
        val pw = parent.width.toFloat()
        val ph = parent.height.toFloat()
        if (pw == 0f || ph == 0f) return

        val leftPx = (pw * leftPct / 100f).toInt()
        val topPx = (ph * topPct / 100f).toInt()
        val wPx = (pw * widthPct / 100f).toInt()
        val hPx = (ph * heightPct / 100f).toInt()

        // Margins are set only for ConstraintLayout and FrameLayout params; other param types get
        // the size alone.
        container.layoutParams?.apply {
            width = wPx
            height = hPx
            if (this is ConstraintLayout.LayoutParams) {
                // Keep anchors (usually match parent) but apply offsets.
                leftMargin = leftPx
                topMargin = topPx
            } else if (this is FrameLayout.LayoutParams) {
                gravity = Gravity.TOP or Gravity.START
                leftMargin = leftPx
                topMargin = topPx
            }
        }
        // Reassigning the same params object makes the view apply the mutated fields.
        container.layoutParams = container.layoutParams
        container.requestLayout()
    }

    /**
     * Does nothing when the value is unchanged, so the timestamp records only real transitions.
     */
    private fun setInteractiveVisible(visible: Boolean, reason: String) {
        val now = System.currentTimeMillis()
        val prev = _isInteractiveVisible.value
        if (prev == visible) return
        _isInteractiveVisible.value = visible
        lastInteractiveTransitionMs = now
    }

    /**
     * The first tick fires one second after "ready", then one fires every second. cancelTimeTicker
     * removes callbacks by the stored reference, so run() must repost this same object.
     */
    private fun startTimeTicker() {
        cancelTimeTicker()

        // Make the test stream look "live" by resetting the time base at becoming ready.
        if (timeProvider is TestTimeProvider) {
            timeProvider.reset()
        }

        timeTickRunnable = object : Runnable {
            override fun run() {
                val nowMs = timeProvider.nowMs()
                if (debug) {
                    timeProvider::class.simpleName
                }
                // Checks that receiveMessage exists before calling it, so a page without it does
                // not throw. nowMs is inserted as a bare number literal.
                val js = """
                    try {
                        window.WebView && window.WebView.receiveMessage
                            && window.WebView.receiveMessage(JSON.stringify({type:"time",time:$nowMs}));
                    } catch(e) {}
                """.trimIndent()
                safeCall("timeTick") {
                    webView.evaluateJavascript(js, null)
                }
                // Reposting happens outside safeCall, so a failed evaluation does not stop the
                // ticker.
                mainHandler.postDelayed(this, 1000)
            }
        }
        mainHandler.postDelayed(timeTickRunnable!!, 1000)
    }

    private fun cancelTimeTicker() {
        timeTickRunnable?.let { mainHandler.removeCallbacks(it) }
        timeTickRunnable = null
    }

    private fun cancelTimeout() {
        timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
        timeoutRunnable = null
    }

    /**
     * Returns true only when the key is forwarded, so the caller can handle it otherwise. The key
     * must be visible-gated and must exactly match a name from the last requestKeys. code is
     * included only when positive, so the default of -1 leaves it out.
     */
    fun sendKeyEvent(key: String, code: Int = -1): Boolean {
        if (!_isInteractiveVisible.value) return false
        if (activeKeys.isEmpty()) return false
        if (!activeKeys.contains(key)) {
            activeKeys.toString()
            return false
        }

        val payload = JSONObject()
        payload.put("type", "key")
        payload.put("key", key)
        if (code > 0) payload.put("code", code)

        val json = payload.toString()
        // Values are passed as quoted JS string literals so that page-provided keys cannot break out.
        val js = """
            try {
                window.WebView && window.WebView.receiveMessage && window.WebView.receiveMessage(${JSONObject.quote(json)});
                ${"console.log(\"HBBTV: key sent: \" + ${JSONObject.quote(key)});"}
            } catch(e) { ${"console.log(\"HBBTV: key send failed: \" + e);"} }
        """.trimIndent()
        // evaluateJavascript runs asynchronously with its result ignored, so true means the key
        // was sent, not that the page handled it.
        safeCall("sendKeyEvent") { webView.evaluateJavascript(js, null) }
        return true
    }

    /**
     * Builds a JSON map of HbbTV key names to codes for the remote keys present on this device.
     */
    private fun buildRemoteKeysJson(): String {
        // Catalog built from the keys the device physically has.
        val has = KeyCharacterMap::deviceHasKey
        // JSONObject.put replaces existing entries, so a later code that maps to the same name
        // overwrites an earlier one. Codes for which the mapper returns null are skipped.
        val catalog = JSONObject()
        val codes = buildList {
            addAll(
                listOf(
                    KeyEvent.KEYCODE_PROG_RED,
                    KeyEvent.KEYCODE_PROG_GREEN,
                    KeyEvent.KEYCODE_PROG_YELLOW,
                    KeyEvent.KEYCODE_PROG_BLUE,
                    KeyEvent.KEYCODE_DPAD_CENTER,
                    KeyEvent.KEYCODE_DPAD_UP,
                    KeyEvent.KEYCODE_DPAD_RIGHT,
                    KeyEvent.KEYCODE_DPAD_DOWN,
                    KeyEvent.KEYCODE_DPAD_LEFT,
                    KeyEvent.KEYCODE_BACK,
                    KeyEvent.KEYCODE_MEDIA_PLAY,
                    KeyEvent.KEYCODE_MEDIA_PAUSE,
                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                    KeyEvent.KEYCODE_MEDIA_STOP,
                    KeyEvent.KEYCODE_MEDIA_FAST_FORWARD,
                    KeyEvent.KEYCODE_MEDIA_REWIND
                )
            )
            // Digits
            for (i in 0 until 10) {
                // KEYCODE_0 through KEYCODE_9 are consecutive, so adding i from 0 to 9 covers
                // every digit key.
                add(KeyEvent.KEYCODE_0 + i)
            }
        }

        for (code in codes) {
            if (has(code)) {
                val mapped = HbbTvKeyMapperKt.mapKeyEventToHbbTv(code) ?: continue
                catalog.put(mapped.first, mapped.second)
            }
        }

        return catalog.toString()
    }

    /**
     * Embeds the catalog as an object literal, since JSON is valid script, and sends it as
     * {type:"keys", keys:{…}} using shorthand property syntax.
     */
    private fun sendKeys() {
        val json = buildRemoteKeysJson()
        val js = """
            try {
                var k = {"type":"keys"};
                var keys = ${json};
                window.WebView && window.WebView.receiveMessage && window.WebView.receiveMessage(JSON.stringify({type:"keys", keys}));
                console.log(JSON.stringify({type:"keys", keys}));
                console.log("HBBTV: keys sent via window.WebView.receiveMessage");
            } catch(e) { console.log("HBBTV: keys send failed: " + e); }
        """.trimIndent()
        safeCall("sendKeys") { webView.evaluateJavascript(js, null) }
    }
}
