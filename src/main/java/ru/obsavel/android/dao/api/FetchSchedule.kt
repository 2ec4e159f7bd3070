/*
 * Fetches a channel's schedule for a caller-given time range and deserializes the JSON into
 * Schedule.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

suspend fun ChannelOneApi.fetchSchedule(
    channelId: String,
    beginAt: String,
    endAt: String
): ChannelOneApiClient.Schedule {
    val httpResponse = httpClient.get(BASE_URL + "/channels/$channelId/schedule.json") {
        // beginAt and endAt are sent verbatim, so callers must pass them already formatted.
        parameter("begin_at", beginAt)
        parameter("end_at", endAt)
        parameter("content", "brief")
        parameter("type", "smarttv")
        parameter("dvr", "dash")
    }

    return httpResponse.body()
}
