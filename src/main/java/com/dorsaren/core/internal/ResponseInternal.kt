/*
 * Holds a response inside the core and turns it into the public TeleportResponse, passing each
 * field across as it stands, with the stream handed over rather than read.
 */
package com.dorsaren.core.internal

import android.net.Uri
import com.dorsaren.core.TeleportResponse
import java.io.InputStream

data class ResponseInternal(
    val code: Int,
    val uri: Uri,
    val message: String = "",
    val stream: InputStream,
    val contentLength: Int = LENGTH_UNSET,
    val headers: Map<String, List<String>> = emptyMap(),
) {

    fun toTeleportResponse() = TeleportResponse(
        code = code,
        uri = uri,
        stream = stream,
        message = message,
        contentLength = contentLength,
        headers = headers,
    )

    companion object {
        // Default contentLength used when no length is given.
        const val LENGTH_UNSET = -1
    }
}
