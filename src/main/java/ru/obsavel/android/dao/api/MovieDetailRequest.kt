/*
 * Requests detail for one item by GET, with a DRM hint, signed headers and an optional token, and
 * returns the raw body text.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.statement.bodyAsText

import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.parameter

import ru.obsavel.android.dao.model.AccessToken

class MovieDetailRequest(
    private val api: KinoTvApi,
    private val itemId: Int,
    private val accessToken: AccessToken?,
) {
    suspend operator fun invoke(): String {
        return api.httpClient.get("${api.BASE_URL}/getDetail") {

            parameter("item_id", itemId)

            // The first true branch wins, so wiseplay is sent over modular when both are
            // supported; with neither, no drm parameter is sent.
            when (true) {
                api.requestSettings.isWiseplaySupported -> {
                    parameter("drm", "wiseplay")
                }

                api.requestSettings.isModularSupported -> {
                    parameter("drm", "modular")
                }

                else -> {}
            }
            headers {
                // Header signing uses the same itemId that is sent as item_id.
                SignHeaders(itemId, api)(this)
            }

            accessToken?.apply {
                parameter("access_token", accessToken)
            }

        }.bodyAsText()
    }
}
