/*
 * Carries one HTTP response's status, final URI, headers and open body stream, which close
 * releases.
 */
package com.dorsaren.core

import android.net.Uri

import java.io.InputStream

data class TeleportResponse(
    val code: Int,
    val uri: Uri,
    val stream: InputStream,
    val message: String,
    val contentLength: Int,
    val headers: Map<String, List<String>>
) {
    fun close() {
        stream.close()
    }
}
