/*
 * Every call funnels into request, which opens one HttpURLConnection per call and always
 * disconnects it. request adds the token and form body when given and returns the body text, or
 * throws ApiException. The get and post overloads only differ in how the URL is built and what
 * Gson type the body is parsed into. Subclasses plug in the token and extra headers by overriding
 * getAccessToken and headers.
 */
package ru.obsavel.android.dao.api

import android.content.Context
import com.google.gson.Gson
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.gson.gson
import java.io.IOException
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import ru.obsavel.android.config.AppConfig
import ru.obsavel.android.dao.ClientConfig
import ru.obsavel.android.dao.model.KinoApiError
import ru.obsavel.android.dao.model.exception.ApiException
import ru.obsavel.android.util.Log

/**
 * Base of the legacy blocking API clients: requests [baseUrl] + a relative URL, parses the JSON
 * body with Gson and turns a body of the form {"error":{"code":...}} into an [ApiException]. Also
 * holds a ktor client for the clients' suspending calls.
 */
abstract class ChannelOneApiSupport(
    val context: Context,
    private val config: AppConfig,
) {
    /**
     * Empty until a subclass sets it. Until then, relative URLs are requested as given.
     */
    var baseUrl: String = ""

    private val gson = Gson()

    /** The ktor client of the suspending calls (JSON through Gson). */
    val ktorChannelOneClient: HttpClient by lazy {
        // Built on first use only, with the CIO engine. Gson content negotiation lets body()
        // decode JSON responses.
        HttpClient(CIO) {
            install(ContentNegotiation) { gson() }
        }
    }

    /** The "client" value of the requests, from the kind of build. */
    fun getClient(): String = ClientConfig(config).client

    /** The user's token, sent as access_token when present. */
    open fun getAccessToken(): String? = null

    /** Headers added to every request. */
    open fun headers(): Map<String, String>? = null

    /**
     * Returns the raw body text. logError only decides whether an I/O failure is logged; the
     * exception is thrown either way.
     */
    @Throws(ApiException::class)
    fun get(url: String, logError: Boolean): String = request("GET", url, null, logError)

    @Throws(ApiException::class)
    fun <T> get(url: String, type: Type): T? = parse(get(url, true), type)

    @Throws(ApiException::class)
    fun <T> get(url: String, clazz: Class<*>): T? = parse(get(url, true), clazz)

    @Throws(ApiException::class)
    fun <T> get(url: String, params: Map<String, String>, type: Type, logError: Boolean): T? =
        parse(request("GET", withQuery(url, params), null, logError), type)

    /** POSTs [params] as a form. */
    @Throws(ApiException::class)
    fun <T> post(url: String, params: Map<out String?, String?>, clazz: Class<*>): T? =
        parse(request("POST", url, encode(params), true), clazz)

    /**
     * Entries with a null key are dropped and a null value becomes empty. URLEncoder encodes a
     * space as "+", so {"q": "a b", null: "x"} gives "q=a+b".
     */
    private fun encode(params: Map<out String?, String?>): String =
        params.entries.filter { it.key != null }
            .joinToString("&") { "${URLEncoder.encode(it.key, "UTF-8")}=${URLEncoder.encode(it.value.orEmpty(), "UTF-8")}" }

    /**
     * Picks the separator from the URL itself. "/a" + {k: v} gives "/a?k=v", while "/a?x=1" gives
     * "/a?x=1&k=v". An empty map leaves the URL untouched.
     */
    private fun withQuery(url: String, params: Map<out String?, String?>): String =
        if (params.isEmpty()) url else url + (if (url.contains('?')) "&" else "?") + encode(params)

    /**
     * Anything starting with "http" (https included) is taken as already absolute. Everything else
     * is appended to baseUrl as is.
     */
    private fun absolute(url: String): String = if (url.startsWith("http")) url else baseUrl + url

    private fun request(method: String, url: String, form: String?, logError: Boolean): String {
        val token = getAccessToken()
        // The token is added before the base URL. For example, "/news.json?x=1" with token t
        // becomes baseUrl + "/news.json?x=1&access_token=t". A URL that already carries
        // access_token= is not changed.
        val full = absolute(if (token != null && !url.contains("access_token=")) withQuery(url, mapOf("access_token" to token)) else url)
        val connection = URL(full).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            headers()?.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            if (form != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                connection.outputStream.use { it.write(form.toByteArray(Charsets.UTF_8)) }
            }
            // Reading responseCode sends the request. The body comes from inputStream below 400
            // and from errorStream otherwise; a null errorStream yields an empty body.
            val code = connection.responseCode
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            val body = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()
            // Checked before the status code, so an error body fails even with status 200. A 4xx
            // or 5xx with such a body reports the server's error rather than the generic HTTP
            // message.
            if (body.contains("{\"error\":{\"code\":")) {
                throw gson.fromJson(body, KinoApiError::class.java).toApiException()
            }
            // Reached only when the body has no error object, giving an ApiException with the bare
            // status.
            if (code >= 400) throw ApiException(code, "HTTP $code for $method $url")
            return body
        } catch (e: IOException) {
            if (logError) Log.e("ChannelOneApiSupport", "$method $url failed", e)
            throw ApiException(e.message, e)
        } finally {
            // Runs on success, on a thrown ApiException and on I/O failure alike.
            connection.disconnect()
        }
    }

    private fun <T> parse(body: String, type: Type): T? = gson.fromJson<T>(body, type)
}
