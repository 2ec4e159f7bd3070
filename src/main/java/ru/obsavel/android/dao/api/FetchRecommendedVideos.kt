/*
 * Fetches one page of recommended videos from a given air date and returns the JSON reply as
 * ProjectVideos.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import java.util.Date

internal suspend fun ChannelOneApi.fetchRecommendedVideos(
    from: Date,
    limit: Int
): ChannelOneApiClient.ProjectVideos {
    return httpClient.get("$BASE_URL/videos/selections/recommended.json") {
        parameter("air_date", DATE_FORMAT.format(from))
        // Always requests the first page, so limit alone sets how many videos come back.
        parameter("page", 1)
        parameter("per_page", limit)
        parameter("type", "smarttv")
        parameter("dvr", "dash")
    }.body()
}
