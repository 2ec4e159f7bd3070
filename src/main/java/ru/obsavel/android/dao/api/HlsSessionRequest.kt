/*
 * GETs the stream host's get_hls_session endpoint and returns the response body as an unparsed
 * string.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get

class HlsSessionRequest(private val api: ChannelOneApi) {
    suspend operator fun invoke(): String {
        return api.httpClient.get(
            api.STREAM_BASE_URL + "/get_hls_session"
        ).body()
    }
}
