/*
 * Downloads one media segment for a request from the JS side and reports the outcome back under
 * the request's callback id. The params subtype picks the path: the CDN path streams the response
 * body straight into the segment buffer kept by the requests controller. The Nodr path first
 * collects the whole body in memory under a timeout, then hands it to that buffer. Both paths time
 * the load with a metrics context and return either a serializable result carrying size and
 * timings or an error object. Most failure branches also push the exception into the segment
 * buffer.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.TeleportWrongHttpCodeException
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.HttpLoader
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.RequestsController
import com.dorsaren.core.webview.messages.from_js.CdnSegmentDownloadParams
import com.dorsaren.core.webview.messages.from_js.NodrSegmentDownloadParams
import com.dorsaren.core.webview.messages.from_js.SegmentDownloadParams
import com.dorsaren.core.webview.segment_buffer.ReadAbortException
import java.io.IOException
import java.net.SocketTimeoutException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withTimeout
import okio.Buffer

/**
 * Turns each segment download request into an asynchronous result that is emitted once from a
 * flow.
 */
internal class SegmentDownloadHandler(
    private val segmentLoader: HttpLoader,
    private val requestsController: RequestsController,
    private val schedulersProvider: SchedulersProvider,
) : BaseHandler<SegmentDownloadParams>(SegmentDownloadParams::class) {

    /**
     * The when covers both params subtypes with no else branch. Its value is the single item the
     * flow emits.
     */
    override suspend fun doHandle(method: String, callbackId: String, params: SegmentDownloadParams): HandlerResult =
        asyncResult(
            callbackId,
            flow {
                val segmentId = params.segmentId
                Log.info { params.type }
                val response: JsonRepresented = when (params) {
                    is CdnSegmentDownloadParams -> loadFromCdn(params)
                    is NodrSegmentDownloadParams -> loadFromNodr(params)
                }
                Log.info { params.type }
                emit(response)
            }.catch {
                emit(unknownError(it))
            }
                .flowOn(schedulersProvider.io())
        )

    /**
     * Runs a blocking load with the headers registered for this segment. If no buffer is
     * registered for the id, it returns an error before any network call.
     */
    private fun loadFromCdn(params: CdnSegmentDownloadParams): JsonRepresented {
        val segmentId = params.segmentId
        val segmentHeaders = requestsController.getRequestHeaders(segmentId)
        val buffer = requestsController.getRequestBuffer(segmentId)
            ?: return unknownSegmentIdRequest(segmentId, "SegmentDownloadHandler.loadFromCdn")
        // The start time is taken here, before the request, so ttfb and ttlb include connection
        // and request time.
        val startRequest = SegmentLoadMetricsContext()
        return try {
            val response = segmentLoader.load(params.url, segmentHeaders)
            // A missing body throws the wrong-code exception. The generic Exception branch catches
            // it, writes it into the buffer and answers with unknownError.
            response.body?.use { responseBody ->
                if (response.isSuccessful) {
                    // Recorded once the response object is back, before the body is read.
                    startRequest.onFirstBytes()
                    // Streams the body into the segment buffer. The returned byte count becomes
                    // the reported payload size.
                    val size: Long = buffer.write(responseBody.source())
                    startRequest.onLoadingEnd(size)
                    SegmentLoadResult(startRequest.getStat())
                } else {
                    throw TeleportWrongHttpCodeException(response.code, response.message)
                }
            } ?: throw TeleportWrongHttpCodeException(response.code, response.message)
        } catch (e: ReadAbortException) {
            Log.e { "load segment=$segmentId from CDN read abort" }
            abortReadError()
        } catch (e: SocketTimeoutException) {
            Log.error { "load segment from CDN error: ${e.detailedMessage()}" }
            buffer.writeError(e)
            abortReadError()
        } catch (e: Exception) {
            Log.error { "load segment from CDN error: ${e.detailedMessage()}" }
            buffer.writeError(e)
            unknownError(e.detailedMessage())
        }
    }

    /**
     * Collects the full body into a local buffer under a coroutine timeout. The segment buffer
     * receives data only after the download has fully completed.
     */
    private suspend fun loadFromNodr(params: NodrSegmentDownloadParams): JsonRepresented {
        val segmentId = params.segmentId
        val buffer = requestsController.getRequestBuffer(segmentId)
            ?: return unknownSegmentIdRequest(segmentId, "SegmentDownloadHandler.loadFromNodr")
        val fBuffer = Buffer()
        val startRequest = SegmentLoadMetricsContext()
        return try {
            // The timeout is in milliseconds. When it expires, TimeoutCancellationException is
            // thrown and handled below.
            withTimeout(params.timeout) {
                segmentLoader.loadAsync(params.url, emptyMap()).use { nodrResponse ->
                    startRequest.onFirstBytes()
                    if (!nodrResponse.isSuccessful) {
                        throw TeleportWrongHttpCodeException(nodrResponse.code, nodrResponse.message)
                    }

                    val source = nodrResponse.body?.source() ?: error("response boyd is null")
                    // Reads in chunks of up to 8192 bytes. A 20000-byte body therefore takes at
                    // least three reads before read returns -1.
                    val buf = ByteArray(8192)
                    var bytes = source.read(buf)

                    while (bytes != -1) {
                        // Checks for cancellation between chunks, so the timeout can stop a slow
                        // download mid-body.
                        ensureActive()
                        fBuffer.write(buf, 0, bytes)
                        bytes = source.read(buf)
                    }

                    startRequest.onLoadingEnd(fBuffer.size)
                }
            }

            // This separate try reports a failed hand-off to the segment buffer as unknownError
            // after the download itself has succeeded.
            try {
                buffer.write(fBuffer)
            } catch (e: Exception) {
                Log.error { e.detailedMessage() }
                buffer.writeError(e)
                return unknownError(e)
            }

            val segmentStats = startRequest.getStat()
            SegmentLoadResult(segmentStats)
        } catch (e: TimeoutCancellationException) {
            Log.error { "${params.timeout}" }
            timeoutLoadError()
        } catch (e: TeleportWrongHttpCodeException) {
            Log.error { e.detailedMessage() }
            errorLoad(e.code, e.message ?: "")
        } catch (e: SocketTimeoutException) {
            Log.error { e.detailedMessage() }
            buffer.writeError(e)
            timeoutLoadError()
        } catch (e: IOException) {
            Log.error { e.detailedMessage() }
            buffer.writeError(e)
            unknownError(e)
        } catch (e: Exception) {
            Log.error { e.detailedMessage() }
            buffer.writeError(e)
            unknownError(e)
        }
    }

    private fun errorLoad(code: Int, message: String) = JsHandlerError(code = code, reason = message)

    /**
     * Code 0 marks a timeout, as opposed to an HTTP status code.
     */
    private fun timeoutLoadError() = JsHandlerError(code = 0, reason = "timeout")

    data class SegmentReadMetrics(
        var size: Long,
        val ttfb: Long, // milliseconds
        val ttlb: Long, // milliseconds
    )

    /**
     * All timestamps are wall-clock milliseconds. For example, start 1000, first bytes 1120 and
     * end 1500 give ttfb 120 and ttlb 500.
     */
    internal class SegmentLoadMetricsContext {
        var startTimestamp: Long = System.currentTimeMillis()
        var firstBytesTimestamp = 0L
        var size = 0L
        var lastByteTimeStamp: Long = 0

        fun getStat() = SegmentReadMetrics(
            size,
            firstBytesTimestamp - startTimestamp,
            lastByteTimeStamp - startTimestamp
        )

        fun onFirstBytes() {
            firstBytesTimestamp = System.currentTimeMillis()
        }

        fun onLoadingEnd(size: Long) {
            this.size = size
            lastByteTimeStamp = System.currentTimeMillis()
        }

    }

    /**
     * The "ok" status is set by the secondary constructor, which builds the stat from the read
     * metrics.
     */
    @JsonClass(generateAdapter = true)
    data class SegmentLoadResult(val status: String, val stat: SegmentLoadStat) : JsonRepresented {

        constructor(metrics: SegmentReadMetrics) : this(
            "ok",
            SegmentLoadStat(metrics.size, metrics.ttfb, metrics.ttlb)
        )

        /**
         * Serializes through the Moshi adapter for this class, looked up with no qualifier
         * annotations.
         */
        override fun toJson(moshi: Moshi): String {
            val adapter: JsonAdapter<SegmentLoadResult> =
                moshi.adapter(SegmentLoadResult::class.java, Util.NO_ANNOTATIONS)
            return adapter.toJson(this)
        }
    }

    @JsonClass(generateAdapter = true)
    data class SegmentLoadStat(val payloadSize: Long, val ttfb: Long, val ttlb: Long) {
        /**
         * Builds JSON-like text by hand. For example, payloadSize 2048, ttfb 120 and ttlb 500 give
         * {"payloadSize": 2048, "ttfb":120, "ttlb":500 }.
         */
        override fun toString(): String {
            return "{" +
                    "\"payloadSize\": " + payloadSize +
                    ", \"ttfb\":" + ttfb +
                    ", \"ttlb\":" + ttlb +
                    " }"
        }
    }
}
