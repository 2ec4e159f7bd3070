/*
 * Wraps three backend calls for an SBP payment flow over Ktor: checking an order, starting a
 * purchase of one item, and starting a subscription. Each method runs its HTTP request on
 * Dispatchers.IO and reads the whole response as a string. Transport and HTTP-client exceptions
 * become Result.failure. The body is then sorted by substring matching: server error bodies are
 * parsed with _gson from BaseKtorClient into one of two error models, and any other body is parsed
 * into the expected success model. Every request carries the injected client value.
 */
package ru.obsavel.android.pay

import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.obsavel.android.dao.api.BaseKtorClient
import ru.obsavel.android.dao.api.DeviceId
import ru.obsavel.android.dao.api.DeviceModel
import ru.obsavel.android.dao.api.RequestSettings
import ru.obsavel.android.dao.api.UrlConfig
import ru.obsavel.android.dao.model.AccessToken
import ru.obsavel.android.dao.model.KinoApiDescError
import ru.obsavel.android.dao.model.KinoApiError
import ru.obsavel.android.dao.model.kino.CheckOrderId
import ru.obsavel.android.dao.model.kino.CheckOrderIdQr
import ru.obsavel.android.dao.model.kino.PaymentTransaction

/**
 * The constructor's client string is sent as the "client" parameter on all three requests, and
 * requestSettings supplies the default phone number and token.
 */
class TinkoffSBPClient @Inject constructor(
    private val client: String,
    val requestSettings: RequestSettings,
    config: UrlConfig,
    private val deviceId: DeviceId,
    private val deviceModel: DeviceModel,
    val httpClient: HttpClient,
) : BaseKtorClient() {

    /**
     * Copied from config at construction; each endpoint path is appended after a slash.
     */
    private val BASE_OBSAVEL_URL = config.BASE_OBSAVEL_URL

    /**
     * Sends a GET with order_id and client, and maps the body to CheckOrderId or to a failure.
     */
    suspend fun checkPurchase(transactionId: String): Result<CheckOrderId> {
        val body = try {
            withContext(Dispatchers.IO) {
                val url = "$BASE_OBSAVEL_URL/checkOrderId"

                httpClient.get(url) {
                    parameter("order_id", transactionId)
                    parameter("client", client)
                }.body<String>()
            }
        } catch (ex: Throwable) {
            // A network or client exception ends the call here as a failure, so no parsing is
            // attempted.
            return Result.failure(ex)
        }

        // The server reports errors as a JSON body with an "error" object
        if (body.contains("{\"error\":{\"code\":")) {
            // Both error shapes share the prefix matched above, so the nested-object form must be
            // told apart here. For example, {"error":{"code":5,"description":{...}}} goes to
            // KinoApiDescError, while {"error":{"code":5,"description":"text"}} goes to
            // KinoApiError.
            if (body.contains("description\":{")) {
                return Result.failure(_gson.fromJson(body, KinoApiDescError::class.java).toApiException())
            }
            return Result.failure(_gson.fromJson(body, KinoApiError::class.java).toApiException())
        } else {
            try {
                // The anonymous TypeToken subclass supplies the runtime Type for Gson; a malformed
                // body throws and is turned into a failure below.
                val result = _gson.fromJson<CheckOrderId>(body, object : TypeToken<CheckOrderId>() {}.type)
                return Result.success(result)
            } catch (ex: Exception) {
                return Result.failure(ex)
            }
        }
    }

    /**
     * Default arguments are evaluated at call time, so the current number, token and device
     * identity are read from storage on each call unless the caller passes them.
     */
    suspend fun createCardPurchasePay(movieId: Int?,
                                      type: PaymentTransaction.Type,
                                      msisdn: String? = requestSettings.userDataStorage.currentNumber,
                                      accessToken: AccessToken? = requestSettings.userDataStorage.obsavelToken,
                                      device_id: String = this.deviceId.value,
                                      model: String = this.deviceModel.value): Result<CheckOrderIdQr> {
        val body = try {
            withContext(Dispatchers.IO) {
                val url = "$BASE_OBSAVEL_URL/payTinkoffSBPInit"

                httpClient.post(HttpRequestBuilder().apply {
                    method = HttpMethod.Post
                    url(url)
                    parameter("msisdn", msisdn)
                    // A null movieId is sent as the string "null", since toString on a nullable
                    // value yields that text.
                    parameter("item_id", movieId.toString())
                    // The access_token parameter is added only when both the token object and its
                    // accessToken are non-null.
                    accessToken?.accessToken?.let {
                        parameter("access_token", it)
                    }
                    // The payment type may add or change parameters on this same builder; it runs
                    // after item and token and before the device and client parameters.
                    type.requestModify?.invoke(this)
                    parameter("device_id", device_id)
                    parameter("model", model)
                    parameter("client", client)
                }).body<String>()
            }
        } catch (ex: Throwable) {
            return Result.failure(ex)
        }

        if (body.contains("{\"error\":{\"code\":")) {
            if (body.contains("description\":{")) {
                return Result.failure(_gson.fromJson(body, KinoApiDescError::class.java).toApiException())
            }
            return Result.failure(_gson.fromJson(body, KinoApiError::class.java).toApiException())
        } else {
            try {
                val result = _gson.fromJson<CheckOrderIdQr>(body, object : TypeToken<CheckOrderIdQr>() {}.type)
                return Result.success(result)
            } catch (ex: Exception) {
                return Result.failure(ex)
            }
        }
    }

    /**
     * The default msisdn uses !!, so omitting it while storage holds no current number throws
     * NullPointerException before any request is made.
     */
    suspend fun createPurchaseSubs(channel: String,
                                   type: PaymentTransaction.Type,
                                   msisdn: String? = requestSettings.userDataStorage.currentNumber!!,
                                   model: String = this.deviceModel.value,
                                   device_id: String = this.deviceId.value): Result<CheckOrderIdQr> {
        val body = try {
            withContext(Dispatchers.IO) {
                val url = "$BASE_OBSAVEL_URL/subsTinkoffSBPInit"

                httpClient.post(HttpRequestBuilder().apply {
                    method = HttpMethod.Post
                    url(url)
                    parameter("msisdn", msisdn)
                    // The payment type is sent as its toString text, unlike the card purchase,
                    // which hands the builder to requestModify.
                    parameter("type", type.toString())
                    parameter("channel", channel)
                    parameter("device_id", device_id)
                    parameter("model", model)
                    parameter("client", client)
                }).body<String>()
            }
        } catch (ex: Throwable) {
            return Result.failure(ex)
        }

        // The same two-step error matching as in the other calls applies to this response.
        if (body.contains("{\"error\":{\"code\":")) {
            if (body.contains("description\":{")) {
                return Result.failure(_gson.fromJson(body, KinoApiDescError::class.java).toApiException())
            }
            return Result.failure(_gson.fromJson(body, KinoApiError::class.java).toApiException())
        } else {
            try {
                val result = _gson.fromJson<CheckOrderIdQr>(body, object : TypeToken<CheckOrderIdQr>() {}.type)
                return Result.success(result)
            } catch (ex: Exception) {
                return Result.failure(ex)
            }
        }
    }
}
