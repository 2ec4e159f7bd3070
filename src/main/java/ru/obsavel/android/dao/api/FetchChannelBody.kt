package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get

// channelId is used directly as the request URL; the response body is returned as text.
internal suspend fun ChannelOneApi.fetchChannelBody(channelId: String): String {
    // The request is built by buildUrlRequest, so no query parameters are added here.
    val httpResponse = httpClient.get(buildUrlRequest(channelId))
    return httpResponse.body()
}
