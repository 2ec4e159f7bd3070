/*
 * Builds GET requests with the caller's headers and runs them on the client from OkHttpProvider.
 * One path blocks the current thread, and the other suspends a coroutine until the enqueued call
 * completes. Both paths share one request builder and hand an open Response to the caller, who
 * must close it.
 */
package com.dorsaren.core.webview

import androidx.annotation.WorkerThread
import com.dorsaren.core.OkHttpProvider
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

@WorkerThread
class HttpLoader(private val okHttpClientProvider: OkHttpProvider) {

    fun load(url: String, requestHeaders: Map<String, String> = emptyMap()): Response {
        val request = getRequest(url, requestHeaders)
        val call = okHttpClientProvider.okHttpClient.newCall(request)
        // Blocks until the response headers arrive and throws IOException on network failure.
        return call.execute()
    }

    private fun getRequest(url: String, requestHeaders: Map<String, String>): Request =
        Request.Builder()
            .url(url)
            .headers(requestHeaders)
            .build()

    private fun Request.Builder.headers(requestHeaders: Map<String, String>): Request.Builder {
        // addHeader appends rather than replaces, though map keys are already unique.
        requestHeaders.forEach { (key, value) ->
            addHeader(key, value)
        }
        return this
    }

    /**
     * Cancelling the coroutine cancels the enqueued call, and a response that still arrives after
     * cancellation is closed.
     */
    suspend fun loadAsync(url: String, requestHeaders: Map<String, String>): Response = suspendCancellableCoroutine { continuation ->
        val request = getRequest(url, requestHeaders)

        okHttpClientProvider.okHttpClient
            .newCall(request)
            .also { call -> continuation.invokeOnCancellation { call.cancel() } }
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) = continuation.resumeWithException(e)
                override fun onResponse(call: Call, response: Response) = continuation.resume(response) { response.close() }
            })
    }
}
