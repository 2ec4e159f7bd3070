/*
 * Sends fire-and-forget GET requests to tracking URLs and reports each outcome as a Boolean.
 * trackUrlAsync launches a coroutine in the class's own IO scope, and that coroutine awaits
 * callUrlInternal before handing the result to the caller's callback. callUrlInternal runs the
 * blocking OkHttp call and turns every outcome, including exceptions, into true or false. All
 * launched jobs share one scope, which cancelScope tears down.
 */
package nsk.ads.sdk.library.networking

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nsk.ads.sdk.library.common.logs.NLog
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

class UrlCaller(private val client: OkHttpClient) {

    /**
     * SupervisorJob keeps one failed tracking job from cancelling the other jobs in this scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    internal suspend fun callUrlInternal(url: String): Boolean {
        return withContext(Dispatchers.IO) {
            var success = false
            try {
                val request = Request.Builder().url(url).build()
                val response = client.newCall(request).execute()
                // use closes the response even if reading the body throws; the body is read before
                // the status check so it is logged for both outcomes.
                response.use { resp ->
                    val body = resp.body?.string()
                    if (resp.isSuccessful) {
                        NLog.printAdsLog(
                            "UrlCaller response for $url: SUCCESS, Code: ${resp.code}, Message: ${resp.message}, Body: $body",
                        )
                        // Only 2xx codes count as success; a 404, for example, logs FAILED and
                        // returns false.
                        success = true
                    } else {
                        NLog.printAdsLog(
                            ">>> UrlCaller response for $url: FAILED, Code: ${resp.code}, Message: ${resp.message}, Body: $body",
                        )
                    }
                }
            } catch (e: IOException) {
                NLog.printAdsLog("UrlCaller: IOException for $url - ${e.message}")
            } catch (e: IllegalArgumentException) {
                NLog.printAdsLog("UrlCaller: IllegalArgumentException for $url - ${e.message}. Invalid URL?")
            } catch (e: Exception) {
                NLog.printAdsLog("UrlCaller: Generic Exception for $url - ${e.message}")
            }
            success
        }
    }

    fun cancelScope() {
        // Cancelling the scope's Job is permanent: later trackUrlAsync launches are cancelled
        // before their body runs, so their callback is never invoked.
        coroutineScope.coroutineContext[Job]?.cancel()
    }

    fun trackUrlAsync(url: String, callback: (Boolean) -> Unit): Job {
        return coroutineScope.launch {
            NLog.printAdsLog("UrlCaller: Attempting to track URL: $url")
            val success = callUrlInternal(url)
            if (success) {
                NLog.printAdsLog("UrlCaller: Successfully tracked URL: $url")
            } else {
                NLog.printAdsLog(">>> UrlCaller: Failed to track URL: $url")
            }
            // The callback runs on an IO dispatcher thread, not the main thread.
            callback(success)
        }
    }
}
