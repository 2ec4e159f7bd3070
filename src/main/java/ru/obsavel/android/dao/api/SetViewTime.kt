/*
 * Reports an episode's playback position through a GET to setViewTime and returns the body text;
 * the access token and quality are sent only when they are non-null.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.statement.bodyAsText

import io.ktor.client.request.get
import io.ktor.client.request.parameter
import ru.obsavel.android.dao.model.AccessToken
import ru.obsavel.android.dao.model.kino.Episode

@Throws(Exception::class)
suspend fun KinoTvApi.setViewTime(
    accessToken: AccessToken?,
    episode: Episode,
    deviceData: UpdateDeviceData,
    qualityDef: String?,
    timePosition: Long
): String {
    return httpClient.get(BASE_URL + "/setViewTime") {
        accessToken?.let { parameter("access_token", it.accessToken) }
        parameter("number", episode.number)
        parameter("season", episode.season)
        parameter("item_id", episode.movieId)
        parameter("device_id", settingsRepository.deviceUID)
        parameter("app_version", deviceData.appVersion.value)
        qualityDef?.let { parameter("quality", it) }
        // Position is in milliseconds, the server expects whole seconds
        val viewTime: Long = maxOf(timePosition / 1000, 0L)
        // Division truncates before the clamp: 90500 ms sends 90, and a negative position such as
        // -500 sends 0.
        parameter("view_time", viewTime)
    }.bodyAsText()
}
