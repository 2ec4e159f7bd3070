/*
 * Fetches points info for one phone number and decodes it into a map of game stats.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import ru.obsavel.android.dao.model.kino.InteractiveGameStats

suspend fun ChannelOneAuthApi.getPointsInfo(phone: String): Map<String, InteractiveGameStats?> {
    return httpClient
        .get("$baseUrl/specials/teletarget/pointsinfo/$phone")
        .body<Map<String, InteractiveGameStats?>>()
}
