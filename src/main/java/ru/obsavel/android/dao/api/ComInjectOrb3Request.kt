/*
 * Fetches the orb3 com-inject JSON from the stream host and returns it as a raw string. A fresh
 * non-negative random r value is added to each request URL.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import java.util.Random

class ComInjectOrb3Request(private val api: ChannelOneApi) {
    suspend operator fun invoke(): String {
        return api.httpClient.get(
            api.STREAM_BASE_URL + "/api/com-inject_orb3.json?r=" + Random().nextInt(Int.MAX_VALUE)
        ).body()
    }
}
