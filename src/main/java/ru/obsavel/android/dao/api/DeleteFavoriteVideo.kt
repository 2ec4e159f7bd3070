/*
 * Sends a DELETE that removes one favorite video and decodes the returned status body.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.delete

suspend fun ChannelOneAuthApi.deleteFavoriteVideo(videoId: String): StatusResponse {
    return httpClient.delete("$baseUrl/favorite_videos/${videoId}").body<StatusResponse>()
}
