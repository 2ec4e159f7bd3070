/*
 * Fetches the news rubrics list for the smarttv client type and decodes it into a
 * NewsRubricsResponse.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

/**
 * Get news rubrics list
 */
internal suspend fun ChannelOneApi.fetchNewsRubrics(): ChannelOneApiClient.NewsRubricsResponse = getHttpClient().get("${BASE_URL}/news/rubrics") {
    parameter("type", "smarttv")
}.body()
