/*
 * Wraps the backend's HTTP endpoints for sign-in, favorites, app config, user profile, movie
 * details, device registration and playback position. Each call runs the request on Dispatchers.IO
 * inside runCatching, reads the body as a String, and hands it to parseResponse. parseResponse
 * turns a body holding an error object into a failed Result, and otherwise deserializes it into
 * the requested type. Calls that need a token read it from requestSettings by default and leave
 * out the access-token parameter when it is null. Requests that describe the device also send a
 * timezone label and a Widevine flag, both worked out again on every request.
 */
package ru.obsavel.android.dao.api

import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import com.google.android.exoplayer2.C
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.features.defaultRequest
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.content.TextContent
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.AccessToken
import ru.obsavel.android.dao.model.KinoApiError
import ru.obsavel.android.dao.model.UpdateDevice
import ru.obsavel.android.dao.model.kino.Config
import ru.obsavel.android.dao.model.kino.Episode
import ru.obsavel.android.dao.model.kino.MovieDetail
import ru.obsavel.android.dao.model.kino.User

class KinoApi @Inject constructor(
    private val client: String,
    private val requestSettings: RequestSettings,
    private val deviceToken: DeviceToken,
    private val settingsRepository: SettingsRepository,
    private val deviceModel: DeviceModel,
    private val updateDeviceData: UpdateDeviceData,
    urlConfig: UrlConfig,
    httpClient: HttpClient
) : BaseKtorClient(httpClient) {

    /**
     * Read once when the object is built; every endpoint path is appended to it.
     */
    private val BASE_URL = urlConfig.BASE_KINO_URL

    /**
     * The getter builds a new configured client on each access, so every request gets these
     * default headers on top of the base client's setup.
     */
    override val httpClient: HttpClient
        get() = super.httpClient.config {
            defaultRequest {
                headers {
                    append(HttpHeaders.Accept, ContentType.Application.Json.toString())
                    append("X-Api-Version", "2.0.0")
                    append("X-Playform", "android_tv")
                }
            }
        }

    // Turns the raw response body into the parsed value, or into a failure when the body carries an API error.
    private inline fun <reified T> Result<String>.parseResponse(): Result<T> =
        if (isSuccess) {
            // On success the value is the raw body String, so toString leaves it unchanged.
            val response = getOrNull().toString()
            // Errors are found by a literal prefix match on the text. A body such as {"error":
            // {"code": with a space after the colon does not match and goes on to be parsed as T.
            if (response.contains("{\"error\":{\"code\":")) {
                Result.failure(_gson.fromJson(response, KinoApiError::class.java).toApiException())
            } else {
                // The TypeToken built from reified T keeps generic arguments, so Map<String,
                // String> is deserialized with those types rather than as a raw map.
                Result.success(_gson.fromJson(response, object : TypeToken<T>() {}.type))
            }
        } else {
            // Keeps the transport or parsing exception from runCatching so callers see the
            // original cause.
            Result.failure(exceptionOrNull() ?: Exception())
        }

    /**
     * details joins the number and the code with a colon. For example, "123" with code "4567"
     * gives "123:4567", while a null or empty code gives just "123". Flags are sent as the strings
     * "0" and "1".
     */
    suspend fun singIn(msisdn: String, code: String?): Result<AccessToken> = runCatching {
        withContext(Dispatchers.IO) {
            httpClient.post<String>("$BASE_URL/auth/sign-in") {
                body = TextContent(
                    Gson().toJson(
                        mapOf(
                            "details" to "$msisdn${if (code.isNullOrEmpty()) "" else ":$code"}",
                            "model" to deviceModel.value,
                            "timezone" to timezoneId,
                            "uid" to deviceToken.uuid,
                            "push" to deviceToken.gcm,
                            "is_mobile" to "0",
                            "is_html5" to "1",
                            "roles" to "",
                            "is_support_widevine" to if (isSupportedWideVine) "1" else "0"
                        )
                    ), ContentType.Application.Json
                )

            }
        }
    }.parseResponse<AccessToken>()

    /**
     * Needs no token; the JSON body holds only msisdn.
     */
    suspend fun sendCode(msisdn: String): Result<Map<String, String>> = runCatching {
        withContext(Dispatchers.IO) {
            httpClient.post<String>("$BASE_URL/auth/send-code") {
                body = TextContent(
                    Gson().toJson(
                        mapOf(
                            "msisdn" to msisdn
                        )
                    ), ContentType.Application.Json
                )
            }
        }
    }.parseResponse<Map<String, String>>()

    /**
     * Sends everything as query parameters with no body, and checked is sent as true or false. The
     * default token is read again on each call.
     */
    suspend fun setFavorite(
        movieId: Int,
        value: Boolean,
        accessToken: AccessToken? = requestSettings.getToken()
    ): Result<Map<String, String>> = runCatching {
        withContext(Dispatchers.IO) {
            httpClient.post<String>("$BASE_URL/favorites/check-favorite") {
                accessToken?.let {
                    parameter("access-token", it.token)
                }
                parameter("id", movieId)
                parameter("checked", value)
            }
        }
    }.parseResponse<Map<String, String>>()

    /**
     * Sends a view id and an item id to the favorites root path, unlike setFavorite, which uses
     * check-favorite.
     */
    suspend fun unsetFavorite(
        viewId: String,
        itemId: Int,
        accessToken: AccessToken? = requestSettings.getToken()
    ): Result<Map<String, String>> = runCatching {
        withContext(Dispatchers.IO) {
            httpClient.post<String>("$BASE_URL/favorites/") {
                accessToken?.let {
                    parameter("access-token", it.token)
                }
                parameter("id", viewId)
                parameter("item", itemId)
            }
        }
    }.parseResponse<Map<String, String>>()

    /**
     * Needs no token. onParsed runs only after a successful parse, so callers receive a Config
     * that has already been post-processed.
     */
    suspend fun getConfig(): Result<Config> = runCatching {
        withContext(Dispatchers.IO) {
            httpClient.get<String>("$BASE_URL/app/about")
        }
    }.parseResponse<Config>().also {
        if (it.isSuccess) {
            it.getOrNull()!!.onParsed()
        }
    }

    /**
     * Asks for the short form of the profile with isShort=1, then runs onParsed on success as
     * getConfig does.
     */
    suspend fun user(accessToken: AccessToken? = requestSettings.getToken()): Result<User> = runCatching {
        withContext(Dispatchers.IO) {
            httpClient.get<String>("$BASE_URL/user/view") {
                accessToken?.let {
                    parameter("access-token", it.token)
                }
                parameter("isShort", 1)
            }
        }
    }.parseResponse<User>().also {
        if (it.isSuccess) {
            it.getOrNull()!!.onParsed()
        }
    }

    /**
     * A null token sends the request without access-token, leaving the server to decide what an
     * anonymous caller may see.
     */
    suspend fun loadMovieItem(itemId: Int, accessToken: AccessToken? = requestSettings.getToken()): Result<MovieDetail> =
        runCatching {
            withContext(Dispatchers.IO) {
                httpClient.get<String>("$BASE_URL/items/view") {
                    accessToken?.let {
                        parameter("access-token", it.token)
                    }
                    parameter("id", itemId)
                }
            }
        }.parseResponse<MovieDetail>()

    /**
     * uid and push come from deviceData here, while singIn takes them from deviceToken. The
     * timezone goes under the key "tz" rather than "timezone". The token is a query parameter and
     * the device details go in the JSON body.
     */
    suspend fun updateDevice(
        accessToken: AccessToken? = requestSettings.getToken(),
        model: String = deviceModel.value,
        deviceData: UpdateDeviceData = updateDeviceData
    ): Result<UpdateDevice> = runCatching {
        withContext(Dispatchers.IO) {
            httpClient.post<String>("$BASE_URL/user/update-device") {
                accessToken?.let {
                    parameter("access-token", it.token)
                }
                body = TextContent(
                    Gson().toJson(
                        mapOf(
                            "model" to model,
                            "uid" to deviceData.uuid,
                            "push" to deviceData.gcm,
                            "tz" to timezoneId,
                            "is_mobile" to "0",
                            "is_html5" to "1",
                            "is_support_widevine" to if (isSupportedWideVine) "1" else "0"
                        )
                    ), ContentType.Application.Json
                )
            }
        }
    }.parseResponse<UpdateDevice>()

    suspend fun savePosition(
        episode: Episode,
        timePosition: Long,
        qualityDef: String? = null,
        deviceData: UpdateDeviceData = updateDeviceData,
        accessToken: AccessToken? = requestSettings.getToken()
    ): Result<Map<String, String>> = runCatching {
        withContext(Dispatchers.IO) {
            httpClient.post<String>("$BASE_URL/views/set-time") {
                accessToken?.let {
                    parameter("access-token", it.token)
                }
                // time is in whole seconds, truncated by integer division: 90500 ms becomes "90".
                // item and movie both carry episode.itemId. Any null episode field becomes a null
                // map value.
                body = TextContent(
                    Gson().toJson(
                        mapOf(
                            "file" to qualityDef,
                            "item" to episode.itemId?.toString(),
                            "movie" to episode.itemId?.toString(),
                            "season" to episode.seasonNumber?.toString(),
                            "time" to (timePosition / 1000).toString(),
                            "uid" to deviceData.uuid,
                            "is_html5" to "1",
                            "is_mobile" to "0",
                            "is_support_widevine" to if (isSupportedWideVine) "1" else "0",
                            "series" to episode.episodeNumber?.toString()
                        )
                    ), ContentType.Application.Json
                )
            }
        }
    }.parseResponse<Map<String, String>>()

    private val timezoneId: String get() {
        // rawOffset is in milliseconds and leaves out daylight saving. Division truncates toward
        // zero, so +5:30 gives "GMT+5", -3:00 gives "GMT-3" with the sign taken from the number,
        // and UTC gives "GMT0".
        val hours = TimeZone.getDefault().rawOffset / 3600000L
        return "GMT${ if (hours > 0) "+" else ""}$hours"
    }

    private val isSupportedWideVine: Boolean get() {
        // Counts as supported only if the scheme is available and the securityLevel property can
        // be read. Both checks hit the DRM framework again on every request that sends this flag.
        return MediaDrm.isCryptoSchemeSupported(C.WIDEVINE_UUID) && fetchSecurityLevelString() != null
    }

    @Suppress("DEPRECATION")
    private fun fetchSecurityLevelString(): String? {
        var securityLevel: String? = null

        var mediaDrm: MediaDrm? = null
        try {
            mediaDrm = MediaDrm(C.WIDEVINE_UUID)
            securityLevel = mediaDrm.getPropertyString("securityLevel")
        } catch (e: UnsupportedSchemeException) {
            // Leave null.
        } finally {
            // Runs in finally so the MediaDrm instance is released even when reading the property
            // throws.
            mediaDrm?.release()
        }
        return securityLevel
    }
}
