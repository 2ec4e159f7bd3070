/*
 * Decodes a peering mode resolve message through Moshi's generated adapter for this class.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.PeeringMode
import okio.BufferedSource

@JsonClass(generateAdapter = true)
internal class PeeringModeResolveParams(val mode: PeeringMode): MessageParams {
    companion object Factory: MessageParamsFactory<PeeringModeResolveParams?> {
        override fun create(moshi: Moshi, source: BufferedSource) = moshi.adapter(PeeringModeResolveParams::class.java).fromJson(source)
    }
}
