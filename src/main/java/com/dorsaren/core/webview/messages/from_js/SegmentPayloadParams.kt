/*
 * Decodes a segment payload message (a segment id, its payload string and that string's encoding
 * name) through the Moshi adapter generated for SegmentPayloadParams.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import okio.BufferedSource

@JsonClass(generateAdapter = true)
data class SegmentPayloadParams(
    override val segmentId: String,
    val payload: String,
    val encoding: String
) : SegmentParams {

    companion object Factory : MessageParamsFactory<SegmentPayloadParams> {
        /**
         * All three fields are required, so fromJson throws if any one is missing.
         */
        override fun create(moshi: Moshi, source: BufferedSource): SegmentPayloadParams? {
            return moshi.adapter<SegmentPayloadParams>(SegmentPayloadParams::class.java, Util.NO_ANNOTATIONS).fromJson(source)
        }
    }
}
