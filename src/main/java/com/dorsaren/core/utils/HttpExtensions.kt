/*
 * Extension helpers for OkHttp. One reconciles the declared body length with a Content-Range
 * header. One returns a gzip-decoding or raw body stream depending on Content-Encoding. One
 * converts an HttpUrl to an Android Uri through its string form.
 */
package com.dorsaren.core.utils

import android.annotation.SuppressLint
import android.net.Uri
import okhttp3.HttpUrl
import okhttp3.Response
import okhttp3.internal.headersContentLength
import okhttp3.internal.toLongOrDefault
import java.io.InputStream
import java.util.regex.Pattern
import java.util.zip.GZIPInputStream
import kotlin.math.max

private val CONTENT_RANGE_WITH_START_AND_END: Pattern = Pattern.compile("bytes (\\d+)-(\\d+)/(?:\\d+|\\*)")

/**Content length, taking the larger value when the Content-Range header disagrees with it*/
fun Response.getContentLength(): Long {
    val length: Long = headersContentLength()
    val contentRange: String? = header("Content-Range")
    if (!contentRange.isNullOrBlank()) {
        val matcher = CONTENT_RANGE_WITH_START_AND_END.matcher(contentRange)
        if (matcher.matches()) {
            try {
                val to = matcher.group(2).toLongOrDefault(0)
                val from = matcher.group(1).toLongOrDefault(0)
                val lengthByContentRange: Long = to - from + 1
                // Example: Content-Length 120 with bytes 0-99/200 gives a range length of 100, so
                // 120 is returned; a missing length of -1 skips this and stays -1.
                if (length >= 0 && length != lengthByContentRange) {
                    return max(length, lengthByContentRange)
                }
            } catch (e: Exception) {
                Log.e { e.detailedMessage() }
            }
        }
    }
    return length
}

/**Automatically handle gzip decompressing*/
fun Response.getWrappedBodyGZipStreamIfNeed(): InputStream {
    val bodyStream: InputStream = body?.byteStream()
        ?: error("response body is null for request: ${this.request.url}")
    val isGZipped = "gzip".equals(header("Content-Encoding"), true)
    return if (isGZipped) GZIPInputStream(bodyStream) else bodyStream
}

@SuppressLint("UseKtx")
fun HttpUrl.toAndroidUri(): Uri = Uri.parse(toString())
