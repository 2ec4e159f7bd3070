/*
 * Talks to the Kino backend for the catalogue, channels, user profile, viewing marks and
 * subscriptions, returning every answer as a Result. Most calls go through request: text sends a
 * GET to BASE_URL plus the path, with the shared common parameters first and the call's own
 * parameters after. The resulting Result<String> is then handed to parser.FIXAPI for the typed
 * value. Calls that use a dedicated request object or helper go through raw instead, which only
 * moves the work to the IO dispatcher and catches failures before the same FIXAPI step. The token
 * defaults to requestSettings.obsavelToken, read at call time.
 */
package ru.obsavel.android.dao.api

import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import androidx.media3.common.C
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.obsavel.android.dao.ClientConfig
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.AccessToken
import ru.obsavel.android.dao.model.UpdateDevice
import ru.obsavel.android.dao.model.channel.ChannelType
import ru.obsavel.android.dao.model.kino.Collection
import ru.obsavel.android.dao.model.kino.CollectionPage
import ru.obsavel.android.dao.model.kino.Config
import ru.obsavel.android.dao.model.kino.Episode
import ru.obsavel.android.dao.model.kino.Genre
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.kino.MovieDetail
import ru.obsavel.android.dao.model.kino.PaymentUser
import ru.obsavel.android.dao.model.kino.PromoCodeResponse
import ru.obsavel.android.dao.model.kino.TosContent
import ru.obsavel.android.dao.model.kino.User
import ru.obsavel.android.dao.model.tv.Channel
import ru.obsavel.android.dao.model.tv.MovieView

/**
 * The Kino API (movies, collections, channels, the user and their device, sign-in by phone). The
 * base URL comes from [UrlConfig]; every request carries the device id, the app version and the
 * client, and the user's token when there is one. Each call returns a [Result]; a body of the
 * form {"error":{"code":...}} becomes a failure.
 */
class KinoTvApi @Inject constructor(
    clientConfig: ClientConfig,
    val requestSettings: RequestSettings,
    val deviceToken: DeviceToken,
    val settingsRepository: SettingsRepository,
    val deviceModel: DeviceModel,
    val deviceData: UpdateDeviceData,
    urlConfig: UrlConfig,
    val httpClient: HttpClient,
    val appVersion: AppVersion,
) {
    /**
     * Read once from ClientConfig, then sent as the client parameter on every request built by
     * common.
     */
    val client: String = clientConfig.client
    /**
     * Read by text on every request, so setBaseUrl redirects all later calls made through request.
     */
    var BASE_URL: String = urlConfig.BASE_KINO_URL
        private set
    private val parser = BaseKtorClient()

    /** The device's zone as "GMT+3". */
    val timezoneId: String
        get() {
            // Integer division turns the zone's raw offset in milliseconds into whole hours. For
            // example, 10_800_000 gives 3 and "GMT+3", and −18_000_000 gives −5 and "GMT-5",
            // because the minus comes from the number itself.
            val hours = TimeZone.getDefault().rawOffset / 3600000L
            return "GMT${if (hours > 0) "+" else ""}$hours"
        }

    /**
     * Needs both the scheme to be reported as supported and a security level to be readable. Any
     * exception along the way, including from MediaDrm creation, yields false.
     */
    fun isSupportedWideVine(): Boolean = try {
        MediaDrm.isCryptoSchemeSupported(C.WIDEVINE_UUID) && securityLevel() != null
    } catch (e: Exception) {
        false
    }

    /**
     * Opens a MediaDrm only to read its securityLevel property and releases it in finally, even
     * when reading fails. An unsupported scheme gives null; other exceptions pass up to
     * isSupportedWideVine.
     */
    private fun securityLevel(): String? {
        var mediaDrm: MediaDrm? = null
        return try {
            mediaDrm = MediaDrm(C.WIDEVINE_UUID)
            mediaDrm.getPropertyString("securityLevel")
        } catch (e: UnsupportedSchemeException) {
            null
        } finally {
            mediaDrm?.release()
        }
    }

    /**
     * The default argument is evaluated at each call, so the token is whatever requestSettings
     * holds at that moment. A null token or null token value simply leaves access_token out.
     */
    private fun HttpRequestBuilder.common(accessToken: AccessToken? = requestSettings.obsavelToken) {
        accessToken?.accessToken?.let { parameter("access_token", it) }
        parameter("device_id", settingsRepository.getDeviceUID())
        parameter("app_version", appVersion.value)
        parameter("client", client)
    }

    /**
     * common runs before the caller's block, so the call-specific parameters follow the shared
     * ones in the query. Any failure, including a non-2xx exception raised by the client, becomes
     * Result.failure.
     */
    private suspend fun text(path: String, block: HttpRequestBuilder.() -> Unit = {}): Result<String> = runCatching {
        withContext(Dispatchers.IO) {
            httpClient.get("$BASE_URL$path") {
                common()
                block()
            }.bodyAsText()
        }
    }

    /**
     * Inline and reified so the concrete T reaches parser.FIXAPI. block is noinline because it is
     * passed on to text as a value.
     */
    private suspend inline fun <reified T> request(path: String, noinline block: HttpRequestBuilder.() -> Unit = {}): Result<T> =
        parser.FIXAPI(text(path, block))

    /**
     * Used for calls whose body text comes from a request object or helper rather than from text.
     * It adds none of the common parameters itself.
     */
    private suspend fun raw(block: suspend () -> String): Result<String> = runCatching { withContext(Dispatchers.IO) { block() } }

    // --- user and device

    suspend fun getConfig(): Result<Config> =
        parser.FIXAPI<Config>(raw { GetConfigRequest(this)() }).onSuccess { it?.onParsed() }

    /**
     * Lets a caller pass a token other than the stored one.
     */
    suspend fun user(accessToken: AccessToken? = requestSettings.obsavelToken): Result<User> =
        parser.FIXAPI(raw { GetUserRequest(this, accessToken)() })

    suspend fun updateDevice(accessToken: AccessToken? = requestSettings.obsavelToken): Result<UpdateDevice> =
        parser.FIXAPI(raw { UpdateDeviceRequest(this, accessToken, deviceData, deviceModel.value)() })

    /** Asks the server to send a confirmation code to [msisdn]. */
    suspend fun sendCode(msisdn: String, registration: Boolean = false): Result<Map<String, String>> = parser.FIXAPI(raw { sendUserCode(msisdn, registration) })

    /** Signs in with the number and the code that it got. */
    suspend fun singIn(msisdn: String, code: String): Result<AccessToken> =
        parser.FIXAPI(raw { CheckUserCodeRequest(this, msisdn, code)() })

    /** A Channel One token for the signed-in user. */
    suspend fun authTv(): Result<AccessToken> = request("/authTv")

    suspend fun setSubtitles(active: Boolean): Result<Map<String, String>> =
        request("/setSubtitles") { parameter("active", active) }

    suspend fun setGender(gender: String): Result<Map<String, String>> = request("/setGender") { parameter("gender", gender) }

    /** Signs the user's device [deviceId] out of the account. */
    suspend fun unbindDevice(deviceId: String): Result<Map<String, String>> = request("/unbindDevice") { parameter("id", deviceId) }

    /** The texts of the user agreements and the privacy policy. */
    suspend fun loadTos(): Result<TosContent> = request("/getTos")

    // --- catalogue

    suspend fun loadItems(
        order: Movie.Order,
        offset: Int?,
        limit: Int?,
        ids: List<Int>? = null,
        contentGroup: String? = null,
        sort: String? = null,
        genreId: Int? = null,
        yearRange: String? = null,
        filterType: String? = null,
        subtitles: Boolean? = null,
    ): Result<List<Movie>> = request("/getItems") {
        // An explicit sort overrides the order. Without one, the value is an underscore followed
        // by the order's text.
        parameter("sort", sort ?: "_$order")
        offset?.let { parameter("offset", it) }
        limit?.let { parameter("limit", it) }
        // Ids are sent as one comma-joined value: [3, 7] becomes "3,7". Every other optional
        // filter is left out entirely when null.
        ids?.let { parameter("ids", it.joinToString(",")) }
        contentGroup?.let { parameter("contentgroup", it) }
        genreId?.let { parameter("filter[genre]", it) }
        yearRange?.let { parameter("filter[year]", it) }
        filterType?.let { parameter("filter[type]", it) }
        subtitles?.let { parameter("filter[subtitles]", it) }
    }

    /**
     * Always ranks by Movie.Order.popular and sets filter[type] to "all", so genre lists are never
     * filtered by type.
     */
    suspend fun loadItemsByGenre(genreId: Int, offset: Int, limit: Int): Result<List<Movie>> =
        loadItems(Movie.Order.popular, offset, limit, genreId = genreId, filterType = "all")

    suspend fun loadGenres(): Result<List<Genre>> = request("/getGenres")

    suspend fun loadCollections(
        page: CollectionPage?,
        id: String?,
        contentGroup: String? = null,
        offset: Int = 0,
        limit: Int = 20,
        sort: String? = null,
    ): Result<List<Collection>> = request("/getCollections") {
        page?.let { parameter("page", it.name) }
        id?.let { parameter("id", it) }
        contentGroup?.let { parameter("contentgroup", it) }
        // Unlike the other parameters, offset and limit are always sent, with 0 and 20 when the
        // caller omits them.
        parameter("offset", offset)
        parameter("limit", limit)
        sort?.let { parameter("sort", it) }
    }

    suspend fun searchMovieItems(search: String, voice: Boolean, searchType: String, limit: Int, offset: Int = 0): Result<List<Movie>> =
        request("/search") {
            parameter("search_field", searchType)
            parameter("search", search)
            parameter("search_voice", voice)
            parameter("limit", limit)
            parameter("offset", offset)
        }

    suspend fun loadMovieItem(itemId: Int, accessToken: AccessToken? = requestSettings.obsavelToken): Result<MovieDetail> =
        parser.FIXAPI<MovieDetail>(raw { MovieDetailRequest(this, itemId, accessToken)() }).onSuccess { it?.onParsed() }

    // --- channels

    suspend fun loadChannels(beginAtIso: String, endAtIso: String, vararg types: ChannelType): Result<List<Channel>> =
        request("/getChannels") {
            parameter("begin_at", beginAtIso)
            parameter("end_at", endAtIso)
            parameter("content", "brief")
            // With no types given, the type parameter is left out. Otherwise the enum names are
            // joined by commas.
            if (types.isNotEmpty()) parameter("type", types.joinToString(",") { it.name })
            drm()
        }

    suspend fun loadChannel(id: String, beginAtIso: String? = null, endAtIso: String? = null): Result<List<Channel>> =
        request("/getChannels") {
            parameter("id", id)
            beginAtIso?.let { parameter("begin_at", it) }
            endAtIso?.let { parameter("end_at", it) }
            drm()
        }

    /**
     * Widevine is checked first, so a device supporting both sends "widevine". A device supporting
     * neither sends no drm parameter.
     */
    private fun HttpRequestBuilder.drm() {
        when {
            requestSettings.isModularSupported -> parameter("drm", "widevine")
            requestSettings.isWiseplaySupported -> parameter("drm", "wiseplay")
        }
    }

    // --- the user's marks

    suspend fun loadViewItems(): Result<List<MovieView>> = request("/getViewItems")

    /**
     * Always uses the stored token; there is no per-call override here.
     */
    suspend fun savePosition(episode: Episode, timePosition: Long, qualityDef: String? = null): Result<Map<String, String>> =
        parser.FIXAPI(raw { setViewTime(requestSettings.obsavelToken, episode, deviceData, qualityDef, timePosition) })

    suspend fun unsetViewItem(viewId: String, itemId: Int): Result<Map<String, String>> =
        parser.FIXAPI(raw { UnsetViewItemsRequest(this, requestSettings.obsavelToken, viewId, itemId)() })

    suspend fun setFavorite(movieId: Int, value: Boolean): Result<Map<String, String>> =
        parser.FIXAPI(raw { setFavorite(requestSettings.obsavelToken, value, movieId) })

    suspend fun setLike(movieId: Int): Result<Map<String, String>> = request("/setLike") { parameter("item_id", movieId) }

    suspend fun setDislike(movieId: Int): Result<Map<String, String>> = request("/setDislike") { parameter("item_id", movieId) }

    suspend fun setRating(id: Int, rating: Int): Result<Map<String, String>> = request("/setRating") {
        parameter("item_id", id)
        parameter("rating", rating)
    }

    // --- subscriptions and payment

    suspend fun setAutorebill(
        autorebill: Boolean,
        subsName: String?,
        reasonId: Int? = null,
        reasonText: String? = null,
    ): Result<Map<String, String>> = request("/setAutoRebill") {
        parameter("active", autorebill)
        parameter("subs_name", subsName)
        reasonId?.let { parameter("reason_id", it) }
        reasonText?.let { parameter("reason_text", it) }
    }

    suspend fun setNotification(type: String, active: Boolean): Result<Map<String, String>> = request("/setNotification") {
        parameter("type", type)
        parameter("active", active)
    }

    /** The user's purchases. */
    suspend fun getPayments(): Result<List<PaymentUser>> = request("/getPayments")

    /** Withdraws the user's consent to card payments. */
    suspend fun paymentRevoke(): Result<Map<String, String>> = request("/paymentRevoke")

    suspend fun checkCard(msisdn: String): Result<Map<String, String>> = request("/checkCard") { parameter("msisdn", msisdn) }

    /** `/usePromoCode`: applies a promo code to the number; the answer holds the message to show. */
    suspend fun applyPromoCode(msisdn: String, code: String): Result<PromoCodeResponse> = request("/usePromoCode") {
        parameter("msisdn", msisdn)
        parameter("code", code)
    }

    // The profile's subscription actions turn a subscription on or off: one request per
    // subscription, named as the call, with the wanted state.

    suspend fun channelone(isActivate: Boolean): Result<Map<String, String>> = switchSubs("channelone", isActivate)

    /**
     * The trial flag is added after active, through the block that switchSubs runs last.
     */
    suspend fun pay(isTrial: Boolean, isActivate: Boolean): Result<Map<String, String>> =
        switchSubs("pay", isActivate) { parameter("trial", isTrial) }

    suspend fun amediateka(isActivate: Boolean): Result<Map<String, String>> = switchSubs("amediateka", isActivate)

    suspend fun amediateka_payment(isActivate: Boolean): Result<Map<String, String>> = switchSubs("amediateka_payment", isActivate)

    suspend fun pkvs(isActivate: Boolean): Result<Map<String, String>> = switchSubs("pkvs", isActivate)

    /**
     * The path is the subscription name itself. For example, pkvs(true) requests /pkvs with
     * active=true and the common parameters, plus anything the block adds.
     */
    private suspend fun switchSubs(
        name: String,
        isActivate: Boolean,
        block: HttpRequestBuilder.() -> Unit = {},
    ): Result<Map<String, String>> = request("/$name") {
        parameter("active", isActivate)
        block()
    }

    /** Points the API at another server (the developer menu's choice). */
    fun setBaseUrl(baseUrl: String) {
        // Only affects requests built by text. The URL the raw request objects use is not set
        // here.
        BASE_URL = baseUrl
    }

    // --- ads

    /** The VAST document at [url]. */
    suspend fun loadVastAd(url: String): Result<String> = raw { httpClient.get(url).bodyAsText() }
}
