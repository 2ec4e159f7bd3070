/*
 * Fetches the favorite videos with a GET and decodes them; this URL ends in a trailing slash.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get

suspend fun ChannelOneAuthApi.getFavoriteVideos(): FavoriteVideosResponse {
    return httpClient.get("$baseUrl/favorite_videos/").body<FavoriteVideosResponse>()
}
