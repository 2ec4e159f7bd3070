/*
 * Builds and sends the app's HTTP API requests: channels with their programme window, catalog,
 * collections and search, favorites, ratings, playback positions, device data, sign-in codes and
 * payments. Most methods build a relative path that starts with VER_PREFIX and pass it to the
 * inherited get/post helpers, which turn the response into the requested type. Nearly every
 * request carries device_id and app_version, either through the hand-built query string from
 * getCommonParams or through applyCommonParameters on a Ktor builder. MediaDrm capability checks
 * choose the drm value sent with channel and detail requests and are also reported by
 * updateDevice. The suspend methods run their own Ktor requests on Dispatchers.IO and pass the raw
 * body through FIXAPI, which turns server error payloads into failed Results.
 */
package ru.obsavel.android.dao.api

import android.annotation.SuppressLint
import android.content.Context
import android.drm.DrmManagerClient
import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import android.os.Build

import androidx.media3.common.C

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import ru.obsavel.android.common.R
import ru.obsavel.android.config.AppConfig
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.KinoApiDescError
import ru.obsavel.android.dao.model.KinoApiError
import ru.obsavel.android.dao.model.exception.ApiException
import ru.obsavel.android.dao.model.kino.CheckOrderId
import ru.obsavel.android.dao.model.kino.Collection
import ru.obsavel.android.dao.model.kino.Config
import ru.obsavel.android.dao.model.kino.Episode
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.kino.MovieDetail
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.model.kino.PromoCodeResponse
import ru.obsavel.android.dao.model.kino.Purchase
import ru.obsavel.android.dao.model.kino.User
import ru.obsavel.android.dao.model.tv.Channel
import ru.obsavel.android.dao.model.tv.MovieView
import ru.obsavel.android.util.AndroidUtils
import ru.obsavel.android.util.Log
import ru.obsavel.android.util.TimeUtil
import ru.obsavel.android.util.WidevineDrm

/**
 * Marked deprecated in favour of KinoTvApi; the constructor stores the injected baseUrl in the
 * inherited property, and the settings and version objects feed the common query parameters.
 */
@Deprecated("use KinoTvApi")
class KinoTvApiClient @Inject constructor(
    context: Context,
    baseUrl: String,
    private val settingsRepository: SettingsRepository,
    private val appVersion: AppVersion,
    private val appConfig: AppConfig,
): ChannelOneApiSupport(context, appConfig) {

    /**
     * Scheme UUID handed to MediaDrm.isCryptoSchemeSupported by isWiseplaySupported; the scheme is
     * probed only when the Widevine scheme is not supported.
     */
    private val WISEPLAY_UUID  = UUID(4422091961135677928, -5169044695670406100);

    /**
     * Public because the public inline functions FIXAPI and onWithKinoErrorCheck are inlined into
     * callers and may only reference public members.
     */
    val _gson: Gson = Gson()

    companion object {
        const val SEARCH_DIRECTOR = "director"

        // Page size for the paged searches: it is sent as limit and multiplied by the page number
        // to get offset; @JvmField exposes it to Java as a plain static field.
        @JvmField
        val offset = 20

        // Path prefix that every endpoint here starts with; the literal "/1.4" in updateDevice and
        // singIn is the same prefix written out.
        const val VER_PREFIX = "/1.4"
    }

    /**
     * Assigns the inherited baseUrl; getConfig, checkPurchase and confirmInappPurchase prepend it
     * themselves because they build Ktor requests directly.
     */
    init {
        this.baseUrl = baseUrl
    }

    // fetch common params: device id and app version
    private fun getCommonParams(): String {
        // The values go into the query unencoded; a null appVersion.value becomes an empty
        // app_version= instead of the text "null".
        return "device_id=${settingsRepository.getDeviceUID()}&app_version=${appVersion.value ?: ""}"
    }

    /**
     * Ktor's parameter() skips null values, so a null app version leaves the app_version key out
     * instead of sending it empty as getCommonParams does.
     */
    private fun applyCommonParameters(builder: HttpRequestBuilder) {
        builder.parameter("device_id", settingsRepository.getDeviceUID())
        builder.parameter("app_version", appVersion.value)
    }

    @Throws(ApiException::class)
    fun getString(url: String): String {
        return super.get(url, false)
    }

    val channels: List<Channel>
        @Throws(Exception::class)
        get() {
            // EPG window: from 6 hours back to 16 hours ahead
            val begin_at = TimeUtil.formatIsoDateWithHourOffset(-6)
            val end_at = TimeUtil.formatIsoDateWithHourOffset(16)

            // Widevine wins when both schemes are present; note this endpoint takes drm=widevine,
            // while getMovie sends drm=modular for the same check.
            val drm_query = if (isModularSupported()) "&drm=widevine" else if (isWiseplaySupported()) "&drm=wiseplay" else ""

            val url =
                "$VER_PREFIX/getChannels?begin_at=$begin_at&end_at=$end_at&content=brief&type=1tv,pkvs,amediateka$drm_query&${getCommonParams()}"
            // The TypeToken keeps the full generic List<Channel> type for Gson; the !! throws
            // NullPointerException if the helper returns null.
            val listType = object : TypeToken<List<Channel?>?>() {}.type
            return get(url, listType)!!
        }

    // fetch user info
    @Throws(ApiException::class)
    fun getUser(): User {
        return get("$VER_PREFIX/getUser?${getCommonParams()}", User::class.java)!!
    }

    @Deprecated("Use ktor")
    @Throws(ApiException::class)
    fun getConfig(deviceToken: String? = null): Config {
        // Absolute URL built from baseUrl because the request goes straight to
        // ktorChannelOneClient rather than through the inherited get.
        val url = "$baseUrl$VER_PREFIX/getConfig"
        val builder = HttpRequestBuilder()
        builder.url(url)
        // runBlocking suspends nothing: it blocks the calling thread until the request finishes,
        // so this must not run on the main thread.
        return runBlocking {
            // push_id is sent only when a device token was supplied; with the default null the key
            // is omitted.
            if (deviceToken != null) {
                builder.parameter("push_id", deviceToken)
            }
            builder.parameter("client", getClient())
            applyCommonParameters(builder)
            builder.method = HttpMethod.Get
            val result = HttpStatement(builder, ktorChannelOneClient).execute().bodyAsText()
            // The body is parsed directly as Config, without the error-payload check that FIXAPI
            // performs.
            Gson().fromJson<Config>(result, Config::class.java)
        }
    }

    @Throws(ApiException::class)
    fun getMovie(id: Int, logError: Boolean = true): MovieDetail {

        // Same precedence as channels: Widevine yields drm=modular, otherwise WISEPLAY_UUID
        // support yields drm=wiseplay, otherwise no drm parameter.
        val drm = if (isModularSupported()) "&drm=modular" else if (isWiseplaySupported()) "&drm=wiseplay" else ""

        var url = "$VER_PREFIX/getDetail?item_id=$id$drm&${getCommonParams()}"

        // An empty anonymous HashMap is passed as the second argument, and logError is forwarded
        // to the helper unchanged.
        return get(url, object : HashMap<String, String>() {}, MovieDetail::class.java, logError)!!
    }

    /**
     * True only when the Widevine scheme is supported and a MediaDrm instance for it also reports
     * a securityLevel property.
     */
    fun isSupportedDRM(): Boolean {
        return isModularSupported() &&  fetchSecurityLevelString() != null
    }

    fun isModularSupported(): Boolean {
        return MediaDrm.isCryptoSchemeSupported(
            C.WIDEVINE_UUID
        )
    }

    /**
     * Needs both scheme support for WISEPLAY_UUID and a positive WidevineDrm.isHuaweiPlugin check
     * on this context.
     */
    fun isWiseplaySupported(): Boolean {

        return MediaDrm.isCryptoSchemeSupported(WISEPLAY_UUID) && WidevineDrm.isHuaweiPlugin(context)
    }

    @SuppressLint("WrongConstant")
   private fun fetchSecurityLevelString(): String? {
        // Kept outside the try so that finally can release the instance whether getPropertyString
        // returns or throws.
        var mediaDrm: MediaDrm? = null
        try {
            mediaDrm = MediaDrm(C.WIDEVINE_UUID)
            // The finally block still runs after this value is computed, so the MediaDrm is
            // released before the caller receives it.
            return mediaDrm.getPropertyString("securityLevel")
        } catch (e: UnsupportedSchemeException) {
            // Only UnsupportedSchemeException maps to null; any other exception from MediaDrm
            // propagates to the caller.
            return null
        } finally {
            mediaDrm?.release()
        }
    }

    @Throws(Exception::class)
    public fun getGroupCollections(contentGroup: Movie.ContentGroup): List<Collection> {
        // The enum constant's name is sent as the contentgroup value.
        var url = "$VER_PREFIX/getCollections?contentgroup=${contentGroup.name}&${getCommonParams()}"

        val listType = object : TypeToken<List<Collection>>() {}.type
        return get(url, listType)!!
    }

    val mainCollections: List<Collection>
        @Throws(Exception::class)
        get() {
            // Same endpoint as getGroupCollections, but asking for the main page instead of a
            // content group.
            var url = "$VER_PREFIX/getCollections?page=main&${getCommonParams()}"
            val listType = object : TypeToken<List<Collection>>() {}.type
            return get(url, listType)!!
        }

    @Deprecated("Use ktor")
    val movieViews: List<MovieView>
        @Throws(ApiException::class)
        get() {

            val url = "$VER_PREFIX/getViewItems?${getCommonParams()}"
            val listType = object : TypeToken<List<MovieView>>() {}.type
            return get(url, listType)!!
        }

    @Throws(ApiException::class)
    fun getMovies(movieOrder: Movie.Order): List<Movie> {

        // The subtitle order has no sort of its own: it is sent as the popular sort plus the
        // filters type=open and subtitles=true.
        if (movieOrder == Movie.Order.subtitle) {
            val url =
                "$VER_PREFIX/getItems?sort=" + "_" + Movie.Order.popular.toString() + "&filter[type]=open&filter[subtitles]=true&${getCommonParams()}"
            val listType = object : TypeToken<List<Movie?>?>() {}.type

            return get(url, listType)!!
        } else {
            // Each sort value gets a leading underscore, for example Movie.Order.popular becomes
            // sort=_ followed by its toString() text.
            val url = "$VER_PREFIX/getItems?sort=" + "_" + movieOrder.toString() +
                    "&${getCommonParams()}"
            val listType =
                object : TypeToken<List<Movie?>?>() {}.type
            return get(url, listType)!!
        }
    }

    @SuppressLint("DefaultLocale")
    @Throws(ApiException::class)
      fun searchByGenre(genre: String, page: Int, voice: Boolean): List<Movie> {
        // Example: page 3 gives offset 60 with limit 20, so pages start at 0; the genre itself is
        // inserted into the URL as given.
        val offset_string = String.format("%d", offset * page)

        val url =
            "$VER_PREFIX/getItems?filter[type]=all&filter[genre]=$genre&limit=$offset&offset=$offset_string" +
                    "&search_voice=${voice}&${getCommonParams()}"
        val listType =
            object : TypeToken<List<Movie>>() {}.type

        return get(url, listType)!!
    }

    @SuppressLint("DefaultLocale")
    @Throws(ApiException::class)
    fun searchMovies(query: String, page: Int, voice: Boolean): List<Movie> {
        try {
            var offset_string = String.format("%d", offset * page)

            // Only the query is URL-encoded as UTF-8; voice is sent as search_voice=true or false.
            val url =
                "$VER_PREFIX/search?search_field=name&search=" +
                        URLEncoder.encode(query, "UTF-8") +
                        "&limit=$offset&offset=$offset_string&search_voice=${voice}&${getCommonParams()}"

            val listType =
                object : TypeToken<List<Movie?>?>() {}.type

            return get(url, listType)!!
        } catch (e: UnsupportedEncodingException) {
            // Encoding failure yields an empty list instead of an exception.
            return ArrayList()
        }
    }

    @SuppressLint("DefaultLocale")
    @Throws(ApiException::class)
    fun searchParameter(query: String, searchParam: String): List<Movie>{

        try {
            // searchParam becomes search_field, so the same endpoint can search by a field other
            // than name; there is no paging and search_voice is always false.
            var url =
                "$VER_PREFIX/search?search_field=$searchParam&search=" +
                        URLEncoder.encode(query, "UTF-8") + "&search_voice=false&${getCommonParams()}"
            val listType = object : TypeToken<List<Movie?>?>() {}.type
            return get(url, listType)!!
        } catch (e: UnsupportedEncodingException) {
            return ArrayList()
        }
    }

    @Deprecated("use Ktor")
    @Throws(ApiException::class)
    fun setFavorite(itemId: Int, add: Boolean) {
        val action = if(add) "add" else "remove"
        var url = "$VER_PREFIX/setFavorite?item_id=$itemId&action=$action&${getCommonParams()}"
        // The response is read as a Map and discarded; only an exception from the helper tells the
        // caller that the call failed.
        get<Any?>(url, Map::class.java)
    }

    @Deprecated("Use ktor")
    fun updateDevice() {
        val params = HashMap<String?, String?>()
        // Any exception, including a NullPointerException from a !! below, is logged and
        // swallowed, so on a failure no device data is sent and the caller is not told.
        try {
            // Reads the token through the SettingsRepository singleton rather than the injected
            // repository; access_token is sent only when a token exists.
            if (SettingsRepository.getInstance()!!.getAccessToken() != null) params.put("access_token", SettingsRepository.getInstance()!!.getAccessToken()!!)
            params.put("app_version", AndroidUtils.getAppVersionName(context)!!)
            params.put("device_id", SettingsRepository.getInstance()!!.getDeviceUID())
            params.put("model", Build.MODEL)
            params.put("firmware", Build.VERSION.RELEASE)
            params.put("platform", Build.MANUFACTURER)
            params.put("timezone", getTimezoneId())
            params.put("network", if (AndroidUtils.isWifiConnection(context)) "Wi-Fi" else "Cellular")
            params.put("operator", AndroidUtils.getCarrierName(context)!!)
            params.put("locale", Locale.getDefault().getLanguage())
            // Sends the result of isSupportedDRM, which also needs the securityLevel property, not
            // just scheme support.
            params.put("drm", isSupportedDRM().toString())
            val mgr = DrmManagerClient(context)
            val engines = mgr.getAvailableDrmEngines()
            // The available DRM engine names are joined with Kotlin's default ", " separator.
            val stringEngines = engines.joinToString()
            params.put("drm_engines", stringEngines)
            // hdr and uhd are reported only on devices that declare the com.google.android.tv
            // system feature.
            if (context.packageManager.hasSystemFeature("com.google.android.tv")) {
                params.put("hdr", AndroidUtils.isHdr(context).toString())
                params.put("uhd", AndroidUtils.isUHD(context).toString())
            }
            // aosp is the inverse of googleServicesAvailable: true when Google services are
            // missing.
            params.put("aosp", (!appConfig.capabilities.googleServicesAvailable).toString())

            // push_id is read from the gcm.DEVICE_TOKEN preference and sent only when that key
            // holds a value.
            if (SettingsRepository.getInstance()!!.settings.getString("gcm.DEVICE_TOKEN", null) != null) {
                params.put(
                    "push_id",
                    SettingsRepository.getInstance()!!.settings.getString("gcm.DEVICE_TOKEN", null).toString(),
                )
            }

            post<Any>("/1.4/deviceData", params, Map::class.java)
        } catch (e: Exception) {
            Log.e("", "", e)
        }
    }

    fun getTimezoneId(): String {
        val tz: TimeZone = TimeZone.getDefault()
        // getRawOffset leaves out daylight saving, and integer division drops partial hours; 3 h
        // gives 10800000 / 3600000 = 3, which becomes GMT+3.
        val gmt = tz.getRawOffset() / 3600000
        // Only positive offsets get a "+"; -5 gives GMT-5 from the number's own sign, 0 gives
        // GMT0, and +5:30 truncates to GMT+5.
        return "GMT" + (if (gmt > 0) "+" else "") + gmt
    }

    @Throws(ApiException::class)
    fun getCode(id: String?, registration: Boolean = false) {

        // The id is sent as msisdn as given, and registration=true is added only when registration
        // is requested.
        val url = "$VER_PREFIX/sendUserCode?msisdn=" + id + (if(registration) "&registration=true" else "") + "&${getCommonParams()}"
        get<Any?>(url, Map::class.java)
    }

    @Deprecated("use Ktor")
    @Throws(ApiException::class)
    fun singIn(id: String, code: String?): String {
        try {
            val response =
                get<Any?>("/1.4/checkUserCode?msisdn=" + id + "&code=" + code + "&${getCommonParams()}", Map::class.java)
            val result = response as Map<*, *>

            // If access_token is missing, the !! throws, and the catch below turns that into an
            // ApiException.
            return result["access_token"]!!.toString()
        } catch (e: Exception) {
            // Every failure, including an ApiException from the helper, is rewrapped as
            // ApiException with code 0 and the original exception's text.
            throw ApiException(0, e.toString())
        }
    }

    /**
     * Reads the token from the SettingsRepository singleton on each call, so the stored token is
     * never cached here.
     */
    override fun getAccessToken(): String? = SettingsRepository.getInstance()!!.getAccessToken()

    // decodes a raw response body, turning server error payloads into ApiException failures
    inline fun <reified T> FIXAPI(result: Result<String>): Result<T> {
        // A failed request result passes through with its exception; the generic Exception covers
        // a failure that carries no exception.
        if (result.isFailure) {
            return Result.failure(result.exceptionOrNull() ?: Exception())
        }
        val body = result.getOrNull().toString()
        // Error payloads are detected by substring, so the body must contain this exact compact
        // text with no whitespace; such a body never reaches the T parser.
        if (body.contains("{\"error\":{\"code\":")) {
            // A description that is a JSON object selects KinoApiDescError; any other error shape
            // is read as KinoApiError; both become ApiException failures.
            return if (body.contains("description\":{")) {
                Result.failure(_gson.fromJson(body, KinoApiDescError::class.java).toApiException())
            } else {
                Result.failure(_gson.fromJson(body, KinoApiError::class.java).toApiException())
            }
        }
        return try {
            // The reified T lets the TypeToken keep generic arguments, so a type such as Map<*, *>
            // or List<Movie> deserializes fully.
            Result.success(_gson.fromJson<T>(body, object : TypeToken<T>() {}.type))
        } catch (e: Exception) {
            // Gson parse errors come back as a failed Result instead of being thrown.
            Result.failure(e)
        }
    }

    /**
     * runCatching catches every Throwable from the request and from Ktor's body<T> conversion, so
     * the caller sees failures only through the Result.
     */
    suspend inline fun <reified T> on(noinline request: suspend () -> HttpResponse): Result<T> {
        return runCatching {
            withContext(Dispatchers.IO) {
                request().body<T>()
            }
        }
    }

    /**
     * Reads the body as plain text first so that FIXAPI can inspect it for an error payload before
     * decoding it as T.
     */
    suspend inline fun <reified T> onWithKinoErrorCheck(noinline request: suspend () -> HttpResponse): Result<T> {
        val responseResult = runCatching {
            withContext(Dispatchers.IO) {
                return@withContext request().body<String>()
            }
        }
        return FIXAPI<T>(responseResult)
    }

    /**
     * Supplies no header map to the base class.
     */
    override fun headers(): Map<String, String>? {
        return null
    }

    @Throws(ApiException::class)
    public fun createPurchase(
        contentId: Int?,
        msisdn: String,
        method: PaymentTransaction.Method,
        type: PaymentTransaction.Type,
        inappId: String?,
        autoRebill: Boolean,
        purchase: Purchase?,
        screenshot: Boolean = false,
    ): PaymentTransaction {
        // Default endpoint, which is kept only for one-click card payments on one-item types, and
        // for one-click subscriptions that are neither trials nor screenshot purchases.
        var url = "/payItemDirect"

        // Despite its name, this is true for both one-item rent and one-item buy.
        val isRent =
            type === PaymentTransaction.Type.one_item_rent || type === PaymentTransaction.Type.one_item_buy

        if (isRent) {
            // one-click card payments keep the direct item endpoint
            if (method !== PaymentTransaction.Method.card_oneclick) {
                // Example: one_item_rent paid by sms posts to /1.4/payCommerceInit with
                // type=one_item; any other non-one-click method uses /payUnitellerInit.
                url = if (method === PaymentTransaction.Method.sms) "/payCommerceInit" else "/payUnitellerInit"
            }
        } else if (method === PaymentTransaction.Method.card_oneclick) {
            // One-click subscription routing: the four trial types go to /addTrialSubs ahead of
            // the screenshot flag; other types go to /subsAddDirect only when screenshot is set.
            if (type === PaymentTransaction.Type.trial_7 || type === PaymentTransaction.Type.amediateka_trial_7 ||
                type === PaymentTransaction.Type.amediateka_bundle_trial_7 || type === PaymentTransaction.Type.pkvs_trial
            ) {
                url = "/addTrialSubs"
            } else if (screenshot) {
                url = "/subsAddDirect"
            }
        } else {
            // Every remaining subscription method that is not one-click goes to
            // /subsUnitellerInit.
            url = "/subsUnitellerInit"
        }

        // inapp and hms override every route chosen above, for all types.
        if (method === PaymentTransaction.Method.inapp || method === PaymentTransaction.Method.hms) url =
            "/payAndroidInit"


        // The obsavel type is sent as the literal "obsavel"; every other type is sent by its enum
        // name, and one-item types are then replaced below.
        var typeString =
            if (type === PaymentTransaction.Type.obsavel) "obsavel" else type.toString()

        if (isRent) {
            typeString = "one_item"
        }

        val params: MutableMap<String?, String?> =
            HashMap()
        if (contentId != null) {
            // item_id and channel both start as the content id; channel is then overridden for the
            // pkvs types.
            params.put("item_id", contentId.toString() + "")
            params.put("channel", contentId.toString() + "")
        }

        // pkvs purchases are bound to the live player channel
        if (type == PaymentTransaction.Type.pkvs || type == PaymentTransaction.Type.pkvs_trial) {
            params.put("channel", "live_player")
        }

        params.put("msisdn", msisdn)
        params.put("type", typeString)

        if ((type === PaymentTransaction.Type.one_item_buy || type === PaymentTransaction.Type.one_item_rent) &&
            purchase != null
        ) {
            // demand_type needs a Purchase; getDemandType receives true for rent and false for
            // buy.
            params.put("demand_type", purchase.getDemandType(type === PaymentTransaction.Type.one_item_rent))
        }

        params.put("model", Build.MODEL)
        // Device id and app version come from the singleton and AndroidUtils here, not from
        // getCommonParams; a null version name is sent as an empty string.
        params.put("device_id", SettingsRepository.getInstance()!!.getDeviceUID())
        params.put("app_version", AndroidUtils.getAppVersionName(context) ?: "")
        if (inappId != null) {
            params.put("inapp_id", inappId)
        }


        // The autorebill flag is sent only for obsavel and amediateka subscriptions; other types
        // never carry it, even when autoRebill is true.
        if (type === PaymentTransaction.Type.obsavel || type === PaymentTransaction.Type.amediateka) params.put(
            "autorebill",
            autoRebill.toString() + ""
        )

        // The decoded body is cast to PaymentTransaction for the caller.
        return post<Any?>(VER_PREFIX + url, params, PaymentTransaction::class.java) as PaymentTransaction
    }


    /**
     * The three setAutoRebill overloads differ only in whether reason_id and reason_text are added
     * to the query.
     */
    @Throws(ApiException::class)
    fun setAutoRebill(
        active: Boolean,
        subsName: String,
        reasonId: Int,
        reasonText: String,
    ) {
        val url = ("$VER_PREFIX/setAutoRebill?active=" + active + "&subs_name=" + subsName + "&reason_id=" + reasonId + "&reason_text=" + reasonText + "&${getCommonParams()}")
        get<Any?>(url, Map::class.java)
    }

    @Throws(ApiException::class)
    fun setAutoRebill(active: Boolean, subsName: String, reasonId: Int) {
        val url = ("$VER_PREFIX/setAutoRebill?active=" + active + "&subs_name=" + subsName + "&reason_id=" + reasonId + "&${getCommonParams()}")
        get<Any?>(url, Map::class.java)
    }

    @Throws(ApiException::class)
    fun setAutoRebill(active: Boolean, subsName: String) {
        val url = ("$VER_PREFIX/setAutoRebill?active=" + active + "&subs_name=" + subsName + "&${getCommonParams()}")
        get<Any?>(url, Map::class.java)
    }

    /**
     * Item id and rating go into the query as plain numbers.
     */
    @Throws(ApiException::class)
    fun setRating(id: Int, rating: Int) {
        val url = "$VER_PREFIX/setRating?item_id=$id&rating=$rating&${getCommonParams()}"
        get<Any?>(url, Map::class.java)
    }

    @Throws(ApiException::class)
    fun setNotification(
        type: String,
        isActive: Boolean,
    ) {
        val url = "$VER_PREFIX/setNotification?type=" + type + "&active=" + isActive + "&${getCommonParams()}"
        get<Any?>(url, Map::class.java)
    }

    @Throws(ApiException::class)
    fun checkCard(evpAccessToken: String) {
        // The value passed in is sent under the msisdn key.
        val url = "$VER_PREFIX/checkCard?msisdn=$evpAccessToken&${getCommonParams()}"
        get<Any?>(url, Map::class.java)
    }

    @Throws(ApiException::class)
    fun savePosition(episode: Episode, position: Long, quality: Int? = null) {
        // only positive positions are saved
        if (position > 0) {
            // An explicit quality index selects a label from R.array.quality_items, and an index
            // outside that array throws; with no index, the stored TV quality is used.
            val qualityString =
                if (quality != null) {
                    context.resources.getStringArray(R.array.quality_items)[quality]
                } else {
                    SettingsRepository.getInstance()!!.getTvQuality()
                }

            val movieId = episode.movieId
            val num = episode.number
            val season = episode.season
            // The localized automatic label is sent as "auto"; every other label is sent as it is.
            val qualityVal =
                if ((qualityString == "Авто")
                ) "auto"
                else qualityString

            val url =
                "$VER_PREFIX/setViewTime?item_id=$movieId&number=$num&season=$season&view_time=" + position + "&quality=" + qualityVal + "&${getCommonParams()}"
            get<Any?>(url, Map::class.java)
        }
    }

    @Throws(ApiException::class)
    suspend fun checkPurchase(transactionId: String) : Result<CheckOrderId> {

        // Network and parse failures are captured in the Result rather than thrown, despite the
        // @Throws annotation.
        val result = runCatching {
            withContext(Dispatchers.IO) {

                val client = ktorChannelOneClient
                val builder = HttpRequestBuilder()
                // Sends order_id with the client id and the common parameters; the raw text is
                // handed to FIXAPI so that error payloads become failures.
                builder.url("$baseUrl$VER_PREFIX/checkOrderId")
                builder.parameter("order_id", transactionId)
                builder.parameter("client", getClient())
                applyCommonParameters(builder)
                builder.method = HttpMethod.Get

                return@withContext HttpStatement(builder, client).execute().body<String>()
            }
        }

        return FIXAPI<CheckOrderId>(result)
    }

    @Throws(ApiException::class)
    suspend fun confirmInappPurchase(transactionId: String, sign: String, signedData: String) : Result<String> {

        val requestResult = runCatching {
            withContext(Dispatchers.IO) {

                val client = ktorChannelOneClient

                val builder = HttpRequestBuilder()

                // This is a POST, but Ktor's parameter() puts order_id, sign and signed_data in
                // the URL query, not in a form body.
                builder.method = HttpMethod.Post
                builder.url("$baseUrl$VER_PREFIX/payAndroidPurchase")
                builder.parameter("order_id", transactionId)
                builder.parameter("sign", sign)
                builder.parameter("signed_data", signedData)

                builder.parameter("client", getClient())
                applyCommonParameters(builder)

                // The response is read as HttpResponse and then as text, and that text is what
                // FIXAPI checks for errors.
                val body = HttpStatement(builder, client).execute().body<HttpResponse>().body<String>()


                return@withContext body
            }
        }

        // The success body is decoded as a generic map so that a single key can be read from it.
        val decoded: Result<Map<*,*>> = FIXAPI<Map<*, *>>(requestResult)

        return if (decoded.isSuccess) {
            // A missing access_token key gives the text "null", because Kotlin's toString on a
            // null value returns that string.
            Result.success(decoded.getOrNull()!!["access_token"].toString())
        } else {
            Result.failure(decoded.exceptionOrNull()!!)
        }
    }

    /**
     * msisdn and the promo code go into the query as given, and the reply is decoded as
     * PromoCodeResponse.
     */
    @Throws(ApiException::class)
    fun applyPromoCode(msisdn: String, promocode: String): PromoCodeResponse {
        val url = "$VER_PREFIX/usePromoCode?msisdn=$msisdn&code=$promocode&${getCommonParams()}"
        return get(url, PromoCodeResponse::class.java)!!
    }


}
