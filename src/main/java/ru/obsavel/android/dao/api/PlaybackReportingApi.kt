/*
 * Posts player error reports and playback statistics as form-encoded requests through the injected
 * Ktor client, and returns the response body as text. Each call runs on the IO dispatcher inside
 * runCatching, so network or decoding failures come back as Result.failure instead of being
 * thrown.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.forms.submitForm
import io.ktor.http.parameters
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.obsavel.android.dao.model.playback.PlayerErrorReport
import ru.obsavel.android.dao.model.playback.PlayerPlaybackReport

class PlaybackReportingApi @Inject constructor(private val httpClient: HttpClient) : BaseKtorClient() {

    private val baseUrl = "https://bl.webcaster.pro/"
    /**
     * This is appended to baseUrl with no separator, so baseUrl must keep its trailing slash.
     */
    private val errorRoute = "player_errors"

    suspend fun sendWebcasterError(report: PlayerErrorReport): Result<String> = runCatching {
        withContext(Dispatchers.IO) {
            val resp = httpClient
                .submitForm(url = baseUrl + errorRoute, formParameters = parameters {
                    // A null message or feed is left out of the form, so a report with both null
                    // sends no parameters.
                    report.message?.let { append("message", it) }
                    report.feed?.let { append("feed", it) }
                })
            resp.body<String>()
        }
    }

    /**
     * Statistics go to the bare base URL, not to a sub-route.
     */
    suspend fun sendWebcasterStat(report: PlayerPlaybackReport): Result<String> = runCatching {
        withContext(Dispatchers.IO) {
            val resp = httpClient
                .submitForm(url = baseUrl, formParameters = parameters {
                    append("ticket", report.ticket)
                    // Only event_id and m are converted here, so every other field is appended as
                    // it already stands.
                    append("event_id", report.event_id.toString())
                    append("id", report.id)
                    append("sign", report.sign)
                    append("exp", report.exp)
                    append("m", report.m.toString())
                    append("uid", report.uid)
                    append("type", report.type)
                })
            resp.body<String>()
        }
    }

}
