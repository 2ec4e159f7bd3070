/*
 * Base for messages keyed by request id whose subclasses supply params as a readable source.
 */
package com.dorsaren.core.webview

import okio.BufferedSource

abstract class RawJsMessage(val requestId: String) {

    abstract fun toParamsSource(): BufferedSource
}
