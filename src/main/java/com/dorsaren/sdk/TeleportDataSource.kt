/*
 * Wraps a TeleportApi call as an ExoPlayer data source flagged as network. open turns the DataSpec
 * into a TeleportRequest with method, headers and an optional byte range, runs it and keeps the
 * response. read then copies from the response stream, bounded by the length settled in open.
 * close releases the response and resets the counters so the instance can be opened again.
 * Failures in open are logged and rethrown as DataSourceException carrying a network error code.
 */
package com.dorsaren.sdk

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSourceException
import com.google.android.exoplayer2.upstream.DataSpec
import com.dorsaren.core.TeleportApi
import com.dorsaren.core.TeleportRequest
import com.dorsaren.core.TeleportResponse
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import io.sentry.android.core.SentryLogcatAdapter
import java.io.IOException
import java.net.SocketTimeoutException
import kotlin.math.min

class TeleportDataSource(
    private val teleportApi: TeleportApi,
) : BaseDataSource(true) {

    /**
     * Holds the open response between open and close; null means nothing is open, and read throws
     * in that state.
     */
    private var currentResponse: TeleportResponse? = null

    /**
     * Byte budget fixed in open, or C.LENGTH_UNSET when unknown; bytesRead counts what read has
     * delivered against it.
     */
    private var bytesToRead = 0
    private var bytesRead = 0

    override fun open(dataSpec: DataSpec): Long {
        transferInitializing(dataSpec)

        val teleportRequest = createTeleportRequest(dataSpec)
        try {
            currentResponse = teleportApi.execute(teleportRequest)
            transferStarted(dataSpec)

            // The DataSpec length wins over the server length: a DataSpec length of 1000 gives
            // 1000 even if contentLength is 5000, while an unset DataSpec length with
            // contentLength 5000 gives 5000, and -1 becomes C.LENGTH_UNSET.
            bytesToRead = currentResponse!!.contentLength.let { contentLength ->
                if (dataSpec.length != C.LENGTH_UNSET.toLong()) dataSpec.length.toInt()
                else if (contentLength == -1) C.LENGTH_UNSET
                else contentLength
            }
        } catch (error: Exception) {
            SentryLogcatAdapter.e(
                "TLPRT_ANDRD",
                "${Log.getName(Throwable())}:${Thread.currentThread().name} ${error.detailedMessage()}"
            )
            // The catch covers both the request and the length step, so any failure in open ends
            // as a DataSourceException.
            throwOpenTypeError(error)
        }

        return bytesToRead.toLong()
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        val stream = currentResponse?.stream
        // With a known budget of 1000 and 900 already read, a request for 4096 bytes is cut to
        // 100.
        val attemptSize = if (stream != null) {
            if (bytesToRead != C.LENGTH_UNSET) {
                min(length.toLong(), (bytesToRead - bytesRead).toLong())
                    .toInt()
            } else {
                length.toLong()
                    .toInt()
            }
        } else throw DataSourceException(1)
        // Once the budget is used up, end of input is reported before the zero-length check and
        // without touching the stream.
        if (attemptSize == 0) return C.RESULT_END_OF_INPUT
        if (length == 0) return 0
        val bytes = stream.read(buffer, offset, attemptSize)
        // A stream result of -1 is mapped to the ExoPlayer end marker and leaves the counters
        // untouched.
        if (bytes == -1) return C.RESULT_END_OF_INPUT
        bytesRead += bytes
        bytesTransferred(bytes)
        return bytes
    }

    override fun getUri(): Uri? {
        return currentResponse?.uri
    }

    override fun getResponseHeaders(): Map<String, List<String>> {
        return currentResponse?.headers ?: emptyMap()
    }

    /**
     * A failing close is logged but not thrown, so the fields below are still reset and
     * transferEnded still runs.
     */
    override fun close() {
        try {
            currentResponse?.close()
        } catch (error: Exception) {
            SentryLogcatAdapter.e(
                "TLPRT_ANDRD",
                "${Log.getName(Throwable())}:${Thread.currentThread().name} " +
                    "close current response error: ${error.detailedMessage()}"
            )
        }
        currentResponse = null
        bytesToRead = 0
        bytesRead = 0

        transferEnded()
    }

    private fun createTeleportRequest(dataSpec: DataSpec): TeleportRequest {
        val uri = dataSpec.uri
        val httpMethod = getHttpMethod(dataSpec)
        val httpRequestHeaders = dataSpec.httpRequestHeaders
        val range = getRange(dataSpec)

        return TeleportRequest(uri, httpMethod, httpRequestHeaders, range)
    }

    private fun getHttpMethod(dataSpec: DataSpec): TeleportRequest.HttpMethod {
        return when (dataSpec.httpMethod) {
            DataSpec.HTTP_METHOD_POST -> TeleportRequest.HttpMethod.Post(dataSpec.httpBody ?: byteArrayOf())
            DataSpec.HTTP_METHOD_HEAD -> TeleportRequest.HttpMethod.Head
            else -> TeleportRequest.HttpMethod.Get
        }
    }

    /**
     * Position 100 with length 50 gives 100..149; position 100 with no length gives
     * 100..Long.MAX_VALUE; position 0 gives null whatever the length.
     */
    private fun getRange(dataSpec: DataSpec): LongRange? {
        return when {
            // A range is sent for a positive start; with a known length it ends at the last byte
            // that the DataSpec asks for, else it runs to the end of the resource.
            dataSpec.shouldAddRange() -> LongRange(dataSpec.position, dataSpec.position + dataSpec.length - 1)
            dataSpec.position.isGreaterPosition() -> LongRange(dataSpec.position, Long.MAX_VALUE)
            else -> null
        }
    }

    private fun DataSpec.shouldAddRange(): Boolean {
        return when {
            position.isGreaterPosition() -> isNotUnsetLength()
            else -> false
        }
    }

    private fun Long.isGreaterPosition(): Boolean = this > 0L
    private fun DataSpec.isNotUnsetLength(): Boolean = this.length != C.LENGTH_UNSET.toLong()

    @Throws(DataSourceException::class)
    private fun throwOpenTypeError(error: Exception): Nothing {
        val errorCode = error.getErrorCode()
        val message = error.getMessage()
        throw DataSourceException(message, error, errorCode)
    }

    /**
     * Only the cause is examined, so a SocketTimeoutException thrown directly, with no wrapping,
     * maps to the connection-failed code.
     */
    private fun Exception.getErrorCode(): Int {
        return when (cause) {
            is SocketTimeoutException -> PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT
            else -> PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED
        }
    }

    /**
     * Prefers the cause's message, which may itself be null, over the exception's own.
     */
    private fun Exception.getMessage(): String? {
        return if (cause != null) cause?.message else message
    }

}
