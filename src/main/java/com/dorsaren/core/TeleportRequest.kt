package com.dorsaren.core

import android.net.Uri

/**
 * @param range byte range to request (first and last byte, inclusive), sent as a Range header.
 */
data class TeleportRequest @JvmOverloads constructor(
    val uri: Uri,
    val httpMethod: HttpMethod,
    val headers: Map<String,String>,
    val range: LongRange? = null,
) {
    sealed class HttpMethod {
        /**
         * Post carries the raw body bytes; Get and Head are stateless singletons.
         */
        class Post(val body:ByteArray):HttpMethod()
        object Get:HttpMethod()
        object Head:HttpMethod()
    }
}
