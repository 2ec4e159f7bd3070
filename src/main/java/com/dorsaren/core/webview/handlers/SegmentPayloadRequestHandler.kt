/*
 * Answers a JavaScript request for one segment's data. The segment's buffer comes from
 * requestsController, and the reply takes one of two paths. On the first, the bytes are streamed
 * over an open WebSocket connection and the reply is an empty JSON object. On the second, the
 * bytes are converted to base64 and returned together with their encoding name. The work runs in a
 * flow on the io scheduler, which asyncResult turns into the reply for requestId, and failures are
 * emitted as error results rather than thrown.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.server.WebSocketFacade
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.EmptyJson
import com.dorsaren.core.SegmentId
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.RequestsController
import com.dorsaren.core.webview.SegmentDataConverter
import com.dorsaren.core.webview.messages.from_js.SegmentPayloadRequestParams
import com.dorsaren.core.webview.segment_buffer.SegmentBuffer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class SegmentPayloadRequestHandler(
    private val segmentDataConverter: SegmentDataConverter,
    private val webSocketFacade: WebSocketFacade,
    private val requestsController: RequestsController,
    private val timeMilestoneMeasurer: TimeMilestoneMeasurer,
    private val schedulersProvider: SchedulersProvider
) : BaseHandler<SegmentPayloadRequestParams>(SegmentPayloadRequestParams::class) {

    @JsonClass(generateAdapter = true)
    data class SegmentPayloadResult(
        val payload: String,
        val encoding: String
    ) : JsonRepresented {
        override fun toJson(moshi: Moshi): String =
            moshi.adapter<SegmentPayloadResult>(SegmentPayloadResult::class.java, Util.NO_ANNOTATIONS).toJson(this)

        /**
         * Reports only the payload length, so logging a result does not print the whole base64
         * string.
         */
        override fun toString(): String = "SegmentPayloadResult(size=${payload.length} encoding=$encoding)"
    }

    override suspend fun doHandle(
        method: String,
        requestId: String,
        params: SegmentPayloadRequestParams,
    ): HandlerResult = asyncResult(requestId, flow<JsonRepresented> {
        val segmentId = params.segmentId

        // An unknown segmentId emits a single error result and ends the flow, so nothing else is
        // emitted for this request.
        val requestBuffer = requestsController.getRequestBuffer(segmentId)
            ?: run {
                emit(unknownSegmentIdRequest(segmentId, "SegmentPayloadRequestHandler"))
                return@flow
            }

        // Both conditions must hold: a live connection and params.ws set by the caller; otherwise
        // the data is returned inline as base64.
        if (webSocketFacade.hasConnections() && params.ws) {
            try {
                sendToWebSocket(segmentId, requestBuffer)
            } catch (ex: CancellationException) {
                emit(unknownError(ex))
                return@flow
            }

            try {
                // The empty JSON tells the caller that the data went over the WebSocket instead of
                // in this reply.
                emit(EmptyJson.INSTANCE)
            } catch (ex: CancellationException) {
                emit(unknownError(ex))
            }

        } else {
            // Base64 is the only encoding tried, and its encoding name is sent with the payload so
            // the caller knows how to decode it.
            val type = SegmentDataConverter.Type.BASE64
            when(val data = convert(type, requestBuffer)) {
                // A null here means convert caught an exception and has already logged it.
                null -> emit(unknownError("SegmentPayloadRequestHandler:$segmentId: Can`t convert data with supported encodings"))
                else -> emit(SegmentPayloadResult(data, type.encoding))
            }
        }
    }.flowOn(schedulersProvider.io()))

    private suspend fun sendToWebSocket(segmentId: String, buffer: SegmentBuffer) {
        // use closes the buffer's source after sending, even when sendSegment throws.
        buffer.source.use {
            webSocketFacade.sendSegment(SegmentId(segmentId), it)
        }

    }

    /**
     * Any Exception from the converter is logged and becomes null, so the caller emits an error
     * result instead of failing the flow.
     */
    private fun convert(type: SegmentDataConverter.Type, buffer: SegmentBuffer): String? = try {
        segmentDataConverter.convert(type, buffer.source)
    } catch (ex: Exception) {
        Log.error { "error convert with $type ${ex.detailedMessage()}" }
        null
    }
}
