/*
 * Wraps an optional connection id that a Moshi-generated adapter decodes from the message source.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import okio.BufferedSource

@JsonClass(generateAdapter = true)
internal data class ConnectionIdParams(val connectionId: String?): MessageParams {
    /**
     * The factory can return null for a JSON null body, which differs from an instance whose
     * connectionId is null.
     */
    companion object Factory: MessageParamsFactory<ConnectionIdParams?> {
        /**
         * A null id is a valid decoded value.
         */
        override fun create(moshi: Moshi, source: BufferedSource) = moshi.adapter(ConnectionIdParams::class.java).fromJson(source)
    }
}
