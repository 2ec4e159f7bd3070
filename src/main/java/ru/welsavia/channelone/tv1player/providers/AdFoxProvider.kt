/*
 * Obtains an identifier from a remote endpoint once and keeps it in preferences, where getLpdid
 * reads it. updateLpdid skips work while a value is stored; otherwise it rewrites the URL and
 * requests it on the IO dispatcher through a Retrofit-created AdApi.
 */
package ru.welsavia.channelone.tv1player.providers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Url
import ru.welsavia.channelone.tv1player.api.entries.Lpdid
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheUtils
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.PreferencesManager
import ru.welsavia.channelone.tv1player.util.await

object AdFoxProvider {

    const val RAND_PLACEHOLDER = "{{rand}}"

    interface AdApi {

        @GET
        fun getLpdid(@Url url: String?): Call<Lpdid>?
    }

    fun getLpdid(): String? {
        return PreferencesManager.getLpdid()
    }

    suspend fun updateLpdid(
        adfoxGetIdUrl: String?,
        httpClient: Retrofit
    ) {
        if (PreferencesManager.getLpdid() != null) return
        withContext(Dispatchers.IO) {
            if (adfoxGetIdUrl.isNullOrEmpty()) return@withContext
            val api: AdApi = httpClient.create(AdApi::class.java)
            try {
                val lpdid = api.getLpdid(buildLpdidRequestUrl(adfoxGetIdUrl))?.await()
                // A null response or value stores nothing, so a later call tries again; failures
                // are logged, not thrown.
                lpdid?.value?.let { PreferencesManager.setLpdid(it) }
            } catch (e: Exception) {
                Loggi.e("ADFOX_PROVIDER", e)
            }
        }
    }

    private fun buildLpdidRequestUrl(url: String): String {
        // Example: "...&t=xml&r={{rand}}" becomes "...&t=json&r=" followed by a random value; the
        // placeholder match ignores case.
        return url.replace("([?|&])t=xml".toRegex(), "$1t=json")
            .replace(RAND_PLACEHOLDER, MustacheUtils.randomU32Int, true)
    }
}
