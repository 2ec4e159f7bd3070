/*
 * Pairs a method name and request id with JSON params; each call to toParamsSource writes the
 * params into a new UTF-8 buffer.
 */
package com.dorsaren.core.webview

import okio.Buffer
import okio.BufferedSource

internal class JsRawSendMessage(
    val method: String,
    val params: JsonValue,
    requestId: String
) : RawJsMessage(requestId) {

    override fun toParamsSource(): BufferedSource = Buffer().apply {
        writeUtf8(params.rawJson)
    }

    override fun toString(): String {
        return "JsSendMessage(method:$method, requestId:$requestId, params:$params)"
    }
}
