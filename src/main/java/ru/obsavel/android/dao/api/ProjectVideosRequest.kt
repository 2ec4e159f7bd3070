/*
 * Requests the base API's videos list for the given ids, with type smarttv and the stored DVR
 * setting, and decodes the body into ProjectVideos.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.url

class ProjectVideosRequest(
    private val api: ChannelOneApi,
    private val ids: List<*>
) {
    suspend operator fun invoke(): ChannelOneApiClient.ProjectVideos {
        // Ids of any type are joined through toString, so [12, 34] becomes "12,34".
        val list = ids.joinToString(",") { it.toString() }
        val latestVideoListUrl = api.BASE_URL + "/videos/list.json"
        return api.httpClient.get {
            url(latestVideoListUrl)
            parameter("list", list)
            parameter("type", "smarttv")
            parameter("dvr", api.settingsRepository.dvrType)
        }.body()
    }
}
