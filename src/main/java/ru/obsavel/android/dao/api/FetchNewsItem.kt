package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import ru.obsavel.android.dao.model.tv.ObjectNewsResponse

/**
 * Get news detail
 */
internal suspend fun ChannelOneApi.fetchNewsItem(id: String): ObjectNewsResponse? =
    // Only the digits of the id are used in the path
    getHttpClient().get("${BASE_URL}/news/${id.filter { it.isDigit() }}.json") {
        // The DVR setting is read on every call, so a changed setting applies to the next request.
        parameter("type", "smarttv")
        parameter("dvr", settingsRepository.getDvrSetting())
    }.body()
