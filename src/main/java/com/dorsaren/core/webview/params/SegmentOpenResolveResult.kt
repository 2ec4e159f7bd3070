/*
 * Holds a segment id parsed from a buffered JSON source, with a MessageParamsFactory companion so
 * callers can decode it without naming its Moshi adapter.
 */
package com.dorsaren.core.webview.params

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.webview.messages.from_js.MessageParamsFactory
import com.dorsaren.core.webview.messages.from_js.SegmentParams
import okio.BufferedSource

@JsonClass(generateAdapter = true)
data class SegmentOpenResolveResult(override val segmentId: String) : SegmentParams {

    companion object Factory: MessageParamsFactory<SegmentOpenResolveResult> {

        override fun create(moshi: Moshi, source: BufferedSource): SegmentOpenResolveResult? {
            // Gets this class's adapter with no qualifier annotations and reads one object from
            // the source.
            return moshi.adapter<SegmentOpenResolveResult>(SegmentOpenResolveResult::class.java, Util.NO_ANNOTATIONS).fromJson(source)
        }
    }
}
