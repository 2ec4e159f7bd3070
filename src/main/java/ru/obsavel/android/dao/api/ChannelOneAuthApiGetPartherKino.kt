package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get

import ru.obsavel.android.dao.model.PartherKinoResponse

/**
 * Fetches the partner authorization record for the fixed "obsavel" partner.
 */
suspend fun ChannelOneAuthApi.getPartherKino(): PartherKinoResponse {
    return httpClient.get("$baseUrl/authorizations/partners/obsavel").body<PartherKinoResponse>()
}
