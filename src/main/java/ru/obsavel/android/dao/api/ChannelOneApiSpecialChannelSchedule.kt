/*
 * Fetches a special channel's schedule for a time window and deserializes it into a Schedule.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.url

suspend fun ChannelOneApi.fetchSpecialChannelSchedule(channelId: String, beginAt: String, endAt: String): ChannelOneApiClient.Schedule {
    return httpClient.get {
        // channelId is spliced into the path as written, so its text becomes part of the URL
        // directly.
        url("$BASE_URL/special/channels/${channelId}/schedule.json")
        parameter("begin_at", beginAt)
        parameter("end_at", endAt)
        parameter("content", "brief")
        parameter("type", "smarttv")
        parameter("dvr", "dash")
    }.body()
}
