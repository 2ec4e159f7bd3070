package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

/**
 * Fetches the latest video selection; limit becomes per_page, so only one page comes back, with
 * dash dvr and smarttv type.
 */
internal suspend fun fetchProjectVideos(api: ChannelOneApi, limit: Int): ChannelOneApiClient.ProjectVideos {
    return api.httpClient.get("${api.BASE_URL}/videos/selections/last.json") {
        parameter("per_page", limit)
        parameter("type", "smarttv")
        parameter("dvr", "dash")
    }.body()
}
