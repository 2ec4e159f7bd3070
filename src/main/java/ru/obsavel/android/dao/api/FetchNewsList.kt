/*
 * Requests one page of news from news.json, newest first, and decodes the body into a
 * NewsResponse; whether a rubric is given decides how far back the window starts.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import java.util.Date

/**
 * Get news list
 */
internal suspend fun ChannelOneApi.fetchNewsList(rubric: String?, full: Boolean, page: Int, limit: Int): ChannelOneApiClient.NewsResponse = getHttpClient().get("${BASE_URL}/news.json") {
    // A null or blank rubric looks back two days (172,800,000 ms) and sends no rubric filter; a
    // named rubric looks back 364 days.
    val begin = if (rubric.isNullOrBlank()) {
        Date(System.currentTimeMillis() - (2 * 24 * 60 * 60 * 1000L))
    } else {
        Date(System.currentTimeMillis() - (364 * 24 * 60 * 60 * 1000L))
    }
    parameter("begin_at", DATE_FORMAT.format(begin))
    parameter("content", "brief")
    if (full) {
        parameter("news_type", "full")
    }
    if (!rubric.isNullOrBlank()) {
        parameter("rubric", rubric)
    }
    parameter("sort_dir", "desc")
    parameter("page", page)
    parameter("per_page", limit)
    parameter("type", "smarttv")
    parameter("dvr", settingsRepository.getDvrSetting())
}.body()
