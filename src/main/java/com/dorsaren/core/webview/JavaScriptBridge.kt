/*
 * Two-way bridge between a WebView page and native code. Page calls to the JavascriptInterface
 * methods become raw messages in an unbounded channel exposed as messages. Native messages are
 * rendered to JavaScript with Moshi and evaluated in the page. Each page send gets a fresh request
 * id that is returned to the page, and resolve carries the page's reply for an earlier id.
 */
package com.dorsaren.core.webview

import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.annotation.WorkerThread
import com.squareup.moshi.Moshi
import com.dorsaren.core.utils.Log
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

class JavaScriptBridge(
    private val webView: WebView,
    private val requestIdProvider: RequestIdProvider,
    private val moshi: Moshi,
    private val configProvider: JsConfigProvider,
    private val readyState: WebViewLaunchState,
) {

    /**
     * Unlimited capacity lets trySend from the WebView's background thread succeed without
     * suspending while the channel is open.
     */
    private val receiveMessagesChannel = Channel<RawJsMessage>(capacity = Channel.UNLIMITED)

    val messages: ReceiveChannel<RawJsMessage> = receiveMessagesChannel

    @WorkerThread
    suspend fun send(message: NativeMessage) = execute(message)

    @JavascriptInterface
    fun getConfig(): String {
        readyState.onConfigRequested()
        val jsConfig = configProvider.getProdConfigs()
        return jsConfig.also {
            Log.d { "Provided configs: $jsConfig" }
        }
    }

    @JavascriptInterface
    fun resolve(requestId: String, params: String) {
        Log.d { "<- resolve requestId:$requestId $ params:$params" }
        receiveMessagesChannel.trySend(JsRawResolveMessage(requestId, JsonValue(params)))
    }

    @JavascriptInterface
    fun send(method: String, params: String): String {
        val requestId = requestIdProvider.getRequestId()
        Log.d { "<- send method:$method requestId:$requestId params:$params" }
        receiveMessagesChannel.trySend(JsRawSendMessage(method, JsonValue(params), requestId))
        return requestId
    }

    private suspend fun execute(message: NativeMessage) {
        val jsCode = message.toJS(moshi)
        Log.d { jsCode }

        // WebView must be driven from the main thread. The coroutine resumes once the page
        // finishes evaluating the script, and the script's result is ignored.
        withContext(Dispatchers.Main) {
            suspendCoroutine { continuation ->
                webView.evaluateJavascript(jsCode) {
                    continuation.resume(Unit)
                }
            }
        }
    }
}
