/*
 * Sends a GET to setFavorite with action "add" when value is true or "remove" otherwise, plus the
 * item id, and returns the body text; access_token is sent only for a non-null token.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.statement.bodyAsText

import io.ktor.client.request.get
import io.ktor.client.request.parameter
import ru.obsavel.android.dao.model.AccessToken

@Throws(Exception::class)
suspend fun KinoTvApi.setFavorite(accessToken: AccessToken?, value: Boolean, movieId: Int): String {
    return httpClient.get(BASE_URL + "/setFavorite") {
        accessToken?.let { parameter("access_token", it.accessToken) }
        parameter("action", if (value) "add" else "remove")
        parameter("item_id", movieId)
    }.bodyAsText()
}
