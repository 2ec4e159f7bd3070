/*
 * Requests the viewing-history endpoint of the auth API and decodes the response body as
 * HistoryViewsResponse.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get

suspend fun ChannelOneAuthApi.getHistoryViews(): HistoryViewsResponse {
    return httpClient.get("$baseUrl/history_views_videos/").body<HistoryViewsResponse>()
}
