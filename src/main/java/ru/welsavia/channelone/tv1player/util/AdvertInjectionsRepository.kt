/*
 * Fetches an ad injection schedule from a given URL synchronously and never throws. Failures go to
 * a secondary-API error listener instead. The factory builds the API interface from a Retrofit
 * instance. schedule() returns the parsed body on success. It returns null for a null or empty
 * URL, an HTTP error or a caught exception. Timeouts and unknown hosts reach the listener as HTTP
 * codes 504 and 404, so the listener sees them in the same form as real HTTP errors.
 */
package ru.welsavia.channelone.tv1player.util

import android.util.Log
import com.google.gson.stream.MalformedJsonException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.api.AdInjectionScheduleApi
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.api.entries.AdInjectSchedule

class AdvertInjectionsRepository private constructor(
    private val adInjectionScheduleApi: AdInjectionScheduleApi,
    private val secondaryApiErrorListener: SecondaryApiErrorListener,
) {

    companion object {

        fun createInstance(
            retrofit: Retrofit,
            secondaryApiErrorListener: SecondaryApiErrorListener,
        ): AdvertInjectionsRepository = AdvertInjectionsRepository(
            adInjectionScheduleApi = retrofit.create(AdInjectionScheduleApi::class.java),
            secondaryApiErrorListener = secondaryApiErrorListener,
        )
    }

    fun schedule(scheduleUrl: String?): AdInjectSchedule? {
        if (!scheduleUrl.isNullOrEmpty()) {
            try {
                // execute() blocks the calling thread until the response arrives or an exception
                // is thrown.
                val adInjectionScheduleResponse = adInjectionScheduleApi.getAdInjectionSchedule(scheduleUrl).execute()
                return when {
                    adInjectionScheduleResponse.isSuccessful -> adInjectionScheduleResponse.body()
                    else -> {
                        Loggi.log(Log.ERROR, "Response with http error code", scheduleUrl)
                        secondaryApiErrorListener.onRequestHttpErrorCode(
                            adInjectionScheduleResponse.code(),
                            scheduleUrl,
                            HttpRequestException(adInjectionScheduleResponse.code())
                        )
                        null
                    }
                }
            } catch (e: Exception) {
                // Each exception is logged and, for the three known types, reported. Control then
                // falls through to the final return null.
                when (e) {
                    is MalformedJsonException -> {
                        Loggi.e("Cant parse json. ${e.message}", e)
                        secondaryApiErrorListener.onParseResponseError(scheduleUrl, e)
                    }
                    is SocketTimeoutException -> {
                        Loggi.log(Log.ERROR, "Response with http error code", scheduleUrl)
                        // For example, a read timeout becomes onRequestHttpErrorCode(504,
                        // scheduleUrl, HttpRequestException(504)).
                        secondaryApiErrorListener.onRequestHttpErrorCode(504, scheduleUrl, HttpRequestException(504))
                    }
                    is UnknownHostException -> {
                        Loggi.log(Log.ERROR, "Response with http error code", scheduleUrl)
                        secondaryApiErrorListener.onRequestHttpErrorCode(404, scheduleUrl, HttpRequestException(404))
                    }
                    else -> Loggi.e("Cant get ad inject schedule", e)
                }
            }
        }
        // Reached for a null or empty URL and after any caught exception.
        return null
    }
}
