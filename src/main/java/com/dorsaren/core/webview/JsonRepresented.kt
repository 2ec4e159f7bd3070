/*
 * Rendering uses a Moshi supplied by the caller rather than building its own.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.Moshi

/**
 * Params that native code sends to JS, rendered as JSON text.
 */
interface JsonRepresented {
    fun toJson(moshi: Moshi): String
}
