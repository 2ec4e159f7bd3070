package ru.obsavel.android.dao.api

import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * Sends the refresh token nested as {"session": {"refresh_token": ...}} and returns the raw
 * response text without parsing it.
 */
suspend fun ChannelOneAuthApi.refreshSession(refreshToken: String): String {
    val response = baseHttpClient.put("$baseUrl/sessions") {
        contentType(ContentType.Application.Json)
        setBody(mapOf("session" to mapOf("refresh_token" to refreshToken)))
    }

    return response.bodyAsText()
}
