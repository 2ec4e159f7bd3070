/*
 * Hosts an MRAID HTML creative in a WebView inside a full-size FrameLayout and exposes it through
 * the AdView interface. prepare casts the incoming data and settings, builds the WebView and its
 * JavaScriptInjector, loads the HTML and marks the state default. play then attaches the WebView
 * on the main thread. When the page finishes loading, the client pushes placement, state, sizes
 * and positions into the page and fires the ready and viewable events. Intercepted links open
 * URLs, close the ad or play video, and close tears the view down and publishes Stopped.
 * mraidSettings, webView and jsInjector are lateinit, so prepare must run before any of these.
 */
package ru.valvoro.ctc_android_adsdk.mraid

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Point
import android.net.Uri
import android.view.Display
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import ru.valvoro.ctc_android_adsdk.R
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.MraidSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.MraidState
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.PlacementType
import ru.valvoro.extensions.px2Dp
import ru.valvoro.interfaces.AdView
import ru.valvoro.models.AdViewState
import ru.valvoro.models.Extension

import tv.valvoro.ads.listeners.AdViewEvent

class MraidView (context: Context) : FrameLayout(context), AdView {

    /**
     * Starts as Playing; only close moves it to Stopped.
     */
    private val _state = MutableStateFlow<AdViewState>(AdViewState.Playing)
    override val state: StateFlow<AdViewState> = _state.asStateFlow()

    var adData: MraidData? = null
    lateinit var webView: WebView
    lateinit var jsInjector: JavaScriptInjector
    lateinit var mraidSettings: MraidSettings
    /**
     * Recomputed on every read from the default display's pixel size, converted with px2Dp and
     * truncated, so 411.7 becomes 411.
     */
    private val displaySize: Size
        get() {
            val wm: WindowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display: Display = wm.defaultDisplay
            val size = Point()
            display.getSize(size)
            val density: Float = context.px2Dp(size.x)
            val densityHeight: Float = context.px2Dp(size.y)
            return Size(
                width = density.toInt(), height = densityHeight.toInt()
            )
        }
    /**
     * Measures the parent ViewGroup rather than this view; with no ViewGroup parent both sides
     * come out as 0.
     */
    private val selfSize: Size
        get() {
            val mifWidth = this.parent as? ViewGroup
            val mifHeight = this.parent as? ViewGroup
            val density: Float = context.px2Dp(mifWidth?.width ?: 0)
            val densityHeight: Float = context.px2Dp(mifHeight?.height ?: 0)
            return Size(
                width = density.toInt(), height = densityHeight.toInt()
            )
        }
    /**
     * Backed by mraidSettings, and every write also pushes the new state into the page, so
     * jsInjector must already exist when it is assigned.
     */
    private var adState: MraidState
        get() = mraidSettings.adState
        set(state) {
            mraidSettings.adState = state
            jsInjector.setState(state)
        }


    init {
        LayoutInflater.from(context).inflate(R.layout.view_mraid_v, this, true)
        this.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        id = Math.random().toInt()
    }

    inner class AdSdkWebViewClient : WebViewClient() {
        /**
         * The URL's authority picks the action, and the scheme is not checked. For example, a URL
         * with authority close closes the ad and returns true, so the WebView does not navigate. A
         * missing or unknown authority, or open without a url parameter, returns false and lets
         * the WebView load the URL normally.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            val uri = Uri.parse(url)
            val mgtAction = uri.authority

            return if (mgtAction != null) {

                when (mgtAction) {
                    "open" -> {
                        // If the url parameter is missing, this returns false from the whole
                        // method rather than falling through to true.
                        uri.getQueryParameter("url")?.let { open(url = it)} ?: return false
                    }

                    "close" -> {
                        this@MraidView.close()
                    }

                    "playVideo" -> {
                        // A missing url parameter is passed on as an empty string.
                        mraidSettings.playVideoHandler(uri.getQueryParameter("url").orEmpty())
                    }

                    "expand","createCalendarEvent","setOrientationProperties" -> {}

                    else -> {
                        return false}
                }
                true
            } else false
        }
        /**
         * Reveals the WebView, then sends every property before firing ready, so the creative sees
         * a complete environment when ready arrives. Screen and expand size both use the display
         * size, while max size and both positions use the parent size at origin 0,0.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            webView.visibility = VISIBLE
            super.onPageFinished(view, url)
            jsInjector.setPlacementType(mraidSettings.placementType)
            jsInjector.setSupportedFeature(*mraidSettings.supportedFeature)
            jsInjector.setState(state = adState)
            jsInjector.setScreenSize(size = displaySize)
            jsInjector.setMaxSize(size = selfSize)
            jsInjector.setExpandSize(size = displaySize)
            jsInjector.setCurrentPosition(position = AdPosition(0, 0, selfSize))
            jsInjector.setDefaultPosition(position = AdPosition(0, 0, selfSize))
            jsInjector.fireReadyEvent()
            jsInjector.fireViewableChangeEvent(isVisible = true)
        }
    }


    /**
     * Nothing happens when adShowConfirmation is null, and the URL handler runs only if the
     * confirmation callback receives true.
     */
    fun open(url: String) {
        mraidSettings.adShowConfirmation?.invoke({ if (it) mraidSettings.showUrlHandler(url) })
    }

    /**
     * A null value and any value other than portrait or landscape map to unspecified.
     * activityContext must return an Activity, or the cast throws.
     */
    private fun setOrientationProperties(value: String?) {
        val _reqOrientation = when (value ?: "none") {
            "none" -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            "portrait" -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            "landscape" -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }

        (mraidSettings.activityContext.invoke() as Activity).requestedOrientation = _reqOrientation
    }

    fun closeFromExpanded() {
    }

    /**
     * Setting hidden also notifies the page. Removing all children of the WebView's parent
     * detaches it from this view once play has added it, and AdFinished is posted only when an
     * event bus is set.
     */
    fun closeFromDefault() {
        webView.stopLoading()
        adState = MraidState.hidden
        if (webView.parent != null) {
            (webView.parent as ViewGroup).removeAllViews()
        }
        mraidSettings.adViewEventBus?.post(AdViewEvent.AdFinished(this))
    }

    fun closeFromResize() {
    }

    /**
     * Loading, default and hidden all take the default teardown path, while expanded and resized
     * go to their own handlers. Stopped is published afterwards whichever branch ran.
     */
    private fun close() {
        when (adState) {
            MraidState.loading -> {
                closeFromDefault()
            }
            MraidState.default -> {
                closeFromDefault()
            }
            MraidState.hidden -> {
                closeFromDefault()
            }
            MraidState.expanded -> {
                closeFromExpanded()
            }
            MraidState.resized -> {
                closeFromResize()
            }
        }
        GlobalScope.launch { _state.value = AdViewState.Stopped }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun prepareWebView() {
        // Each call builds a fresh WebView with caching off, JavaScript and DOM storage enabled,
        // media autoplay without a user gesture and mixed content allowed.
        webView = WebView(context).apply {
            this.clearCache(true)
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            isFocusable = true
            isFocusableInTouchMode = true
            isScrollContainer = false
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            webViewClient = AdSdkWebViewClient()
            id = Math.random().toInt()
            settings.apply {
                javaScriptEnabled = true
                mediaPlaybackRequiresUserGesture = false
                allowUniversalAccessFromFileURLs = false
                allowFileAccessFromFileURLs = false
                cacheMode = WebSettings.LOAD_NO_CACHE
                setSupportZoom(false)
                domStorageEnabled = true
                allowFileAccess = true
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                mediaPlaybackRequiresUserGesture = false

            }
        }
    }
    
    /**
     * The base URL makes relative references in the HTML resolve against the app's assets. Nothing
     * loads when adData or its data is null.
     */
    fun injectMraid() {
        adData?.data?.let { html ->
            webView.loadDataWithBaseURL(
                "file:///android_asset/",
                html,
                "text/html",
                null, null
            )
        }
    }

    /**
     * Drops the WebView along with any other children whenever this view leaves the window.
     */
    override fun onDetachedFromWindow() {
        this.removeAllViews()
        super.onDetachedFromWindow()
    }

    /**
     * Returns the HTML markup itself, the same string injectMraid loads.
     */
    override suspend fun getCreativeURL(): String? = adData?.data

    override suspend fun getVastURL(): String? = adData?.vastUrl

    override suspend fun getCreativeMimetype(): String = "text/html"

    /**
     * Takes the first BannerId extension, or null when there is none or no data.
     */
    override suspend fun getCreativeBannerId(): String? = adData?.extensions
        ?.filterIsInstance<Extension.BannerId>()?.firstOrNull()?.bannerId

    override suspend fun getErid(): String? = adData?.extensions
        ?.filterIsInstance<Extension.AdTune>()?.firstOrNull()?.token

    override suspend fun getIsAdPod(): Boolean? = null

    override suspend fun getMeta(): MraidMeta = MraidMeta(0)

    override suspend fun getAllViews(): List<AdView> = listOf(this)

    override suspend fun getAdDuration(): Int = 0

    override suspend fun getAdRemainingTime(): Int = 0

    override suspend fun beginCaching() {}

    override suspend fun hitUrl(
        url: Uri,
        vastSettings: VastSettings?,
        callback: ((Boolean, String, Int, Throwable?) -> Unit)?) {
        super.hitUrl(url, vastSettings, callback)
    }

    /**
     * Both casts throw if the caller passes another type. The WebView must exist before the
     * injector that wraps it, and the injector must exist before anything assigns adState.
     */
    override suspend fun prepare(data: Any?, adSettings: AdSettings, index: Int) {
        adData = data as MraidData
        mraidSettings = adSettings as MraidSettings
        prepareWebView()
        jsInjector = JavaScriptInjector(webView = webView)

        injectMraid()
        // Writes the settings directly, bypassing the adState setter, so no state is pushed into a
        // page that has not finished loading.
        mraidSettings.adState = MraidState.default
    }

    /**
     * Adds the WebView only in the default, expanded or resized state, so after close has set
     * hidden nothing is attached.
     */
    override suspend fun play(time: Long, position: Int) {
        withContext(Dispatchers.Main) {
            if (adState == MraidState.default || adState == MraidState.expanded || adState == MraidState.resized) {
                addView(webView)
            }
        }
    }

    /**
     * Runs close on the caller's thread, including the view removal in the default path.
     */
    override suspend fun stopAd() = close()

    override fun release() {}

}
