/*
 * Issues a GET to checkUserCode with msisdn and code as query parameters, returning the unparsed
 * body text.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.statement.bodyAsText

import io.ktor.client.request.get
import io.ktor.client.request.parameter

internal class CheckUserCodeRequest(
    private val api: KinoTvApi,
    private val msisdn: String,
    private val code: String
) {
    /**
     * The invoke operator lets callers run the request like a function call.
     */
    suspend operator fun invoke(): String {
        return api.httpClient.get("${api.BASE_URL}/checkUserCode") {
            parameter("msisdn", msisdn)
            parameter("code", code)
        }.bodyAsText()
    }
}
