/*
 * Bridges native code and a JavaScript layer running in a WebView, in both directions. Raw
 * messages from the bridge are turned into typed messages by the factory and passed to the
 * dispatcher's handlers, and every handler result is sent back over the bridge. Requests that
 * expect an answer register a SendMessageContext with the resolver, which is also handed to the
 * factory, then suspend until that context's continuation is resumed. Manifest requests are held
 * back until the launch state reports readiness, are replayed when JavaScript loads, and a repeat
 * of the last sent manifest URI is skipped.
 */
package com.dorsaren.core.webview.messages

import android.net.Uri
import com.squareup.moshi.Moshi
import com.dorsaren.core.PeeringMode
import com.dorsaren.core.SegmentQuality
import com.dorsaren.core.SegmentType
import com.dorsaren.core.StatDetails
import com.dorsaren.core.StatTotalResult
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.metrics.milestones.SegmentOpenMilestone
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.utils.Time
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.JavaScriptBridge
import com.dorsaren.core.webview.NativeMessage
import com.dorsaren.core.webview.RequestIdProvider
import com.dorsaren.core.webview.UnprocessedRequestException
import com.dorsaren.core.webview.WebViewLaunchState
import com.dorsaren.core.webview.handlers.Handlers
import com.dorsaren.core.webview.handlers.OpenSegmentHandler
import com.dorsaren.core.webview.handlers.errorMessage
import com.dorsaren.core.webview.handlers.unknownError
import com.dorsaren.core.webview.messages.to_js.AbortSegmentMessage
import com.dorsaren.core.webview.messages.to_js.BufferingMessage
import com.dorsaren.core.webview.messages.to_js.BypassMessage
import com.dorsaren.core.webview.messages.to_js.GetConnectionIdMessage
import com.dorsaren.core.webview.messages.to_js.GetStatDetailsMessage
import com.dorsaren.core.webview.messages.to_js.GetStatTotalsMessage
import com.dorsaren.core.webview.messages.to_js.ManifestRequestMessage
import com.dorsaren.core.webview.messages.to_js.RequestPeeringModeMessage
import com.dorsaren.core.webview.messages.to_js.SegmentRequestMessage
import com.dorsaren.core.webview.messages.to_js.SetPeeringModeMessage
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

class MessagesFacade(
    configuration: TeleportConfiguration,
    handlers: Handlers,
    moshi: Moshi,
    private val state: WebViewLaunchState,
    private val bridge: JavaScriptBridge,
    private val requestIdProvider: RequestIdProvider,
    private val timeMilestoneMeasurer: TimeMilestoneMeasurer,
    private val time: Time,
    provider: SchedulersProvider,
) {

    private companion object {
        /**
         * Applies only to the connection id and stat queries; peering mode and segment requests
         * wait with no time limit.
         */
        const val DEFAULT_RESOLVE_MESSAGE_TIMEOUT_MS = 300L
    }

    private val urlCleaner = configuration.urlCleaner
    private val timeslotParser = configuration.timeslotParser
    private val bufferSizeGetter = configuration.bufferSizeGetter

    /**
     * Holds only the latest manifest URI that arrived before the WebView was ready; a later
     * deferral overwrites an earlier one, and the onJsLoaded collector clears it before sending.
     */
    @Volatile
    private var pendingManifestUri: Uri? = null

    /**
     * Last manifest URI actually passed to the bridge, compared with equals so the same manifest
     * is not sent twice in a row.
     */
    @Volatile
    private var prevManifestUri: Uri? = null

    private val dispatcher = MessagesDispatcher(handlers, provider)

    private val resolver = MessagesResolver()

    private val messagesFactory = MessagesFactory(moshi, resolver)

    /**
     * Runs the three collectors below and the sends launched from inside
     * suspendCancellableCoroutine blocks, whose lambdas cannot suspend themselves.
     */
    private val scope = CoroutineScope(CoroutineName("MessagesFacade") + provider.default_())

    init {
        bridge.messages
            .consumeAsFlow()
            .mapNotNull {
                // A message that fails to build is answered with an error under its own request id
                // and mapped to null, so mapNotNull drops it and the stream keeps running.
                try {
                    messagesFactory.create(it)
                } catch (e: Exception) {
                    sendMessage(errorMessage(it.requestId, unknownError(e)))
                    null
                }
            }
            .onEach(dispatcher::dispatch)
            .catch { err ->
                when (err) {
                    is MessageParsingException -> {
                        sendMessage(
                            errorMessage(
                                err.rawMessage.requestId,
                                unknownError(err.message.orEmpty())
                            )
                        )
                    }
                    else -> Log.error { err.detailedMessage() }
                }
            }.launchIn(scope)


        // Every result the handlers produce goes back to JavaScript; a send failure is logged and
        // the next result is still processed.
        dispatcher.results
            .onEach {
                try {
                    sendMessage(it)
                } catch (e: Exception) {
                    Log.error { "sendMessage error: ${e.detailedMessage()}" }
                }
            }
            .catch {
                Log.error { "sendMessage error: ${it.detailedMessage()}" }
            }.launchIn(scope)

        // Replays a manifest that sendManifestMessage deferred. Reading into a local first keeps
        // the check and the send on one value even if another thread writes the field meanwhile.
        state.onJsLoaded
            .onEach {
                val uri = pendingManifestUri
                if (uri != null) {
                    pendingManifestUri = null
                    sendManifestMessage(uri)
                }
            }
            .launchIn(scope)
    }

    /**
     * The context is registered before the message is launched, so a reply that arrives at once
     * still finds it. If no reply comes within 300 ms the timeout is caught and null is returned.
     */
    suspend fun getConnectionId(): String? {
        val message = GetConnectionIdMessage(requestIdProvider.getRequestId())
        val result = try {
            withTimeout(DEFAULT_RESOLVE_MESSAGE_TIMEOUT_MS) {
                suspendCancellableCoroutine<Any?> { cont ->
                    val context = SendMessageContext(message, cont, null)
                    resolver.registerMessageContext(context)
                    scope.launch {
                        bridge.send(message)
                    }
                }
            }
        } catch (e: TimeoutCancellationException) {
            Log.error { "get connection id message not resolved by $DEFAULT_RESOLVE_MESSAGE_TIMEOUT_MS millis: ${e.detailedMessage()}" }
            null
        }
        return result as String?
    }

    /**
     * Same request pattern as getConnectionId; a result that is not a StatDetails also yields
     * null.
     */
    suspend fun getStatDetails(): StatDetails? {
        val message = GetStatDetailsMessage(requestIdProvider.getRequestId())
        val result = try {
            withTimeout(DEFAULT_RESOLVE_MESSAGE_TIMEOUT_MS) {
                suspendCancellableCoroutine<Any?> { cont ->
                    val context = SendMessageContext(message, cont, null)
                    resolver.registerMessageContext(context)
                    scope.launch {
                        bridge.send(message)
                    }
                }
            }
        } catch (e: TimeoutCancellationException) {
            Log.error { "get stat details message not resolved by $DEFAULT_RESOLVE_MESSAGE_TIMEOUT_MS millis: ${e.detailedMessage()}" }
            null
        }
        return result as? StatDetails
    }

    /**
     * Same request pattern; null on timeout or when the result is not a StatTotalResult.
     */
    suspend fun getStatTotals(): StatTotalResult? {
        val message = GetStatTotalsMessage(requestIdProvider.getRequestId())
        val result = try {
            withTimeout(DEFAULT_RESOLVE_MESSAGE_TIMEOUT_MS) {
                suspendCancellableCoroutine<Any?> { cont ->
                    val context = SendMessageContext(message, cont, null)
                    resolver.registerMessageContext(context)
                    scope.launch {
                        bridge.send(message)
                    }
                }
            }
        } catch (e: TimeoutCancellationException) {
            Log.error { "get stat totals message not resolved by $DEFAULT_RESOLVE_MESSAGE_TIMEOUT_MS millis: ${e.detailedMessage()}" }
            null
        }
        return result as? StatTotalResult
    }

    /**
     * Releases only the dispatcher; the coroutine scope and its collectors are not touched here.
     */
    fun release() {
        dispatcher.release()
    }

    /**
     * Waits with no timeout, then invokes the callback on the main thread, passing null when the
     * resolved value is not a PeeringMode.
     */
    suspend fun requestPeeringMode(function: (mode: PeeringMode?) -> Unit) {
        val requestId = requestIdProvider.getRequestId()
        val message = RequestPeeringModeMessage(requestId)
        val result = suspendCancellableCoroutine<Any?> { cont ->
            val context = SendMessageContext(message, cont, null)
            resolver.registerMessageContext(context)
            scope.launch {
                bridge.send(message)
            }
        }
        withContext(Dispatchers.Main) {
            function(result as? PeeringMode)
        }
    }

    /**
     * Fire-and-forget sends like this one register no context, so nothing waits for an answer.
     */
    suspend fun sendAbortMessage(requestId: String) {
        val message = AbortSegmentMessage(requestId)
        bridge.send(message)
    }

    suspend fun sendBufferingMessage() {
        val message = BufferingMessage()
        bridge.send(message)
    }

    suspend fun sendBypassMessage(uri: Uri) {
        // The bypass message carries both the raw URI string and the cleaned URL, plus a fresh
        // request id.
        val requestId = requestIdProvider.getRequestId()
        val message = BypassMessage(
            uri.toString(),
            urlCleaner(uri),
            requestId
        )
        bridge.send(message)
    }

    /**
     * The readiness check comes before the duplicate check, so a deferred URI is never recorded as
     * sent. For example, sending A before readiness stores A as pending; onJsLoaded then sends A
     * and sets prev to A; sending A again is skipped. The parameter shadows the field, hence the
     * qualified assignment.
     */
    suspend fun sendManifestMessage(pendingManifestUri: Uri) {
        if (!state.isReadyForManifest) {
            this@MessagesFacade.pendingManifestUri = pendingManifestUri
            return
        }
        if (prevManifestUri == pendingManifestUri) {
            return
        }
        val pendingManifestUrlClean = urlCleaner(pendingManifestUri)
        val message = ManifestRequestMessage.create(
            uri = pendingManifestUri,
            cleanedUrl = pendingManifestUrlClean
        )
        Log.info { "send manifest $message" }
        bridge.send(message)
        // Recorded only after bridge.send returns; if the send throws, the same URI can be sent
        // again later.
        prevManifestUri = pendingManifestUri
    }

    /**
     * Central send path used for handler results and error replies; logs each message before it
     * goes out.
     */
    suspend fun sendMessage(message: NativeMessage) {
        Log.info { "send message: $message" }
        bridge.send(message)
    }

    suspend fun sendRequestSegmentMessage(
        internal: RequestInternal,
        type: SegmentType,
        quality: SegmentQuality,
    ): ResponseInternal {
        val uri = internal.uri
        val requestId = requestIdProvider.getRequestId()
        val uriClean = urlCleaner(uri)
        val streamTimeSlot = timeslotParser(uri)
        // The buffer size getter is read on the main thread; if it throws, 0 is sent as the buffer
        // size rather than failing the request.
        val bufferSize = withContext(Dispatchers.Main) {
            try {
                bufferSizeGetter()
            } catch (e: Exception) {
                Log.error { "get buffer size error: ${e.detailedMessage()}" }
                0L
            }
        }
        val message = SegmentRequestMessage.create(
            requestId = requestId,
            uri = uri,
            cleanedUrl = uriClean,
            type = type,
            timeslot = streamTimeSlot,
            quality = quality,
            bufferSize = bufferSize
        )
        Log.info { message.toString() }
        // These params travel in the context, so the resolver can build the segment response from
        // the original request.
        val params = OpenSegmentHandler.OpenSegmentParams(internal)
        val milestone = SegmentOpenMilestone(uri)
        // The milestone spans only the wait for the JavaScript reply; it is started after the
        // message is built and stopped once the continuation resumes.
        timeMilestoneMeasurer.startMeasure(milestone)
        val response = suspendCancellableCoroutine<Any?> { cont ->
            val context = SendMessageContext(message, cont, params)
            resolver.registerMessageContext(context)
            scope.launch {
                bridge.send(message)
            }
        }
        timeMilestoneMeasurer.stopMeasure(milestone)
        // Any resolved value that is not a ResponseInternal, including null, is turned into
        // UnprocessedRequestException for the caller.
        return response as? ResponseInternal
            ?: throw UnprocessedRequestException("Can`t handle open segment message")

    }

    suspend fun sendSetPeeringModeMessage(mode: PeeringMode) {
        val message = SetPeeringModeMessage(mode)
        bridge.send(message)
    }


}
