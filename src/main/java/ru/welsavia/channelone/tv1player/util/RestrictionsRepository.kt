/*
 * Fetches a restrictions schedule from one of several URLs and moves to the next URL after some
 * failures, so the following call tries another endpoint. restrictionsResult makes a blocking
 * Retrofit call to the URL at actualIndex. It returns the body only when it carries
 * restrictionApiModels, and returns null otherwise. Network, parse and HTTP failures are reported
 * to the SecondaryApiErrorListener. Instances come from createInstance, which builds the Retrofit
 * API interface.
 */
package ru.welsavia.channelone.tv1player.util

import android.util.Log
import com.google.gson.stream.MalformedJsonException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.api.RestrictionsScheduleApi
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.api.entries.RestrictionsResult

/**
 * Класс, который параллельно содержит базовый endpoint Api ограничений и дополнительные
 * Создается через билдер instance
 *
 * [actualIndex] - index текущего активного запроса, изначально 0
 */
internal class RestrictionsRepository private constructor(
    private val restrictionsScheduleApi: RestrictionsScheduleApi,
    private val restrictionsApiUrls: List<String>,
    private val secondaryApiErrorListener: SecondaryApiErrorListener
) {

    /**
     * Position in restrictionsApiUrls of the URL the next call uses. It persists between calls and
     * changes only through switchActualIndex.
     */
    private var actualIndex = 0

    fun restrictionsResult(): RestrictionsResult? {
        // With no URLs there is nothing to request, and this also keeps the indexing below in
        // bounds.
        if (restrictionsApiUrls.isEmpty()) return null
        val url = restrictionsApiUrls[actualIndex]
        try {
            // execute() runs synchronously, so the calling thread blocks until a response or an
            // exception arrives.
            val response = restrictionsScheduleApi.getRestrictionsSchedule(url).execute()
            if (response.isSuccessful) {
                val restrictionsResult = response.body()
                // A successful status with a null body, or a body without restrictionApiModels,
                // counts as a bad response and moves to the next URL.
                return if (restrictionsResult?.restrictionApiModels != null) {
                    restrictionsResult
                } else {
                    Loggi.d("RESTRICTION response is not correct. Switch to next")
                    switchActualIndex()
                    null
                }
            } else {
                Loggi.log(
                    Log.ERROR,
                    "Response with http error code",
                    url
                )
                // An HTTP error status is reported with its code but leaves actualIndex unchanged,
                // so the next call requests the same URL again.
                secondaryApiErrorListener.onRequestHttpErrorCode(
                    response.code(),
                    url,
                    HttpRequestException(response.code())
                )
            }
        } catch (e: Exception) {
            when (e) {
                is MalformedJsonException -> {
                    Loggi.e("Cant parse json. ${e.message}", e)
                    secondaryApiErrorListener.onParseResponseError(url, e)
                }
                is SocketTimeoutException -> {
                    Loggi.log(
                        Log.ERROR,
                        "Response with http error code",
                        url
                    )
                    // A timeout is reported as if the server had answered 504, so the listener
                    // gets the same callback as for a real HTTP error.
                    secondaryApiErrorListener.onRequestHttpErrorCode(
                        504,
                        url,
                        HttpRequestException(504)
                    )
                }
                is UnknownHostException -> {
                    Loggi.log(
                        Log.ERROR,
                        "Response with http error code",
                        url
                    )
                    // A host that cannot be resolved is reported as HTTP 404.
                    secondaryApiErrorListener.onRequestHttpErrorCode(
                        404,
                        url,
                        HttpRequestException(404)
                    )
                }
                else -> {
                    Loggi.e("RESTRICTIONS_API_ERROR: cant get restrictionApiModels schedule", e)
                }
            }
            // Every thrown exception, whichever branch handled it, moves to the next URL.
            switchActualIndex()
        }
        return null
    }

    private fun switchActualIndex() {
        // Wraps around. With three URLs the index goes 0, 1, 2, 0. With one URL it stays 0.
        if (actualIndex < restrictionsApiUrls.size - 1) {
            actualIndex++
        } else {
            actualIndex = 0
        }
    }

    companion object {
        fun createInstance(
            retrofit: Retrofit,
            restrictionsApiUrls: List<String>,
            secondaryApiErrorListener: SecondaryApiErrorListener
        ) = RestrictionsRepository(
            restrictionsScheduleApi = retrofit.create(RestrictionsScheduleApi::class.java),
            restrictionsApiUrls = restrictionsApiUrls,
            secondaryApiErrorListener = secondaryApiErrorListener
        )
    }
}
