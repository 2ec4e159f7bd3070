/*
 * Bridges Retrofit's callback-based enqueue into coroutines: each helper suspends, enqueues the
 * call and resumes from the callback. await yields only the body, and the two awaitResponse
 * helpers yield the whole Response. All of them route transport errors through mapFailure, and the
 * Response helpers share responseCallback. Only awaitResponseCancellable ties coroutine
 * cancellation to Call.cancel; the other two keep waiting until Retrofit calls back.
 */
package ru.welsavia.channelone.tv1player.util

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Suspending forms of Retrofit's enqueue. A non-2xx response fails with HttpRequestException
 * carrying its status; socket timeouts and unresolved hosts are mapped onto HTTP-style statuses.
 */
const val HOST_NOT_FOUND = 404
/**
 * Used when a socket times out, so callers can treat timeouts and unknown hosts like HTTP errors
 * by checking the status code.
 */
const val TIMEOUT_GATEWAY = 504

/**
 * Any other throwable passes through unchanged, so only these two exception types are rewritten.
 */
private fun mapFailure(t: Throwable): Throwable = when (t) {
    is SocketTimeoutException -> HttpRequestException(TIMEOUT_GATEWAY)
    is UnknownHostException -> HttpRequestException(HOST_NOT_FOUND)
    else -> t
}

/**
 * A successful response with no body fails, so callers never receive null.
 */
suspend fun <T> Call<T>.await(): T = suspendCoroutine { continuation ->
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            // isSuccessful covers codes 200 to 299; any other code, such as 304 or 500, fails with
            // that code.
            if (response.isSuccessful) {
                val body = response.body()
                if (body == null) {
                    // A 2xx with no body, such as 204, fails with a plain Exception rather than an
                    // HttpRequestException, so code checks on the error do not see it.
                    continuation.resumeWithException(Exception("Empty data"))
                } else {
                    continuation.resume(body)
                }
            } else {
                continuation.resumeWithException(HttpRequestException(response.code()))
            }
        }

        // Reached when no HTTP response arrived at all, for example on a timeout or a DNS failure.
        override fun onFailure(call: Call<T>, t: Throwable) {
            continuation.resumeWithException(mapFailure(t))
        }
    })
}

/**
 * Unlike await, a 2xx response is returned whole even when its body is null; non-2xx codes still
 * fail.
 */
suspend fun <T> Call<T>.awaitResponse(): Response<T> = suspendCoroutine { continuation ->
    enqueue(responseCallback { continuation.resumeWith(it) })
}

/**
 * Cancelling the coroutine also cancels the HTTP call.
 */
suspend fun <T> Call<T>.awaitResponseCancellable(): Response<T> =
    suspendCancellableCoroutine { continuation ->
        enqueue(responseCallback { continuation.resumeWith(it) })
        // Runs only when the coroutine is cancelled; a callback arriving after that finds the
        // continuation already cancelled, and its result is dropped.
        continuation.invokeOnCancellation { cancel() }
    }

/**
 * Wraps the outcome in a Result so that both Response helpers can resume with resumeWith: a 2xx
 * response becomes success, and any other code becomes HttpRequestException(code).
 */
private fun <T> responseCallback(onResult: (Result<Response<T>>) -> Unit) = object : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        onResult(
            if (response.isSuccessful) Result.success(response)
            else Result.failure(HttpRequestException(response.code()))
        )
    }

    // The same timeout and unknown-host mapping as await applies.
    override fun onFailure(call: Call<T>, t: Throwable) {
        onResult(Result.failure(mapFailure(t)))
    }
}
