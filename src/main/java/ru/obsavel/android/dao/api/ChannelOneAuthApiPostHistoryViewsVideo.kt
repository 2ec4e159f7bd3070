/*
 * Saves a video's last viewing timestamp by posting it as a JSON body to the history endpoint,
 * then decodes the reply as a StatusResponse.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

import ru.obsavel.android.dao.storage.ChannelOneViewsType

suspend fun ChannelOneAuthApi.postHistoryViewsVideo(
    channelViewsType: ChannelOneViewsType,
    videoId: String,
    lastViewTimestamp: Long
): StatusResponse {
    return httpClient.post {
        method = HttpMethod.Post
        // The enum constant's name sits directly before the video id in the path, so renaming a
        // ChannelOneViewsType constant changes the URL sent.
        url("$baseUrl/history_views_videos/${channelViewsType.name}$videoId")
        contentType(ContentType.Application.Json)
        // The timestamp is wrapped twice, first in VideoTimestamp and then in VideoLastTimestamp,
        // before being sent as the body.
        setBody(VideoLastTimestamp(VideoTimestamp(lastViewTimestamp)))
    }.body<StatusResponse>()
}
