/*
 * Fetches one show from shows/{id} and decodes it into a nullable OneTvProject; a null id appears
 * in the path as the text null.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import ru.obsavel.android.dao.model.tv.OneTvProject

/**
 * Get show
 */
internal suspend fun ChannelOneApi.fetchShow(id: Int?): OneTvProject? = getHttpClient().get("${BASE_URL}/shows/${id}") {
    parameter("type", "smarttv")
    parameter("dvr", settingsRepository.getDvrSetting())
}.body()
