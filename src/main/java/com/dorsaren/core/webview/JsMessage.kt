/*
 * One interface covers every incoming JS message; the concrete params type tells a handler which
 * message it received.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.webview.messages.from_js.MessageParams

/**
 * A message from JS to native code: method, the request id to answer under, and parsed params.
 */
interface JsMessage {
    val method: String
    val requestId: String
    val params: MessageParams
}
