/*
 * Periodically probes two URLs at the same time and reports 1 through a callback when only the
 * white-list URL answers, otherwise 0. start first stops any earlier run, then launches a loop on
 * an IO scope that fires both probes, waits for both, reports, and sleeps for the configured
 * period. Every HTTP call in flight is kept in a shared thread-safe list so stop can cancel
 * blocking requests that coroutine cancellation alone would not interrupt.
 */
package ru.welsavia.channelone.tv1player.internetrestriction

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.welsavia.channelone.tv1player.api.model.InternetRestrictionWhiteList
import ru.welsavia.channelone.tv1player.util.Loggi

internal class WhiteListCheckerImpl(private val okHttpClient: OkHttpClient) : WhiteListChecker {

    companion object {
        const val TAG = "INTERNET_RESTRICTION_WHITE_LIST"
        const val DEFAULT_VALUE = 0 // no white list restriction detected
        const val WHITE_LIST_ACTIVE_VALUE = 1 // regular URL unreachable, white list URL reachable
    }

    private var checkJob: Job? = null
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val activeHttpCalls = CopyOnWriteArrayList<Call>()

    /**
     * Any response, whatever its HTTP code, counts as reachable; only a thrown exception, such as
     * a network failure, a cancelled call or a malformed URL, gives false.
     */
    fun checkUrlAvailable(url: String, urlType: String): Boolean {
        var call: Call? = null
        try {
            val request = Request.Builder().url(url).get().build()
            call = okHttpClient.newCall(request)
            activeHttpCalls.add(call)
            call.execute().use { response ->
                Loggi.log(Log.DEBUG, TAG, "$urlType request result: http code = ${response.code}")
            }
            return true
        } catch (e: Exception) {
            Loggi.log(Log.ERROR, TAG, "Error for $urlType.  error = ${e::class.java.simpleName}")
            return false
        } finally {
            // Removing the call here keeps the list limited to calls that are still running.
            call?.let { activeHttpCalls.remove(it) }
        }
    }

    override fun start(internetRestrictionWhiteList: InternetRestrictionWhiteList, onValueChanged: (Int) -> Unit) {
        // Stopping first ensures only one polling loop runs at a time.
        stop()

        // A null or blank URL returns here without starting anything, so the checker stays
        // stopped.
        val regularUrl = internetRestrictionWhiteList.regularUrl.takeUnless { it.isNullOrBlank() } ?: return
        val whiteListUrl = internetRestrictionWhiteList.whiteListUrl.takeUnless { it.isNullOrBlank() } ?: return

        checkJob = scope.launch {
            // For example, 30 seconds becomes 30000 ms.
            val requestPeriodMs = internetRestrictionWhiteList.requestPeriodSec * 1000L

            while (isActive) {
                val regularAvailable = async { checkUrlAvailable(regularUrl, "Regular") }
                val whiteListAvailable = async { checkUrlAvailable(whiteListUrl, "White List") }

                val available = listOf(regularAvailable.await(), whiteListAvailable.await())
                // Skips the callback if the loop was cancelled while the probes ran.
                if (!isActive) return@launch

                // Regular false and white list true gives 1; the other three combinations give 0.
                val status = if (!available[0] && available[1]) {
                    WHITE_LIST_ACTIVE_VALUE
                } else {
                    DEFAULT_VALUE
                }

                onValueChanged(status)

                delay(requestPeriodMs)
            }
        }
    }

    override fun stop() {
        checkJob?.cancel()
        // Cancelling a call makes its blocked execute throw, so that probe returns false.
        activeHttpCalls.forEach { it.cancel() }
        activeHttpCalls.clear()
        checkJob = null
    }
}
