/*
 * Downloads the stream playlist and returns its body as raw text, without parsing it.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get

internal suspend fun ChannelOneApi.fetchStreamPlaylist(): String {
    return httpClient.get("$STREAM_BASE_URL/api/playlist/1tvch-v1.json").body()
}
