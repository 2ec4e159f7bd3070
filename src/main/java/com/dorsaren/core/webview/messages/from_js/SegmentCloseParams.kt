/*
 * Decodes a segment close message's JSON parameters, just the segment id, through the Moshi
 * adapter generated for SegmentCloseParams.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import okio.BufferedSource

@JsonClass(generateAdapter = true)
data class SegmentCloseParams(
    override val segmentId: String
) : TerminalParams {

    companion object Factory : MessageParamsFactory<SegmentCloseParams> {
        /**
         * Returns null for a JSON null, and throws if segmentId is missing.
         */
        override fun create(moshi: Moshi, source: BufferedSource): SegmentCloseParams? {
            return moshi.adapter<SegmentCloseParams>(SegmentCloseParams::class.java, Util.NO_ANNOTATIONS).fromJson(source)
        }
    }
}
