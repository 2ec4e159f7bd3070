/*
 * Takes one encoded segment payload from the web view, decodes it and writes the bytes into the
 * buffer of the pending request for that segment id. A failed step ends the request with an error
 * result and writes nothing; otherwise a synchronous result returns receive and decode timestamps.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.RequestsController
import com.dorsaren.core.webview.SegmentDataConverter
import com.dorsaren.core.webview.messages.from_js.SegmentPayloadParams

class SegmentPayloadHandler(
    private val requestsController: RequestsController,
    private val segmentDataConverter: SegmentDataConverter
) : BaseHandler<SegmentPayloadParams>(SegmentPayloadParams::class) {

    override suspend fun doHandle(method: String, requestId: String, params: SegmentPayloadParams): HandlerResult {
        val segmentId = params.segmentId
        val payload = params.payload
        // Matching ignores case, so "Base64" and "base64" select the same type; an encoding not
        // listed in Type returns an error before any decoding.
        val type = SegmentDataConverter.Type.values().firstOrNull { it.encoding.equals(params.encoding, true) }
            ?: return errorResult(
                requestId,
                unknownError("SegmentPayloadHandler:$segmentId:Unknown encoding type ${params.encoding}")
            )
        // The clock is read before and after conversion, so ttdecode minus ttreceive is the decode
        // time in milliseconds, for example 1012 - 1000 = 12 ms.
        val ttreceive = System.currentTimeMillis()
        val data = segmentDataConverter.convert(type, payload)
        val ttdecode = System.currentTimeMillis()
        // An id with no registered buffer returns unknownSegmentIdRequest, and the decoded data is
        // dropped.
        val buffer =
            requestsController.getRequestBuffer(segmentId) ?: return errorResult(
                requestId,
                unknownSegmentIdRequest(
                    segmentId,
                    "SegmentPayloadHandler:$segmentId:No data buffer"
                )
            )
        buffer.write(data)
        return syncResult(requestId, SegmentPayloadResult(ttreceive, ttdecode))
    }

    /**
     * The Moshi-generated adapter serializes the two timestamps under their property names,
     * ttreceive and ttdecode.
     */
    @JsonClass(generateAdapter = true)
    data class SegmentPayloadResult(val ttreceive: Long, val ttdecode: Long) : JsonRepresented {
        override fun toJson(moshi: Moshi): String =
            moshi.adapter<SegmentPayloadResult>(SegmentPayloadResult::class.java, Util.NO_ANNOTATIONS).toJson(this)
    }
}
