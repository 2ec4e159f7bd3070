package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import okio.BufferedSource

@JvmInline
@JsonClass(generateAdapter = true)
internal value class ConnectionIdParams(val connectionId: String?): MessageParams {
    companion object Factory: MessageParamsFactory<ConnectionIdParams?> {
        /**
         * Value class, so connectionId is unboxed at runtime; a null id is a valid decoded value.
         */
        override fun create(moshi: Moshi, source: BufferedSource) = moshi.adapter(ConnectionIdParams::class.java).fromJson(source)
    }
}
