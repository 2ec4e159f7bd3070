/*
 * Callable that adds the api's client value to a Ktor request builder as the "client" query
 * parameter.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter

// Adds the client identifier to every request
private class ClientDefaultRequest(private val api: KinoTvApi) : (HttpRequestBuilder) -> Unit {
    override fun invoke(defaultRequest: HttpRequestBuilder) {
        defaultRequest.parameter("client", api.client)
    }
}
