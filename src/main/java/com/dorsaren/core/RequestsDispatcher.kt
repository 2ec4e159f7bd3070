/*
 * Runs each request on an IO coroutine scope and blocks the caller until the handler returns. A
 * handler failure is logged and rethrown to the caller as a TeleportRequestException. All requests
 * share one scope, which release cancels before releasing the handler, so release belongs after
 * the last execute.
 */
package com.dorsaren.core

import androidx.annotation.AnyThread
import com.dorsaren.core.http.HandlerResult
import com.dorsaren.core.http.RequestHandler
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.utils.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking

internal class RequestsDispatcher(
    internal val webViewRequestHandler: RequestHandler
) {
    private val scope = CoroutineScope(Dispatchers.IO)

    @AnyThread
    fun execute(request: TeleportRequest): TeleportResponse {
        // runBlocking holds the calling thread until the async result is awaited, so any thread
        // may call this, but the call always blocks.
        return runBlocking {
            val handlerResult = scope.async {
                try {
                    HandlerResult.Success(webViewRequestHandler.handle(RequestInternal(request = request)))
                } catch (e: Exception) {
                    Log.e(e)
                    HandlerResult.Error(exception = e)
                }
            }

            // An Error result is rethrown, wrapping the original exception.
            return@runBlocking when (val result = handlerResult.await()) {
                is HandlerResult.Success -> result.response.toTeleportResponse()
                is HandlerResult.Error -> throw TeleportRequestException(result.exception)
            }
        }
    }

    @AnyThread
    fun release() {
        scope.cancel()
        webViewRequestHandler.release()
    }
}
