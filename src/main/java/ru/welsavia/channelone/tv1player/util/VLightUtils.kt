/*
 * Decides, from a VLightConfig holding two endpoint URLs, whether playback should switch and to
 * which URL. getAndDecodeToken builds that config from a Base64 JSON token and passes each
 * endpoint through the resolver. getActualUrl then queries vlunbeat, and queries vlbeat only when
 * vlunbeat reports no lock. Requests run as blocking OkHttp calls on Dispatchers.IO, and failures
 * are logged under GET_RESERVE_FLAG instead of being thrown.
 */
package ru.welsavia.channelone.tv1player.util

import android.util.Log
import android.webkit.URLUtil
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import ru.welsavia.channelone.tv1player.api.RetrofitSimpleClient
import ru.welsavia.channelone.tv1player.api.entries.JsonVLightResult
import ru.welsavia.channelone.tv1player.api.entries.VLightBeatEntry
import ru.welsavia.channelone.tv1player.api.entries.VLightConfig
import ru.welsavia.channelone.tv1player.api.entries.VLightUnBeatEntry
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver

object VLightUtils {
    /**
     * url is set only when a valid URL was fetched, so needToSwitch can be true while url is null,
     * as happens after a lock.
     */
    class FetchVLightBeatResult(val url: String?, val needToSwitch: Boolean)

    /**
     * Returns true only when result.lock parses to the integer 1; a missing endpoint, body or
     * field, a non-numeric lock, or any exception gives false. The HTTP status is not checked, so
     * an error body is parsed too.
     */
    private suspend fun checkIsVLightLock(config: VLightConfig?): Boolean = withContext(Dispatchers.IO) {
        try {

            val requestUrl = config?.vlunbeat ?: return@withContext false

            val request = Request.Builder().url(requestUrl).build()
            val response = RetrofitSimpleClient.getOkHttpClient().newCall(request).execute()

            val responseString = response.body?.string() ?: return@withContext false
            val gson = Gson()
            val responseDTO = gson.fromJson(
                responseString,
                VLightUnBeatEntry::class.java
            ) ?: return@withContext false


            val lockFlag = responseDTO.result?.lock?.toIntOrNull() ?: return@withContext false

            return@withContext lockFlag == 1
        } catch (e: Exception) {
            Loggi.log(Log.ERROR, "GET_RESERVE_FLAG", "Cannot getting lock flag", e)
            false
        }
    }

    /**
     * needToSwitch separates failures: no endpoint, a non-2xx status or an IOException give false,
     * while a 2xx reply with no body, bad JSON or an invalid URL gives true.
     */
    private suspend fun fetchVLightBeatUrl(config: VLightConfig?): FetchVLightBeatResult =
        withContext(Dispatchers.IO) {

            try {

                val requestUrl =
                    config?.vlbeat ?: return@withContext FetchVLightBeatResult(null, false)

                val request = Request.Builder().url(requestUrl).build()
                val response = RetrofitSimpleClient.getOkHttpClient().newCall(request).execute()

                if (response.isSuccessful) {
                    val responseString =
                        response.body?.string() ?: return@withContext FetchVLightBeatResult(
                            null,
                            true
                        )

                    val gson = Gson()
                    val responseDTO = gson.fromJson(
                        responseString,
                        VLightBeatEntry::class.java
                    )

                    val url = responseDTO?.result?.vlightUrl

                    if (url != null && url.isNotEmpty() && URLUtil.isValidUrl(url)) {
                        return@withContext FetchVLightBeatResult(url, true)
                    }
                    return@withContext FetchVLightBeatResult(null, true)
                }
            } catch (e: JsonSyntaxException) {
                Loggi.log(Log.ERROR, "GET_RESERVE_FLAG", "Cannot parse json response", e)
                return@withContext FetchVLightBeatResult(null, true)
            } catch (e: IOException) {
                Loggi.log(Log.ERROR, "GET_RESERVE_FLAG", "Response error", e)
                return@withContext FetchVLightBeatResult(null, false)
            } catch (e: Exception) {
                Loggi.log(Log.ERROR, "GET_RESERVE_FLAG", "Response error", e)
                return@withContext FetchVLightBeatResult(null, true)
            }

            // Reached only for a non-2xx response, because every other path returns inside the
            // try.
            return@withContext FetchVLightBeatResult(null, false)
        }


    /**
     * A lock short-circuits to (null, true) without requesting vlbeat; both paths return a
     * non-null result despite the nullable type.
     */
    suspend fun getActualUrl(config: VLightConfig?): FetchVLightBeatResult? {
        if (checkIsVLightLock(config)) {
            return FetchVLightBeatResult(null, true)
        }

        return fetchVLightBeatUrl(config)
    }

    fun getAndDecodeToken(token: String?, resolver: ApiMustacheResolver): VLightConfig? {
        // A null token becomes "{}", which has no vLightConfig, so it yields VLightConfig(null,
        // null) rather than null. Decoding runs before the try, so only Gson and resolver failures
        // become null.
        val decoded =  if (token !=null) StringUtils.base64Decode(token) else "{}"
        try {
            val configTree = Gson().fromJson(decoded, JsonVLightResult::class.java)
            val beat = configTree?.vLightConfig?.vlbeat?.let { resolver.createValidUrl(it) }
            val unbeat = configTree?.vLightConfig?.vlunbeat?.let { resolver.createValidUrl(it) }
            return VLightConfig(beat, unbeat)
        } catch (e: Exception) {
            Loggi.log(Log.ERROR, "GET_RESERVE_FLAG", "Cannot parse token", e)
            return null
        }
    }
}
