/*
 * Creates Ktor request builders aimed at a given URL and adds integer query parameters to them.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.url

internal fun buildUrlRequest(url: String) = HttpRequestBuilder().apply { url(url) }

internal fun HttpRequestBuilder.addParameter(key: String, content: Int) = parameter(key, content)
