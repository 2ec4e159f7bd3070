/*
 * Represents a message that carries no parameters: its factory ignores both the Moshi instance and
 * the source, and returns a new empty instance.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.Moshi
import okio.BufferedSource

class BufferSizeGetParams: MessageParams {
    companion object Factory: MessageParamsFactory<BufferSizeGetParams> {
        override fun create(moshi: Moshi, source: BufferedSource): BufferSizeGetParams {
            return BufferSizeGetParams()
        }
    }
}
