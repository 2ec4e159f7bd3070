/*
 * Routes messages from JavaScript through registered handlers and publishes the native replies on
 * one shared flow. Each JsMessage enters one of two internal shared flows: those with
 * SegmentParams go to one, all others to the other. Each flow has its own collector coroutine, so
 * a slow handler on one route does not hold up the other. Each collector maps a message to a
 * HandlerResult, expands it into zero or more NativeMessages, and emits them into results. release
 * cancels both collectors.
 */
package com.dorsaren.core.webview.messages

import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.JsMessage
import com.dorsaren.core.webview.NativeMessage
import com.dorsaren.core.webview.handlers.HandlerResult
import com.dorsaren.core.webview.handlers.Handlers
import com.dorsaren.core.webview.handlers.errorMessage
import com.dorsaren.core.webview.handlers.unknownError
import com.dorsaren.core.webview.messages.from_js.SegmentParams
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

internal class MessagesDispatcher(
    val handlers: Handlers,
    provider: SchedulersProvider
) {
    /**
     * SupervisorJob keeps a failure in one collector from cancelling the other collector.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + provider.default_() +
            CoroutineName("MessagesDispatcher")
    )
    /**
     * The extra buffer lets up to 100 replies wait for slow subscribers before emit suspends.
     */
    private val _results = MutableSharedFlow<NativeMessage>(extraBufferCapacity = 100)
    val results: Flow<NativeMessage> = _results
    private val segmentsFlow: FlowCollector<JsMessage> = createFlow()
    private var defaultFlow: FlowCollector<JsMessage> = createFlow()

    private fun createFlow(): FlowCollector<JsMessage> {
        val flow = MutableSharedFlow<JsMessage>()
        // Collection starts here; an error while handling one message is logged, and the flow
        // goes on with the next message.
        scope.launch {
            flow
                .map { message ->
                    try {
                        handleMessage(message)
                    } catch (error: CancellationException) {
                        throw error
                    } catch (error: Exception) {
                        Log.e("TLPRT_ANDRD", " ${error.detailedMessage()}")
                        HandlerResult.Error(
                            requestId = message.requestId,
                            error = errorMessage(message.requestId, unknownError("Handler failed for ${message.method}"))
                        )
                    }
                }
                .flatMapMerge { result ->
                    handleResult(result)
                        .catch { error -> Log.e("TLPRT_ANDRD", " ${error.detailedMessage()}") }
                }
                .catch { error -> Log.e("TLPRT_ANDRD", " ${error.detailedMessage()}") }
                .collect(_results)
        }
        return flow
    }

    suspend fun dispatch(message: JsMessage) {
        // Emitting to a shared flow with no buffer suspends until the route's collector takes the
        // message.
        getFlowForMessage(message).emit(message)
    }

    private fun getFlowForMessage(message: JsMessage): FlowCollector<JsMessage> {
        return when (message.params) {
            is SegmentParams -> segmentsFlow
            else -> defaultFlow
        }
    }

    private suspend fun handleMessage(message: JsMessage): HandlerResult {
        // A method with no registered handler becomes an Error reply carrying the same requestId,
        // so the caller still gets an answer.
        return handlers.getHandler(message.method)
            ?.invoke(message)
            ?: HandlerResult.Error(
                requestId = message.requestId,
                error = errorMessage(message.requestId, unknownError("No handler for ${message.method}"))
            )
    }

    private fun handleResult(result: HandlerResult): Flow<NativeMessage> {
        return flow {
            when (result) {
                is HandlerResult.Async -> emitAll(result.result)
                is HandlerResult.Error -> emit(result.error)
                is HandlerResult.Sync -> emit(result.result)
                is HandlerResult.Void -> Unit
            }
        }
    }

    fun release() {
        // After cancel, both collectors stop, and results gets no more replies.
        scope.cancel()
    }
}
