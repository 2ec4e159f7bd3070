/*
 * Fetches the regular channel list with one GET on the api's client and decodes the response body
 * as TvChannels.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

internal suspend fun fetchTvChannels(api: ChannelOneApi): ChannelOneApiClient.TvChannels {
    return api.httpClient.get("${api.BASE_URL}/channels.json") {
        parameter("type", "smarttv")
    }.body()
}
