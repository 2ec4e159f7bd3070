/*
 * Carries a request id and JSON params for a resolve, exposing the params as UTF-8 text in an okio
 * buffer.
 */
package com.dorsaren.core.webview

import okio.Buffer
import okio.BufferedSource

internal class JsRawResolveMessage(
    requestId: String,
    val params: JsonValue
) : RawJsMessage(requestId) {

    /**
     * A new buffer on each call, so reading one source never drains another.
     */
    override fun toParamsSource(): BufferedSource = Buffer().apply {
        writeUtf8(params.rawJson)
    }

    override fun toString(): String {
        return "JsResolveMessage(requestId:$requestId, params:$params)"
    }
}
