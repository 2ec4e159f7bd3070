/*
 * Turns a JS resolve message into a typed doHandle call. Messages of the wrong kind or parameter
 * class are logged and skipped, and exceptions thrown by doHandle are logged. Both paths reply
 * with a Void result carrying the message's requestId.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.JsMessage
import com.dorsaren.core.webview.JsResolveMessage
import com.dorsaren.core.webview.messages.SendMessageContext
import com.dorsaren.core.webview.messages.from_js.MessageParams
import kotlin.reflect.KClass
import kotlin.reflect.cast

abstract class BaseResolveHandler<T : MessageParams>(
    private val paramsType: KClass<T>
) : Handler {

    override suspend operator fun invoke(message: JsMessage): HandlerResult {
        // The isInstance check guards the cast below, so paramsType.cast cannot fail for a message
        // that gets past this point.
        if (message !is JsResolveMessage || !paramsType.isInstance(message.params)) {
            Log.e("illegal message for handler: $message")
            return HandlerResult.Void(requestId = message.requestId)
        }

        try {
            val params = paramsType.cast(message.params)
            doHandle(message.context, params)
        } catch (e: Exception) {
            Log.e(e.detailedMessage())
        }
        return HandlerResult.Void(requestId = message.requestId)
    }

    abstract suspend fun doHandle(context: SendMessageContext, params: T)
}
