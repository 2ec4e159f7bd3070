/*
 * Downloads the Orbit playlist from the stream host and returns the body as plain text, undecoded.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get

internal suspend fun ChannelOneApi.fetchOrbitPlaylist(): String =
    httpClient.get(STREAM_BASE_URL + "/api/playlist/1tv-orbit-plus-4_as_array.json").body<String>()
