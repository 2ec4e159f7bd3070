package com.dorsaren.core.webview.handlers

import com.dorsaren.core.webview.JsMessage
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeResolveMessage
import com.dorsaren.core.webview.messages.from_js.MessageParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.io.IOException
import kotlin.reflect.KClass
import kotlin.reflect.cast

/**
 * A helper class that allows writing [Handler] implementations using Kotlin coroutines, type-safe
 * parameters and return types.
 */
abstract class BaseHandler<T : MessageParams>(private val paramsType: KClass<T>) :
    Handler {

    /**
     * Handle inbound message whose params already have the expected type.
     *
     * @param method method name of the message
     * @param requestId id of the request
     * @param params typed message params
     */
    @Throws(IOException::class)
    protected abstract suspend fun doHandle(
        method: String,
        requestId: String,
        params: T
    ): HandlerResult?

    /**
     * Handle inbound message with possible request validation.
     *
     * @param message inbound message to be handled
     * @return result for this message
     */
    override suspend fun invoke(message: JsMessage): HandlerResult? {
        // isInstance is false for null params, so a message without params gets the invalid-type
        // error instead of reaching doHandle.
        return if (paramsType.isInstance(message.params)) {
            try {
                doHandle(message.method, message.requestId, paramsType.cast(message.params))
            } catch (e: Exception) {
                errorResult(message.requestId, unknownError(e))
            }
        } else {
            errorResult(message.requestId, invalidMessageType(message.method))
        }
    }

    fun errorResult(requestId: String, error: JsonRepresented): HandlerResult =
        HandlerResult.Error(requestId, NativeResolveMessage(requestId, error))

    fun voidResult(requestId: String): HandlerResult = HandlerResult.Void(requestId)

    fun syncResult(requestId: String, result: JsonRepresented): HandlerResult =
        HandlerResult.Sync(requestId, NativeResolveMessage(requestId, result))

    /**
     * The flow stays cold: each value is wrapped with the requestId only when the flow is
     * collected.
     */
    fun asyncResult(requestId: String, result: Flow<JsonRepresented>): HandlerResult =
        HandlerResult.Async(requestId, result.map { NativeResolveMessage(requestId, it) })
}
