package com.dorsaren.core

import android.net.Uri

data class TeleportRequest(val uri: Uri, val httpMethod: HttpMethod, val headers: Map<String,String>) {
    sealed class HttpMethod {
        /**
         * Post carries the raw body bytes; Get and Head are stateless singletons.
         */
        class Post(val body:ByteArray):HttpMethod()
        object Get:HttpMethod()
        object Head:HttpMethod()
    }
}
