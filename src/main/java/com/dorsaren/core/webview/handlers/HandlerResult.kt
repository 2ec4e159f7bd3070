/*
 * Holds the outcome of handling one JS message, tagged with its requestId. Sync carries one reply,
 * Async a flow of replies, Error an error message, and Void nothing.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.webview.NativeMessage
import kotlinx.coroutines.flow.Flow

sealed class HandlerResult(
    val requestId: String
) {

    class Sync(
        requestId: String,
        val result: NativeMessage
    ) : HandlerResult(requestId)

    class Async(
        requestId: String,
        val result: Flow<NativeMessage>
    ) : HandlerResult(requestId)

    class Void(requestId: String) : HandlerResult(requestId)

    class Error(
        requestId: String,
        val error: NativeMessage
    ) : HandlerResult(requestId)
}
