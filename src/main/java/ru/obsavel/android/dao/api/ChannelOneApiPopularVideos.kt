/*
 * Requests popular episode videos aired from a given date, logs the raw response text, then
 * deserializes it into ProjectVideos.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText

import java.util.Date

import ru.obsavel.android.util.Log

internal suspend fun ChannelOneApi.fetchPopularVideos(from: Date, limit: Int): ChannelOneApiClient.ProjectVideos =
    httpClient.get(BASE_URL + "/videos/selections/popular.json") {
        parameter("air_date", DATE_FORMAT.format(from))
        parameter("video_type", "episode")
        parameter("page", 1)
        // The limit is sent as per_page while page is fixed at 1, so only the first page is
        // requested.
        parameter("per_page", limit)
        parameter("type", "smarttv")
        parameter("dvr", "dash")
    }.also { Log.d("popularVideos", it.bodyAsText()) }.body()
