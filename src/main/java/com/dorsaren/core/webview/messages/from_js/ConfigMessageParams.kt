/*
 * Decodes a config message by getting a Moshi adapter for this class and reading the whole source
 * with it; the result is null when the JSON value is null.
 */
package com.dorsaren.core.webview.messages.from_js

import android.util.SparseIntArray
import com.squareup.moshi.Moshi
import okio.BufferedSource

internal data class ConfigMessageParams(val configs: SparseIntArray): MessageParams {
    companion object Factory: MessageParamsFactory<ConfigMessageParams?> {
        override fun create(moshi: Moshi, source: BufferedSource) = moshi.adapter(ConfigMessageParams::class.java).fromJson(source)
    }
}
