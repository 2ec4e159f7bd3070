/*
 * Fetches one page of sports shows, sorted by aired_at with the newest first, logs the raw
 * response body, then deserializes it into Projects.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText
import ru.obsavel.android.util.Log

suspend fun ChannelOneApi.fetchSportsShows(page: Int, pageSize: Int): ChannelOneApiClient.Projects {
    // The response is read as text for the log before body() deserializes that same response.
    return httpClient.get(urlString = "${BASE_URL}/shows.json") {
        parameter("show_type", "sports")
        parameter("sort_by", "aired_at")
        parameter("sort_dir", "desc")
        parameter("page", page)
        parameter("per_page", pageSize)
        parameter("type", "smarttv")
        parameter("dvr", "dash")
    }
        .also { Log.d("ItemViewClickedListener.loadSports", it.bodyAsText()) }
        .body()
}
