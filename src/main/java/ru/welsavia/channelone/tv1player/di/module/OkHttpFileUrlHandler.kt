/*
 * Sorts requests by host: a request to the reserved host is answered from local disk, and every
 * other request goes down the chain unchanged.
 */
package ru.welsavia.channelone.tv1player.di.module

import java.io.File
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.buffer
import okio.source

/**
 * Lets the SDK's OkHttp clients read local files. OkHttp only carries http(s) URLs, so a file is
 * addressed as http://[LOCAL_FILE_HOST]/<absolute path>; such a request is answered from the file
 * (404 when it is missing) and never reaches the network. Other requests pass through.
 */
object OkHttpFileUrlHandler : Interceptor {

    const val LOCAL_FILE_HOST = "local-file.invalid"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.url.host != LOCAL_FILE_HOST) return chain.proceed(request)

        // Percent-decodes the URL path back into the absolute file path, so a space sent as %20
        // still finds the file.
        val file = File(request.url.encodedPath.let { java.net.URLDecoder.decode(it, "UTF-8") })
        val builder = Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
        return if (file.isFile) {
            // Streams the file as the body with its length and a JSON media type, whatever the
            // file holds.
            builder.code(200).message("OK")
                .body(file.inputStream().source().buffer().asResponseBody("application/json".toMediaTypeOrNull(), file.length()))
                .build()
        } else {
            // A missing path and a directory both fail isFile, and both get a 404 with an empty
            // body.
            builder.code(404).message("Not Found").body("".toResponseBody(null)).build()
        }
    }
}
