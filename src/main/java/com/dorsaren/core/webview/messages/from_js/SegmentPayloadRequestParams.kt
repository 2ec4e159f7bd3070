/*
 * Decodes a request for a segment's payload, naming the segment and an optional ws flag, through
 * the Moshi adapter generated for SegmentPayloadRequestParams.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import okio.BufferedSource

@JsonClass(generateAdapter = true)
data class SegmentPayloadRequestParams(
    override val segmentId: String,
    val ws: Boolean = false
) : SegmentParams {

    companion object Factory : MessageParamsFactory<SegmentPayloadRequestParams> {
        override fun create(moshi: Moshi, source: BufferedSource): SegmentPayloadRequestParams? {
            return moshi.adapter<SegmentPayloadRequestParams>(SegmentPayloadRequestParams::class.java, Util.NO_ANNOTATIONS).fromJson(source)
        }
    }
}
