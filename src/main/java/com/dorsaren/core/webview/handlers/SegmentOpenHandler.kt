/*
 * Handles a resolve reply for a segment request. It reads segmentId from the reply JSON and asks
 * SegmentsRequestsFacade to open that segment at the URL carried by the original
 * SegmentRequestMessage.
 */
package com.dorsaren.core.webview.handlers

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.webview.JsonValue
import com.dorsaren.core.webview.NativeMessage
import com.dorsaren.core.webview.SegmentsRequestsFacade
import com.dorsaren.core.webview.messages.SegmentRequestMessage
import com.dorsaren.core.webview.messages.SegmentRequestMessage.SegmentRequestParams

class SegmentOpenHandler(moshi: Moshi, private val segmentsRequestsFacade: SegmentsRequestsFacade) :
    ResolveHandler {
    private val adapter: JsonAdapter<SegmentOpenParams> = moshi.adapter(SegmentOpenParams::class.java)

    override operator fun invoke(originalMessage: NativeMessage, json: JsonValue) {
        // Parsing happens before the type checks below, so malformed JSON or a missing segmentId
        // throws even when those checks would have returned. A null result just returns.
        val params: SegmentOpenParams = adapter.fromJson(json.rawJson) ?: return
        // A different message type, a different params type or a null url each end the call
        // without opening anything.
        val message = originalMessage as? SegmentRequestMessage ?: return
        val parameters = message.params as? SegmentRequestParams ?: return
        val url = parameters.url ?: return
        segmentsRequestsFacade.openSegment(Uri.parse(url), params.segmentId)
    }

    @JsonClass(generateAdapter = true)
    data class SegmentOpenParams(val segmentId: String)
}
