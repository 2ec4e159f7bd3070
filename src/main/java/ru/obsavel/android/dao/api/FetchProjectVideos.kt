/*
 * Builds Ktor GET requests against the API's video selection endpoints and deserializes the JSON
 * into ProjectVideos. fetchProjectVideos pages through one collection within a fixed date window,
 * while fetchLastProjectVideos fetches the latest videos.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import java.util.Date

suspend fun ChannelOneApi.fetchProjectVideos(
    collectionId: Int,
    page: Int,
    perpage: Int
): ChannelOneApiClient.ProjectVideos {
    val httpResponse = httpClient.get("$BASE_URL/videos/selections/${collectionId}.json") {
        // The window starts 364 × 3 = 1092 days before now and ends at the current time, with both
        // ends formatted by DATE_FORMAT.
        parameter("begin_at", DATE_FORMAT.format(Date(System.currentTimeMillis() - 364 * 24 * 60 * 60 * 1000L * 3)))
        parameter("end_at", DATE_FORMAT.format(Date()))
        parameter("content", "brief")
        parameter("page", page)
        parameter("per_page", perpage)
        parameter("type", "smarttv")
        parameter("dvr", "dash")
    }

    return httpResponse.body()
}

/**
 * Unlike fetchProjectVideos, this sends no date window, content or page parameters; limit is
 * passed as per_page to the last.json selection.
 */
internal suspend fun fetchLastProjectVideos(api: ChannelOneApi, limit: Int): ChannelOneApiClient.ProjectVideos {
    return api.httpClient.get("${api.BASE_URL}/videos/selections/last.json") {
        parameter("per_page", limit)
        parameter("type", "smarttv")
        parameter("dvr", "dash")
    }.body()
}
