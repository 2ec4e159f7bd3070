/*
 * Builds the archived-shows request on ChannelOneApi's own client and base URL. ktor's body()
 * decodes the response straight into ChannelOneApiClient.Projects. Only page and per_page vary
 * between calls; every other parameter is fixed.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

/**
 * Requests one page of archived shows, sorted alphabetically in brief form; page and pageSize pass
 * straight through unchecked, so paging bounds rest with the caller.
 */
internal suspend fun fetchArchivedProjects(api: ChannelOneApi, page: Int, pageSize: Int): ChannelOneApiClient.Projects {
    return api.httpClient.get("${api.BASE_URL}/shows.json") {
        parameter("shows_list", "archived")
        parameter("content", "brief")
        parameter("sort_by", "alphabet")
        parameter("page", page)
        parameter("per_page", pageSize)
        parameter("type", "smarttv")
        parameter("dvr", "dash")
    }.body()
}
