/*
 * Deletes one video from the view history of the given type and decodes the returned status.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.delete
import ru.obsavel.android.dao.storage.ChannelOneViewsType

suspend fun ChannelOneAuthApi.deleteHistoryViewsVideo(
    channelViewsType: ChannelOneViewsType,
    videoId: String
): StatusResponse {
    // The enum constant's name is joined directly to the video id, with no separator between them.
    return httpClient.delete("$baseUrl/history_views_videos/${channelViewsType.name}$videoId")
        .body<StatusResponse>()
}
