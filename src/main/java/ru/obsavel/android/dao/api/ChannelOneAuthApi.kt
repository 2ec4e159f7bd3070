/*
 * Wraps the Channel One auth and user-library calls in suspend functions that move the work to
 * Dispatchers.IO and report the outcome as a Result, a nullable list, or a thrown exception,
 * depending on the call. Calls using the aliased request imports get their JSON text back and
 * check it for error markers before deserialising it with _gson. sendVerificationCode goes through
 * the lazily built httpClient, whose token-refresh hooks call back into refreshUser,
 * storeChannelOneToken and refreshFailureHandler. All token reads and writes go through
 * userRepository.userDataStorage.
 */
package ru.obsavel.android.dao.api

import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.api.clearHistoryViews as deleteAllHistoryViewsVideosRequest
import ru.obsavel.android.dao.api.deleteFavoriteVideo as deleteFavoriteVideoRequest
import ru.obsavel.android.dao.api.deleteFavoriteVideos as deleteAllFavoriteVideosRequest
import ru.obsavel.android.dao.api.deleteHistoryViewsVideo as deleteHistoryViewsVideosRequest
import ru.obsavel.android.dao.api.getFavoriteVideos as favoriteVideosRequest
import ru.obsavel.android.dao.api.getHistoryViews as historyViewsVideosRequest
import ru.obsavel.android.dao.api.getPartherKino as obsavelTokenRequest
import ru.obsavel.android.dao.api.getPointsInfo as interactiveStatsRequest
import ru.obsavel.android.dao.api.getProfileUser as profileRequest
import ru.obsavel.android.dao.api.postHistoryViewsVideo as addHistoryViewsVideosRequest
import ru.obsavel.android.dao.api.refreshSession as refreshUserRequest
import ru.obsavel.android.dao.api.requestPhoneAuthToken as authRequest
import ru.obsavel.android.config.AppConfig
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.AuthChannelOneResponse
import ru.obsavel.android.dao.model.ConfimationResponse
import ru.obsavel.android.dao.model.Confirmation
import ru.obsavel.android.dao.model.ConfirmationBody
import ru.obsavel.android.dao.model.KinoApiDescError
import ru.obsavel.android.dao.model.KinoApiError
import ru.obsavel.android.dao.model.PartherKinoResponse
import ru.obsavel.android.dao.model.kino.InteractiveGameStats
import ru.obsavel.android.dao.model.kino.ProfileUser
import ru.obsavel.android.dao.storage.ChannelOneViewsType
import ru.obsavel.android.util.Log
import ru.obsavel.android.util.errors.parseError

/**
 * A single instance is shared, so the lazy httpClient and its token-refresh setup are built at
 * most once per injection scope.
 */
@Singleton
class ChannelOneAuthApi @Inject constructor(
    val userRepository: UserRepository,
    internal val baseHttpClient: HttpClient,
    internal val settingsRepository: SettingsRepository,
    private val appConfig: AppConfig
) : BaseKtorClient() {

    /**
     * Lazily initialized httpClient that has access to userRepository.
     * Adds the "Authorization: Bearer <token>" header to every request
     * and installs token refresh for the protected endpoints.
     */
    internal val httpClient: HttpClient by lazy {
        // config derives a new client from baseHttpClient and applies the extra plugins on top of
        // its existing settings.
        baseHttpClient.config {
            defaultRequest {
                // The defaultRequest block runs for every request, so the header carries whatever
                // access token is stored at send time rather than the one present when the client
                // was first built.
                header("Authorization", "Bearer ${userRepository.userDataStorage.channelOneToken?.accessToken}")
            }
            // Only the listed path prefixes are marked as protected; the refresh lambdas read the
            // stored token each time they run, so a token saved by saveToken is visible to the
            // next attempt.
            installTokenRefresh(
                TokenRefreshConfig(
                    protectedEndpoints = setOf(
                        "/profiles",
                        "/favorite_videos",
                        "/history_views_videos",
                        "/watch_later_videos",
                    ),
                    getAccessToken = {
                        userRepository.userDataStorage.channelOneToken?.accessToken
                    },
                    getRefreshToken = {
                        userRepository.userDataStorage.channelOneToken?.refreshToken ?: ""
                    },
                    refreshAccess = {
                        refreshUser(userRepository.userDataStorage.channelOneToken?.refreshToken ?: "")
                    },
                    saveToken = {
                        storeChannelOneToken(it)
                    },
                    onRefreshFailure = {
                        refreshFailureHandler()
                    }
                )
            )
        }
    }

    /**
     * Запрашивает авторизацию для [login] и профиля [profileId].
     *
     * Ответ сервера с ошибкой возвращается как failure с исключением API.
     */
    suspend fun auth(login: String, profileId: Long): Result<AuthChannelOneResponse> =
        runCatching {
            withContext(Dispatchers.IO) {
                authRequest(login, profileId)
            }
        }.mapCatching {
            // The request result is turned into text so that error and success payloads can share
            // one string check before typed parsing.
            val text = it.toString()
            // The match is literal, so only error bodies serialised with no spaces around the
            // colons and braces are caught here; any other text is parsed as a success.
            if (text.contains("{\"error\":{\"code\":")) {
                // For example, {"error":{"code":401,"description":{...}}} uses KinoApiDescError,
                // while {"error":{"code":401,"description":"x"}} falls through to KinoApiError.
                if (text.contains("description\":{")) {
                    _gson.fromJson(text, KinoApiDescError::class.java).toApiException()
                } else {
                    _gson.fromJson(text, KinoApiError::class.java).toApiException()
                }.let {
                    // Throwing inside mapCatching turns the API error into a failed Result instead
                    // of letting it escape to the caller.
                    throw it
                }
            } else {
                _gson.fromJson<AuthChannelOneResponse>(text, object : TypeToken<AuthChannelOneResponse>() {}.type)
            }
        }

    /**
     * Отправляет код подтверждения для авторизации [uuid]
     *
     */
    suspend fun sendVerificationCode(
        uuid: String,
        code: String,
    ): Result<ConfimationResponse> {
        // This call has no runCatching, so exceptions from put, body or parseError reach the
        // caller instead of becoming a failure.
        return withContext(Dispatchers.IO) {
            // Uses the authorised httpClient, and baseUrl is read now, so a change to the
            // dev-server setting applies to the next call.
            val response = httpClient.put("$baseUrl/authorizations/$uuid/confirmation") {
                contentType(ContentType.Application.Json)
                setBody(ConfirmationBody(Confirmation(code)))

            }
            // Only status 200 counts as success; any other status, 204 included, is read as an
            // error through parseError.
            if (response.status != HttpStatusCode.OK) {
                val error = parseError(response)
                kotlin.Result.failure(Throwable(error.message))
            } else
                kotlin.Result.success<ConfimationResponse>(response.body())
        }

    }

    // --- Auth API endpoints ---

    /** Refresh the access token with the given refresh token. */
    suspend fun refreshUser(refreshToken: String): Result<ConfimationResponse> =
        runCatching {
            withContext(Dispatchers.IO) {
                refreshUserRequest(refreshToken)
            }
        }.mapCatching {
            // Like auth, the payload is checked as text before being deserialised.
            val text = it.toString()
            // The check looks for the "errors" key anywhere in the text, not only at the top
            // level.
            if (text.contains("\"errors\":")) {
                // If getJSONObject fails because the text is not valid JSON or "errors" is not an
                // object, the raw text is put into the message instead. A missing "message" field
                // gives "Unknown auth error".
                val errMsg = try {
                    JSONObject(text).getJSONObject("errors").optString("message", "Unknown auth error")
                } catch (_: Exception) { "Auth error: $text" }
                Log.e("TokenRefresh", "Auth API error: $errMsg")
                // The exception becomes this Result's failure, which the refresh hooks receive
                // when refreshUser is used as refreshAccess.
                throw Exception(errMsg)
            }
            _gson.fromJson(text, object : TypeToken<ConfimationResponse>() {}.type)
        }

    /** Get the user profile. */
    suspend fun profile(): Result<ProfileUser> =
        runCatching {
            withContext(Dispatchers.IO) {
                profileRequest()
            }
        }

    /** Get list of favorite videos. */
    suspend fun favoriteVideos(): List<FavoriteVideo>? =
        runCatching {
            // Any exception is discarded by getOrNull, so a failed request and a missing
            // favorite_videos field both yield null.
            withContext(Dispatchers.IO) {
                favoriteVideosRequest()
            }
        }.getOrNull()?.favorite_videos

    /** Delete a favorite video by vsid. */
    suspend fun deleteFavoriteVideo(vsid: String): Result<StatusResponse> =
        runCatching {
            withContext(Dispatchers.IO) {
                deleteFavoriteVideoRequest(vsid)
            }
        }

    /** Delete all favorite videos. */
    suspend fun deleteAllFavoriteVideos(): Result<StatusResponse> =
        runCatching {
            withContext(Dispatchers.IO) {
                deleteAllFavoriteVideosRequest()
            }
        }

    /** Get list of history views videos. */
    suspend fun historyViewsVideos(): List<HistoryViewsVideo>? =
        runCatching {
            // As with favoriteVideos, failure and a missing history_views_videos field both come
            // back as null.
            withContext(Dispatchers.IO) {
                historyViewsVideosRequest()
            }
        }.getOrNull()?.history_views_videos

    /** Add a history view video. */
    suspend fun addHistoryViewsVideos(
        vsid: String,
        time: Long,
        type: ChannelOneViewsType
    ): Result<StatusResponse> =
        runCatching {
            withContext(Dispatchers.IO) {
                // The imported request takes type first and vsid second, an order different from
                // this method's parameters.
                addHistoryViewsVideosRequest(type, vsid, time)
            }
        }

    /** Delete a specific history view video by vsid and type. */
    suspend fun deleteHistoryViewsVideos(
        vsid: String,
        type: ChannelOneViewsType
    ): Result<StatusResponse> =
        runCatching {
            withContext(Dispatchers.IO) {
                deleteHistoryViewsVideosRequest(type, vsid)
            }
        }

    /** Delete all history views videos. */
    suspend fun deleteAllHistoryViewsVideos(): Result<StatusResponse> =
        runCatching {
            withContext(Dispatchers.IO) {
                deleteAllHistoryViewsVideosRequest()
            }
        }

    /** Get interactive game stats for a video. */
    suspend fun getInteractiveStats(vsid: String): Result<Map<String, InteractiveGameStats>> =
        runCatching {
            withContext(Dispatchers.IO) {
                // Null values are dropped before the non-null assertion, so the assertion cannot
                // fire: {"a"=s, "b"=null} becomes {"a"=s}.
                interactiveStatsRequest(vsid).filterValues { it != null }.mapValues { it.value!! }
            }
        }

    /** Get obsavel partner token. */
    suspend fun obsavelToken(): Result<PartherKinoResponse> =
        runCatching {
            withContext(Dispatchers.IO) {
                obsavelTokenRequest()
            }
        }

    /** A refresh that failed leaves the Channel One session unusable: its token is dropped. */
    private fun refreshFailureHandler() {
        // Clearing the token means later requests send no valid bearer value until a new token is
        // stored.
        userRepository.userDataStorage.setChannelOneToken(null)
    }

    // --- Base URL helpers ---

    internal val baseUrl: String
        get() = if (settingsRepository.isDevServer()) appConfig.endpoints.channelOneAuthStageBaseUrl
                else appConfig.endpoints.channelOneAuthBaseUrl

    /**
     * Both URL getters are evaluated on every access, choosing the stage endpoint whenever
     * isDevServer() is true at that moment.
     */
    internal val jwtBaseUrl: String
        get() = if (settingsRepository.isDevServer()) appConfig.endpoints.channelOneAuthJwtStageBaseUrl
                else appConfig.endpoints.channelOneAuthJwtBaseUrl
}
