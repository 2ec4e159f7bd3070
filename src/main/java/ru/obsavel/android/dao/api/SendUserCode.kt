/*
 * Sends a GET to sendUserCode with the msisdn value, adds registration=true only when asked, and
 * returns the raw response body as text.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.statement.bodyAsText

import io.ktor.client.request.get
import io.ktor.client.request.parameter

@Throws(Exception::class)
suspend fun KinoTvApi.sendUserCode(msisdn: String, registration: Boolean = false): String {
    return httpClient.get(BASE_URL + "/sendUserCode") {
        parameter("msisdn", msisdn)
        if (registration) parameter("registration", true)
    }.bodyAsText()
}
