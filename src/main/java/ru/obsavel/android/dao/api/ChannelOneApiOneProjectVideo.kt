/*
 * Fetches one project video by id from the videos endpoint as JSON and deserializes it.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get

internal suspend fun ChannelOneApi.fetchOneProjectVideo(id: Int): ChannelOneApiClient.OneProjectVideo =
    httpClient.get(BASE_URL + "/videos/" + id + ".json").body()
