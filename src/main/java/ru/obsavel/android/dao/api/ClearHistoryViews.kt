package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

/**
 * Issues DELETE on history_views_videos with no body; the StatusResponse type comes from the
 * return type.
 */
suspend fun ChannelOneAuthApi.clearHistoryViews(): StatusResponse {
    val response = httpClient.request {
        val historyVideos = "$baseUrl/history_views_videos"
        val type = HttpMethod.Delete
        method = type
        url(historyVideos)
        method = type
    }

    return response.body()
}
