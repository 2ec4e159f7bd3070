/*
 * NetworkManager sends HTTP GET requests for ad content and tracking pings through one shared
 * OkHttpClient, whose DNS lookups run on a short-lived thread. getData fetches a response body on
 * the IO dispatcher. touch sends a request and reports only success, the base url and the status
 * code. error fills each error-tracking url and touches the urls one after another. Every request
 * first checks its host against the allowed domain masks and may be rewritten to https;
 * setConnectionTimeouts replaces the client only for calls made after it runs.
 */
package ru.valvoro.ctc_android_adsdk.network

import android.net.Uri
import io.sentry.android.core.SentryLogcatAdapter
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.valvoro.extensions.prepareErrorUrl
import ru.valvoro.models.ErrorTracking
import ru.valvoro.models.HttpClientSettings
import tv.valvoro.ads.entries.ConnectionTimeouts
import tv.valvoro.ads.utils.HttpException

object NetworkManager {

    /**
     * getData returns this instead of making a request when the host is missing or not allowed, so
     * callers get an empty banner document rather than an error.
     */
    private const val NO_BANNER_DATA = "<?xml version=\"1.0\"?><nobanner></nobanner>"
    private const val USER_AGENT_HEADER = "User-Agent"

    // Resolves on a separate thread; gives up with an empty result after 10 seconds or on any error
    private val DNS = object : Dns {
        override fun lookup(hostname: String): List<InetAddress> {
            // Each lookup makes a new executor, and the finally block shuts it down whichever
            // branch returns.
            val executors = Executors.newSingleThreadExecutor()
            val timeoutTask = executors.submit(Callable { InetAddress.getAllByName(hostname).toList() })
            try {
                return timeoutTask.get(10000, TimeUnit.MILLISECONDS)
            } catch (_: UnknownHostException) {
                return emptyList<InetAddress>()
            } catch (_: TimeoutException) {
                // A timed-out task is not cancelled yet, so cancel(true) interrupts the worker
                // that is still blocked in getAllByName.
                if (!(timeoutTask.isCancelled && timeoutTask.isDone))
                    timeoutTask.cancel(true)

                return emptyList<InetAddress>()
            } catch (_: Exception) {
                return emptyList<InetAddress>()
            } finally {
                executors.shutdown()
            }
        }
    }
    /**
     * The client is a var so setConnectionTimeouts can swap it; it starts with a 5000 ms connect
     * timeout and the custom DNS.
     */
    private var client = OkHttpClient.Builder()
        .dns(DNS)
        .connectTimeout(5000, TimeUnit.MILLISECONDS)
        .build()

    /**
     * Applies the connect, read and write timeouts of [timeouts] to the requests that follow.
     */
    fun setConnectionTimeouts(timeouts: ConnectionTimeouts) {
        // newBuilder keeps the custom DNS and changes only the three timeouts; for example,
        // connectTimeoutMs 3000 becomes a 3000 ms connect timeout.
        client = client.newBuilder()
            .connectTimeout(timeouts.connectTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(timeouts.readTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
            .writeTimeout(timeouts.writeTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
            .build()
    }

    /**
     * coroutineScope waits for its async child, so the returned Deferred is already complete; an
     * exception from execute fails the scope and is thrown from getData itself.
     */
    suspend fun getData(
        endpoint: String,
        httpClientSettings: HttpClientSettings?,
        errorAction: ((String, Int, Throwable) -> Unit)? = null
    ): Deferred<String> =
        coroutineScope {
            async(Dispatchers.IO) {
                // Null settings fall back to the HttpClientSettings() defaults; the values are
                // taken by position.
                val (isSecure, userAgent, allowedAdvertDomains) = httpClientSettings ?: HttpClientSettings()
                val host = Uri.parse(endpoint).host
                if (host == null || !host.isDomainAllowed(allowedAdvertDomains))
                    return@async NO_BANNER_DATA

                val urlToRequest = if (isSecure) endpoint.toHttpsScheme() else endpoint
                val request = Request.Builder()
                    .url(urlToRequest)
                    .header(USER_AGENT_HEADER, userAgent)
                    .build()
                // A response without a body yields an empty string; a 4xx or 5xx one is also
                // reported to errorAction with the requested url.
                val response = client.newCall(request).execute()
                // The error is reported, but the body is still returned to the caller.
                if (response.code in 400..599)
                    errorAction?.invoke(urlToRequest, response.code, HttpException(response.code, urlToRequest))
                return@async response.body?.string().orEmpty()
            }
        }

    /**
     * Load [uri] with GET request, with [callback] which returns if request was successful,
     * the requested url without its query and response code
     */
    suspend fun touch(
        uri: Uri,
        httpClientSettings: HttpClientSettings?,
        callback: ((Boolean, String, Int, Throwable?) -> Unit)? = null
    ) {
        val (isSecure, userAgent, allowedAdvertDomains) = httpClientSettings ?: HttpClientSettings()

        // An empty uri returns without calling the callback.
        if (uri == Uri.EMPTY)
            return

        val host = uri.host
        // Unlike getData, a null host passes this check and the request is still tried; any
        // failure is caught below.
        if (host != null && !host.isDomainAllowed(allowedAdvertDomains))
            return


        with(client) {
            val url = if (isSecure) uri.toString().toHttpsScheme() else uri.toString()
            try {
                val request = Request.Builder()
                    .url(url)
                    .header(USER_AGENT_HEADER, userAgent)
                    .build()
                val response = newCall(
                    request
                ).execute()
                // Only the status code is needed, so the response is closed at once, which frees
                // its connection.
                response.close()
                val urlBase = url.split("?").first()

                when (response.code) {
                    in 400..599 -> {
                        callback?.invoke(false, urlBase, response.code, null)
                    }
                    else ->
                        callback?.invoke(true, urlBase, response.code, null)
                }

            } catch (ex: Exception) {
                SentryLogcatAdapter.e("REQUEST_EXCEPTION", "Request error for uri: $uri\n${ex.message}")
                // A request that never got a response reports code 0 together with the exception.
                callback?.invoke(false, url.split("?").first(), 0, ex)
            }
        }

    }

    /**
     * Replaces macros in [urls] with [errorTracking] errorCode value and touch them
     */
    suspend fun error(
        errorTracking: ErrorTracking,
        urls: List<String>,
        httpClientSettings: HttpClientSettings?
    ) {
        withContext(Dispatchers.IO) {
            // The urls are touched one at a time with no callback, so their results are dropped.
            urls.map { Uri.parse(it.prepareErrorUrl(errorTracking.code)) }.forEach {
                touch(
                    it,
                    httpClientSettings
                )
            }
        }

    }

    private fun String.toHttpsScheme(): String =
        this.replaceFirst("http://", "https://")

    fun String.isDomainAllowed(allowedAdvertDomains: List<String>): Boolean {

        // With an empty mask list, every host is allowed.
        if (allowedAdvertDomains.isEmpty()) {
            return true
        }
        for (maskDomain: String in allowedAdvertDomains) {
            val regex = escapeDomainMask(maskDomain)
            // The regex is anchored, so contains matches only when the whole host fits the mask.
            if (contains(regex)) {
                return true
            }
        }
        return false
    }

    // Turns a domain mask with "*" wildcards into an anchored regex
    private fun escapeDomainMask(maskDomain: String): Regex = Regex(maskDomain
        .replace(".", "\\.")
        .replace("*", ".+")
    )
        .run {
            // Dots are escaped before stars are replaced, so the ".+" stays a wildcard; the mask
            // "*.example.com" becomes ^.+\.example\.com$, which matches "ads.example.com" but not
            // "example.com".
            Regex("^${this}$")
        }
}
