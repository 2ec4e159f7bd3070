/*
 * Returns script source rather than bare JSON; the caller's Moshi renders any data embedded in it.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.Moshi

/**
 * A message from native code to JS, rendered as the JavaScript call that delivers it.
 */
interface NativeMessage {
    fun toJS(moshi: Moshi): String
}
