/*
 * Has no fields of its own; its factory decodes the source directly as a PeerConnectionId and
 * returns null for a JSON null.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.Moshi
import com.dorsaren.core.PeerConnectionId
import okio.BufferedSource

internal class PeerConnectionParams {
    companion object Factory: MessageParamsFactory<MessageParams> {
        override fun create(moshi: Moshi, source: BufferedSource): PeerConnectionId? {
            return moshi.adapter(PeerConnectionId::class.java).fromJson(source)
        }
    }
}
