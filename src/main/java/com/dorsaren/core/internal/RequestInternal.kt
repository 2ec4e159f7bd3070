package com.dorsaren.core.internal

import android.net.Uri
import com.dorsaren.core.TeleportRequest

internal data class RequestInternal(
    val uri: Uri,
    val httpMethod: TeleportRequest.HttpMethod,
    val headers: Map<String, String>,
) {
    /**
     * Copies only uri, method and headers from the request; other request fields are dropped.
     */
    constructor(request: TeleportRequest) : this(
        uri = request.uri,
        httpMethod = request.httpMethod,
        headers = request.headers,
    )
}
