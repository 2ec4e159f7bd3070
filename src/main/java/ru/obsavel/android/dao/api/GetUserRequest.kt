/*
 * Performs a GET on the api's getUser endpoint and returns the raw response body text, unparsed.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.statement.bodyAsText

import io.ktor.client.request.get
import io.ktor.client.request.parameter

import ru.obsavel.android.dao.model.AccessToken

class GetUserRequest(
    private val api: KinoTvApi,
    private val accessToken: AccessToken?,
) {
    suspend operator fun invoke(): String {
        return api.httpClient.get("${api.BASE_URL}/getUser") {
            // With a null token the request goes out with no access_token parameter.
            accessToken?.apply {
                parameter("access_token", accessToken)
            }
        }.bodyAsText()
    }
}
