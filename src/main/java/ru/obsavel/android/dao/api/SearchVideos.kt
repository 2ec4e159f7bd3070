/*
 * Runs a paged text search over videos and returns that page as ProjectVideos.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

internal suspend fun ChannelOneApi.searchVideos(
    search: String,
    limit: Int,
    page: Int
): ChannelOneApiClient.ProjectVideos {
    return httpClient.get("$BASE_URL/videos.json") {
        parameter("search", search)
        parameter("content", "brief")
        parameter("per_page", limit)
        // The page and per_page values are sent exactly as given, with no range check here.
        parameter("page", page)
        parameter("type", "smarttv")
        parameter("dvr", "dash")
    }.body()
}
