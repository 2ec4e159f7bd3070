/*
 * Sends an error report to the obsavel backend as a POST that carries all its data as query
 * parameters. Client name and device id are always added, and the stored access token is added
 * when one exists. Each report field is added only when it is non-null. The request runs on the IO
 * dispatcher, and any exception from the request or from reading the body becomes a failed Result
 * instead of being thrown.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.obsavel.android.dao.ClientConfig
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.ErrorLogRequest

class ErrorLogApi @Inject constructor(
    private val httpClient: HttpClient,
    private val requestSettings: RequestSettings,
    private val settingsRepository: SettingsRepository,
    private val clientConfig: ClientConfig,
    config: UrlConfig
) : BaseKtorClient() {

    private val BASE_OBSAVEL_URL = config.BASE_OBSAVEL_URL
    private val errorLogRoute = "errorLog"

    suspend fun sendErrorLog(request: ErrorLogRequest): Result<Unit> {
        return runCatching {
            withContext(Dispatchers.IO) {
            httpClient
                .post("$BASE_OBSAVEL_URL/$errorLogRoute") {
                    parameter("client", clientConfig.client)
                    parameter("device_id", settingsRepository.deviceUID)
                    // Without a stored obsavel token the log is still sent, just anonymously by
                    // device id.
                    requestSettings.userDataStorage.obsavelToken?.let {
                        parameter("access_token", it.accessToken)
                    }
                    // Null fields are left out rather than sent empty, so the server gets only the
                    // fields the report filled in.
                    request.itemId?.let { parameter("item_id", it) }
                    request.model?.let { parameter("model", it) }
                    request.appVersion?.let { parameter("app_version", it) }
                    request.platform?.let { parameter("platform", it) }
                    request.firmware?.let { parameter("firmware", it) }
                    request.season?.let { parameter("season", it) }
                    request.number?.let { parameter("number", it) }
                    request.videoName?.let { parameter("video_name", it) }
                    request.videoUrl?.let { parameter("video_url", it) }
                    request.drm?.let { parameter("drm", it) }
                    request.reason?.let { parameter("reason", it) }
                }
                .body<Unit>()
            }
        }
    }
}
