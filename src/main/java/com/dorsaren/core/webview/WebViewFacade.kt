/*
 * Routes a media player's manifest and segment requests into a hidden WebView page, which is
 * reached through a JavaScript bridge and a local WebSocket server. The constructor builds one
 * object graph: the launch state, requests controller, pending buffers and message facade are
 * shared between the handlers, the bridge and the WebSocket server. The first request starts the
 * socket server and loads the HTML page. Until the launch state reports readiness, control calls
 * are dropped or answered with null, and segment requests are refused. After release, every
 * request throws.
 */
package com.dorsaren.core.webview

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import com.squareup.moshi.Moshi
import com.dorsaren.core.OkHttpProvider
import com.dorsaren.core.PeeringMode
import com.dorsaren.core.StatDetails
import com.dorsaren.core.StatTotalResult
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.server.SSLProvider
import com.dorsaren.core.server.WebSocketFacade
import com.dorsaren.core.utils.Env
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.utils.Time
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.handlers.Handlers
import com.dorsaren.core.webview.html.ProductionHtmlPageProvider
import com.dorsaren.core.webview.messages.MessagesFacade
import com.dorsaren.core.webview.segment_buffer.SegmentBufferFactory
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class WebViewFacade(
    context: Context,
    configuration: TeleportConfiguration,
    jsonSerializer: Moshi,
    measurer: TimeMilestoneMeasurer,
    time: Time,
    schedulers: SchedulersProvider,
    env: Env,
    okHttpProvider: OkHttpProvider,
) : OnPlayerStreamCloseListener, OnAbortSegmentListener {

    /**
     * The SupervisorJob stops one failed fire-and-forget send from cancelling its siblings.
     * release cancels the whole scope.
     */
    private val scope =
        CoroutineScope(SupervisorJob() + schedulers.default_() + CoroutineName("WebViewFacadeScope"))

    private val webView = WebView(context)

    private val requestIdProvider = RequestIdProvider()

    private val readyState = WebViewLaunchState(configuration)

    private val remoteConfig = RemoteConfig(okHttpProvider)
    /**
     * Receives this facade, which implements both listener interfaces, so stream-close and abort
     * events come back through onPlayerStreamClose and onAbortSegment.
     */
    private val requestsController = RequestsControllerImpl(remoteConfig, this)

    private val segmentBuffersFactory = SegmentBufferFactory(this, measurer)
    private val pendingBuffers = PendingBuffers(segmentBuffersFactory)
    private val sslProvider: SSLProvider = SSLProvider(env)
    private val webSocketFacade = WebSocketFacade(
        requestsController,
        pendingBuffers,
        schedulers,
        sslProvider
    )

    private val configProvider = JsConfigProvider(
        configuration,
        webSocketFacade,
        jsonSerializer,
    )
    private val bridge = JavaScriptBridge(
        webView,
        requestIdProvider,
        jsonSerializer,
        configProvider,
        readyState,
    )
    private val configurator = WebViewConfigurator(bridge, webView, sslProvider)
    private val htmlPageProvider = ProductionHtmlPageProvider(configuration)
    private val httpLoader = HttpLoader(okHttpProvider)

    private val handlers = Handlers(
        readyState,
        requestsController,
        httpLoader,
        configuration,
        webSocketFacade,
        remoteConfig,
        measurer,
        pendingBuffers,
        segmentBuffersFactory,
        schedulers
    )

    private val messagesFacade = MessagesFacade(
        configuration,
        handlers,
        jsonSerializer,
        readyState,
        bridge,
        requestIdProvider,
        measurer,
        time,
        schedulers
    )

    private val manifestLoader = ManifestLoader(httpLoader)

    private val requestsFacade = RequestsFacade(
        messagesFacade,
        manifestLoader,
        requestsController,
        configuration,
    )

    private val segmentAcceptor: (Uri) -> Boolean = configuration.segmentAcceptor
    private val manifestAcceptor: (Uri) -> Boolean = configuration.manifestAcceptor

    /**
     * Volatile because release and the suspend request callers can run on different threads. The
     * flag is read both by the guard in request and when choosing the exception reason.
     */
    @Volatile
    private var isReleased = false

    init {
        // Configures the WebView once during construction, before tryStartWebViewIfNot can load
        // any page into it.
        configurator.configure()
    }

    fun buffering() {
        // Fire-and-forget: before the manifest stage the message is dropped without notice.
        if (!readyState.isReadyForManifest) return
        scope.launch {
            messagesFacade.sendBufferingMessage()
        }
    }

    fun getConnectionId(): String? {
        if (!readyState.isReadyForSegments) return null
        // Blocks the calling thread until the page replies. A failure is logged and becomes null,
        // the same result as not being ready.
        return runBlocking {
            try {
                messagesFacade.getConnectionId()
            } catch (e: Exception) {
                log { "Error get connection id: ${e.detailedMessage()}" }
                null
            }
        }
    }

    suspend fun request(request: RequestInternal): ResponseInternal {
        // Checked before the lazy start so that a released facade never launches the WebView
        // again.
        if (isReleased) throwUnprocessedRequestException(request)

        // Returns at once because the start runs in the scope. The first requests therefore
        // usually find the state not yet ready for segments.
        tryStartWebViewIfNot()
        val uri = request.uri
        val isSegmentAccept = segmentAcceptor(uri)
        val isManifestAccept = manifestAcceptor(uri)
        // Segment matching is tried first. A URI accepted by both acceptors is served as a segment
        // once segments are ready, and as a manifest before that.
        val response = when {
            readyState.isReadyForSegments && isSegmentAccept -> {
                log { "request segment: $request" }
                requestsFacade.requestSegment(request)
            }

            isManifestAccept -> {
                log { "request manifest: $request" }
                requestsFacade.requestManifest(request)
            }

            else -> throwUnprocessedRequestException(request)
        }
        log { "response $response" }
        return response
    }

    /**
     * Only forwards to the requests controller. Unlike onAbortSegment, nothing is sent to the
     * page.
     */
    override fun onPlayerStreamClose(segmentId: String, isCancelled: Boolean) {
        log { "onSegmentBufferClose $segmentId" }
        requestsController.onPlayerStreamClose(segmentId, isCancelled)
    }

    override fun onAbortSegment(segmentId: String) {
        scope.launch {
            messagesFacade.sendAbortMessage(segmentId)
        }
    }

    fun release() {
        // The WebView, socket and facades are torn down before the scope is cancelled. The
        // released flag is set last.
        runBlocking {
            webView.destroy()
            webSocketFacade.release()
            requestsFacade.release()
            messagesFacade.release()
            scope.cancel()
            isReleased = true
        }
    }

    /**
     * Picks the reason from the state. For example, ready for manifests but not for segments gives
     * the config message, while both ready means the acceptors rejected the URI. Returning Nothing
     * lets request use the call as a when branch.
     */
    fun throwUnprocessedRequestException(request: RequestInternal): Nothing {
        val reason = when {
            isReleased -> {
                "TeleportSDK already released. Cannot use TeleportSDK after TeleportApi.release() called."
            }

            readyState.isReadyForManifest -> {
                when {
                    !readyState.isReadyForSegments -> "WebView started but config is not received."
                    else -> "\"SegmentAcceptor\" or \"ManifestAcceptor\" not accept this request."
                }
            }

            else -> "WebView is not started."
        }
        val message = "WebView can`t process request for url: ${request.uri}. Reason: $reason"
        throw UnprocessedRequestException(message)
    }

    fun tryStartWebViewIfNot() {
        // The check and the in-progress mark run synchronously, so a second request made before
        // the coroutine finishes does not start a second launch.
        if (!readyState.isNeedStartWebView()) return

        readyState.onWebViewStartInProgress()

        scope.launch {
            // A failed socket start is only logged, and the page is still loaded.
            val isStarted = webSocketFacade.startWebSocket()
            log { "WebSocketServer is started: $isStarted" }
            // WebView methods must be called on the main thread. The state becomes started once
            // loading has been requested, not when the page finishes.
            withContext(Dispatchers.Main) {
                webView.loadDataWithBaseURL(
                    /* baseUrl = */ "https://cdn.p2p-delivery.example/",
                    /* data = */ htmlPageProvider.getHtmlPage(),
                    /* mimeType = */ "text/html",
                    /* encoding = */ "UTF-8",
                    /* historyUrl = */ null
                )

                readyState.onWebViewStarted()
            }
        }
    }

    fun requestPeeringMode(callback: (PeeringMode?) -> Unit) {
        // When not ready, the callback is invoked at once on the caller's thread. Otherwise the
        // message facade invokes it later.
        if (!readyState.isReadyForManifest) {
            callback(null)
            return
        }
        scope.launch {
            messagesFacade.requestPeeringMode(callback)
        }
    }


    fun setPeeringMode(peeringMode: PeeringMode) {
        // Like buffering, the call is silently ignored before the manifest stage.
        if (!readyState.isReadyForManifest) return
        scope.launch {
            messagesFacade.sendSetPeeringModeMessage(peeringMode)
        }
    }

    fun getStatDetails(): StatDetails? {
        // Same blocking pattern as getConnectionId: not ready, or any exception, yields null.
        if (!readyState.isReadyForSegments) return null
        return runBlocking {
            try {
                messagesFacade.getStatDetails()
            } catch (e: Exception) {
                log { "Error get stat details: ${e.detailedMessage()}" }
                null
            }
        }
    }

    fun getStatTotal(): StatTotalResult? {
        // Blocks until the page returns the totals, and maps readiness failures and exceptions to
        // null.
        if (!readyState.isReadyForSegments) return null
        return runBlocking {
            try {
                messagesFacade.getStatTotals()
            } catch (e: Exception) {
                log { "Error get stat totals: ${e.detailedMessage()}" }
                null
            }
        }
    }

}
