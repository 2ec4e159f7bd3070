/*
 * Fetches a socio-demographics response over HTTP with Ktor. A single suspend call builds an
 * authorized GET request with query parameters, runs it on the IO dispatcher and decodes the body.
 * It returns success or any thrown error wrapped in a Result.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.obsavel.android.config.AppConfig
import ru.obsavel.android.dao.model.socio.SocioDemographicsResponse
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SocioDemographicsApi @Inject constructor(
    private val httpClient: HttpClient,
    private val appConfig: AppConfig
) : BaseKtorClient() {
    companion object {
        const val BASE_URL = "https://sdsda.telecomid.ru/socio-demographics"
        const val DEFAULT_PXKEY = "193"
        const val DEFAULT_TV = "perviy_kanal"
        const val DEFAULT_AGEGROUP = "1"
    }

    /**
     * Callers must pass the user, version and application IDs. The token defaults to the injected
     * config value, and the other three parameters default to the companion constants.
     */
    suspend fun getSocioDemographics(
        mhUserId: String,
        versionId: String,
        applicationId: String,
        bearerToken: String = appConfig.serviceKeys.telecidBearerToken,
        pxkey: String = DEFAULT_PXKEY,
        tv: String = DEFAULT_TV,
        agegroup: String = DEFAULT_AGEGROUP
    ): Result<SocioDemographicsResponse> {
        // runCatching returns request and decoding exceptions as Result.failure instead of
        // throwing them.
        return runCatching {
            withContext(Dispatchers.IO) {
                httpClient.get(BASE_URL) {
                    // Every request carries the token as a Bearer Authorization header.
                    header("Authorization", "Bearer $bearerToken")
                    parameter("mh_user_id", mhUserId)
                    parameter("pxkey", pxkey)
                    parameter("tv", tv)
                    parameter("version_id", versionId)
                    parameter("application_id", applicationId)
                    parameter("agegroup", agegroup)
                }.body<SocioDemographicsResponse>()
            }
        }
    }
}
