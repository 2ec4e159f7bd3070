/*
 * Asks a balancer for the mirror URLs of a VOD origin and turns the reply into a VodMirrorSet.
 * fetchMirrors calls fetchFromBalancer, which runs a blocking request on Dispatchers.IO to the
 * origin URL with a .jsonp suffix and passes the body to parseResponse. Any network or parse error
 * is logged and becomes null instead of an exception. parseResponse takes "url" as the primary and
 * "urls" as the fallbacks, and every URL is cleaned by toCleanUriOrNull.
 */
package ru.obsavel.android.tv.player.vod

import android.net.Uri
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.random.Random
import org.json.JSONObject
import ru.obsavel.android.util.Log

@Singleton
class VodBalancerRepository @Inject constructor() {

    suspend fun fetchMirrors(originUrl: String): VodMirrorSet? {
        val mirrors = fetchFromBalancer(originUrl)
        if (mirrors != null) {
            Log.d("VodBalancer: got ${mirrors.primary} for $originUrl")
            Log.d("VodBalancer: got ${mirrors.fallbacks} ${mirrors.fallbacks.size} fallback mirrors for $originUrl")
            return mirrors
        }
        Log.w("", "VodBalancer: no mirrors for $originUrl")
        // Here mirrors is null, so callers get null whenever the balancer gave nothing usable.
        return mirrors
    }

    private suspend fun fetchFromBalancer(originUrl: String): VodMirrorSet? {
        return withContext(Dispatchers.IO) {
            try {
                // Each request gets a random callback number from 10000 to 99999, so the query
                // string changes from one call to the next.
                val random = (10000..99999).random(Random)
                val jsonpUrl = "$originUrl.jsonp?callback=callback$random"
                val connection = URL(jsonpUrl).openConnection()

                try {
                    val body = connection.getInputStream().bufferedReader().use { reader ->
                        reader.readText()
                    }
                    parseResponse(body)
                } finally {
                    (connection as? HttpURLConnection)?.disconnect()
                }
            } catch (e: Exception) {
                Log.e("", "VodBalancer: request failed for $originUrl: ${e.message}")
                null
            }
        }
    }

    internal fun parseResponse(body: String): VodMirrorSet? {
        // JSONP — вырезаем JSON из ответа
        val start = body.indexOf('{')
        // Cuts from the first '{' to the last '}', so the callback wrapper is dropped:
        // callback123({"url":"x"}) yields {"url":"x"}.
        val end = body.lastIndexOf('}')
        if (start == -1 || end == -1) return null

        return try {
            val jsonStr = body.substring(start, end + 1)
            val json = JSONObject(jsonStr)
            // A missing or blank "url" makes the whole result null, even when "urls" has entries.
            val primary = toCleanUriOrNull(json.optString("url")) ?: return null
            val fallbackUrlsArray = json.optJSONArray("urls")
            val fallbacks = if (fallbackUrlsArray != null) {
                // The set drops duplicate and blank fallbacks and keeps the order in which they
                // were first seen; the primary is left out so that it is not tried twice.
                buildSet {
                    for (i in 0 until fallbackUrlsArray.length()) {
                        val uri = toCleanUriOrNull(fallbackUrlsArray.optString(i))
                        if (uri != null && uri != primary) {
                            add(uri)
                        }
                    }
                }.toList()
            } else {
                emptyList()
            }
            VodMirrorSet(primary = primary, fallbacks = fallbacks)
        } catch (e: Exception) {
            Log.e("", "VodBalancer: parse failed: ${e.message}")
            null
        }
    }

    private fun toCleanUriOrNull(value: String?): Uri? {
        val cleaned = value
            .orEmpty()
            .replace(JSONP_SUFFIX_REGEX, "")
            .trim()

        if (cleaned.isBlank()) return null
        return Uri.parse(cleaned)
    }

    private companion object {
        val JSONP_SUFFIX_REGEX = Regex("""\.jsonp.*$""")
    }
}
