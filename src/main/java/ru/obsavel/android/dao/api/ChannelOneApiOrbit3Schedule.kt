/*
 * Requests the orbit_3 channel schedule for a time window and deserializes the reply into a
 * Schedule.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.url

suspend fun ChannelOneApi.fetchOrbit3Schedule(beginAt: String, endAt: String): ChannelOneApiClient.Schedule {
    return httpClient.get {
        url("$BASE_URL/channels/orbit_3/schedule.json")
        // beginAt and endAt are sent as given, unchecked and unparsed.
        parameter("begin_at", beginAt)
        parameter("end_at", endAt)
        parameter("content", "brief")
        parameter("type", "smarttv")
    }.body()
}
