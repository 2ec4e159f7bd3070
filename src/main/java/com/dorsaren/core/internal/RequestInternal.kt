package com.dorsaren.core.internal

import android.net.Uri
import com.dorsaren.core.TeleportRequest

data class RequestInternal(
    val uri: Uri,
    val httpMethod: TeleportRequest.HttpMethod,
    val headers: Map<String, String>,
) {
    /**
     * Copies uri, method and headers from the request; a byte range becomes a Range header.
     */
    constructor(request: TeleportRequest) : this(
        uri = request.uri,
        httpMethod = request.httpMethod,
        headers = request.range?.let { request.headers + ("Range" to "bytes=${it.first}-${it.last}") }
            ?: request.headers,
    )
}
