/*
 * Fetches the special channels listing with one GET on the api's client and decodes the response
 * body as SportResponse.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

internal suspend fun fetchSportResponse(api: ChannelOneApi): SportResponse {
    return api.httpClient.get("${api.BASE_URL}/special/channels.json") {
        parameter("type", "smarttv")
    }.body()
}
