/*
 * Runs a RequestInternal through OkHttp and turns the result into a ResponseInternal. handle takes
 * the client from the provider, builds a Request with createRequest (URL from the URI, method from
 * the sealed HttpMethod, then every header), and executes it synchronously. createResponse copies
 * the status, the URL of the request that produced the response, the message, the length and the
 * headers, and passes the body through the gzip-wrapping helper.
 */
package com.dorsaren.core.http

import androidx.annotation.WorkerThread

import com.dorsaren.core.OkHttpProvider
import com.dorsaren.core.TeleportRequest
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.utils.getContentLength
import com.dorsaren.core.utils.getWrappedBodyGZipStreamIfNeed
import com.dorsaren.core.utils.toAndroidUri

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class HttpRequestHandler(val okHttpProvider: OkHttpProvider):RequestHandler {

    fun createRequest(request:RequestInternal):Request{
        return Request.Builder()
            .url(request.uri.toString())
            .setRequestMethod(request)
            .addHeaders(request)
            .build()
    }

    fun Request.Builder.setRequestMethod(request: RequestInternal):Request.Builder{
        // Get, and any other subtype not matched above, falls through to get(), so GET is the
        // default.
        return when(request.httpMethod){
            is TeleportRequest.HttpMethod.Post -> post(request.httpMethod.body.toRequestBody())
            is TeleportRequest.HttpMethod.Head -> head()
            else -> get()
        }
    }

    fun Request.Builder.addHeaders(request:RequestInternal):Request.Builder{
        // addHeader appends rather than replaces, so each map entry becomes its own header.
        request.headers.forEach { (t, u) ->
            addHeader(t, u)
        }
        return this
    }

    override fun release() {
    }

    @WorkerThread
    override suspend fun handle(request: RequestInternal): ResponseInternal {
        val client = okHttpProvider.okHttpClient
        // execute() blocks the calling thread until the response arrives, which is why the
        // function carries the worker-thread annotation.
        val response = client.newCall(createRequest(request)).execute()
        return createResponse(response)
    }

    fun createResponse(response:Response):ResponseInternal{
        return ResponseInternal(
            response.code,
            response.request.url.toAndroidUri(),
            response.message,
            response.getWrappedBodyGZipStreamIfNeed(),
            response.getContentLength().toInt(),
            response.headers.toMultimap()
        )
    }
}
