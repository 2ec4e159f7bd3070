/*
 * Fetches getConfig and returns the raw body text; device_id is sent on every call.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.statement.bodyAsText

import io.ktor.client.request.get
import io.ktor.client.request.parameter

internal class GetConfigRequest(private val api: KinoTvApi) {
    suspend operator fun invoke(): String {
        return api.httpClient.get("${api.BASE_URL}/getConfig") {
            // While deviceToken holds null, push_id is left out entirely rather than sent empty.
            api.deviceToken.value?.let { parameter("push_id", it) }
            parameter("device_id", api.settingsRepository.getDeviceUID())
        }.bodyAsText()
    }
}
