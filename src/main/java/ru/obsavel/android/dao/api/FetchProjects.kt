/*
 * Requests one page of shows filtered to the projects type and ordered by position, logs the raw
 * response, then deserializes it into Projects.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import ru.obsavel.android.util.Log

suspend fun ChannelOneApi.fetchProjects(
    page: Int,
    pageSize: Int
): ChannelOneApiClient.Projects {
    val httpResponse = httpClient.get {
        url("${BASE_URL}/shows.json")
        parameter("show_type", "projects")
        parameter("content", "brief")
        parameter("sort_by", "position")
        parameter("page", page)
        parameter("per_page", pageSize)
        parameter("type", "smarttv")
        parameter("dvr", "dash")

    }
    // Reads the body as text only for the debug log; body() below then reads the same response
    // again to build Projects.
    Log.d("ItemViewClickedListener.projects", httpResponse.bodyAsText())

    return httpResponse.body()
}
