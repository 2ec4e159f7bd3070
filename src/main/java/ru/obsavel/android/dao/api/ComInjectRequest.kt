/*
 * Fetches the com-inject JSON from the stream host as a raw string. Each call appends a new
 * non-negative random r query value.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import java.util.Random

class ComInjectRequest(private val api: ChannelOneApi) {
    suspend operator fun invoke(): String {
        return api.httpClient.get(
            api.STREAM_BASE_URL + "/api/com-inject.json?r=" + Random().nextInt(Int.MAX_VALUE)
        ).body()
    }
}
