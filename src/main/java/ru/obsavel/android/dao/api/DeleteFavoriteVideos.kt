package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

/**
 * Issues DELETE on favorite_videos with no body, so it targets the whole list, and parses the
 * reply as StatusResponse.
 */
suspend fun ChannelOneAuthApi.deleteFavoriteVideos(): StatusResponse {
    val response = httpClient.request {
        val favoriteVideos = "$baseUrl/favorite_videos"
        val type = HttpMethod.Delete
        method = type
        url(favoriteVideos)
        method = type
    }
    return response.body<StatusResponse>()
}
