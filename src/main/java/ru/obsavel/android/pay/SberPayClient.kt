/*
 * Wraps three payment endpoints on the configured base URL: checking an order, creating a card
 * purchase for an item, and creating a subscription order. Each method sends its request on the IO
 * dispatcher, reads the body as a String and turns it into a Result. Transport failures, error
 * payloads spotted by substring match and parse failures all become Result.failure, and any other
 * body is parsed with the inherited _gson into the expected model. The injected client value is
 * sent as the client query parameter on every request.
 */
package ru.obsavel.android.pay

import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.http.HttpMethod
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
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.model.kino.SberPayOrder
import javax.inject.Inject

class SberPayClient
@Inject
constructor(
    private val client: String,
    private val requestSettings: RequestSettings,
    config: UrlConfig,
    private val deviceId: DeviceId,
    private val deviceModel: DeviceModel,
    private val httpClient: HttpClient
) : BaseKtorClient() {

    // Read once when the client is built, so every request uses the URL the config returned at
    // that moment.
    private val BASE_OBSAVEL_URL = config.BASE_OBSAVEL_URL


    // Sends the order id as order_id on a GET and returns the parsed CheckOrderId.
    suspend fun checkPurchase(
        transactionId: String
    ): Result<CheckOrderId> {
        val res: String = try {
            withContext(Dispatchers.IO) {
                httpClient.get("$BASE_OBSAVEL_URL/checkOrderId") {
                    parameter("order_id", transactionId)
                    parameter("client", client)
                }.body()
            }
        } catch (e: Throwable) {
            // Any failure while sending or reading the body returns here, so the checks below only
            // ever see a received body.
            return Result.failure(e)
        }
        // The API reports errors inside the response body
        return if (res.contains("{\"error\":{\"code\":")) {
            // An error body whose description is a nested object goes to KinoApiDescError, while
            // one such as {"error":{"code":5}} goes to KinoApiError; both become exceptions
            // through toApiException.
            if (res.contains("description\":{")) {
                Result.failure(_gson.fromJson(res, KinoApiDescError::class.java).toApiException())
            } else {
                Result.failure(_gson.fromJson(res, KinoApiError::class.java).toApiException())
            }
        } else {
            try {
                // The anonymous TypeToken supplies the target type to Gson, and a body that does
                // not fit that type fails here instead of throwing to the caller.
                Result.success(_gson.fromJson(res, object : TypeToken<CheckOrderId>() {}.type))
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    // Default arguments are evaluated on each call, so the number, token and device values come
    // from storage as they stand when the call is made.
    suspend fun createCardPurchasePay(
        movieId: Int?,
        type: PaymentTransaction.Type,
        msisdn: String? = requestSettings.userDataStorage.getCurrentNumber(),
        accessToken: AccessToken? = requestSettings.userDataStorage.obsavelToken,
        deviceId: String = this.deviceId.value,
        model: String = this.deviceModel.value
    ): Result<SberPayOrder> {

        val res: String = try {
            withContext(Dispatchers.IO) {
                httpClient.request("$BASE_OBSAVEL_URL/paySberPay") {
                    method = HttpMethod.Post

                    parameter("msisdn", msisdn)
                    // A null movieId is sent as the text "null", because Int?.toString() returns
                    // that string.
                    parameter("item_id", movieId.toString())
                    // The access_token parameter is added only when both the token object and its
                    // string are present.
                    accessToken?.accessToken?.let { parameter("access_token", it) }
                    // The payment type may add or change parameters on this same builder, and it
                    // runs before the device and client parameters are added.
                    type.requestModify?.invoke(this)
                    parameter("device_id", deviceId)
                    parameter("model", model)
                    parameter("client", client)
                    method = HttpMethod.Post
                }.body()
            }
        } catch (e: Throwable) {
            return Result.failure(e)
        }
        // Uses the same error detection and parsing steps as checkPurchase, here with SberPayOrder
        // as the success type.
        return if (res.contains("{\"error\":{\"code\":")) {
            if (res.contains("description\":{")) {
                Result.failure(_gson.fromJson(res, KinoApiDescError::class.java).toApiException())
            } else {
                Result.failure(_gson.fromJson(res, KinoApiError::class.java).toApiException())
            }
        } else {
            try {
                Result.success(_gson.fromJson(res, object : TypeToken<SberPayOrder>() {}.type))
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    // Creates a subscription order for a channel, sending the payment type as its toString() text.
    // Unlike the card purchase, it sends no access token.
    suspend fun createPurchaseSubs(
        channel: String,
        type: PaymentTransaction.Type,
        msisdn: String? = requestSettings.userDataStorage.getCurrentNumber(),
        model: String = this.deviceModel.value,
        deviceId: String = this.deviceId.value
    ): Result<SberPayOrder> {

        val res: String = try {
            withContext(Dispatchers.IO) {
                httpClient.request("$BASE_OBSAVEL_URL/subsSberPay") {
                    method = HttpMethod.Post
                    parameter("msisdn", msisdn)
                    parameter("type", type.toString())
                    parameter("channel", channel)
                    parameter("device_id", deviceId)
                    parameter("model", model)
                    parameter("client", client)
                    method = HttpMethod.Post
                }.body()
            }
        } catch (e: Throwable) {
            return Result.failure(e)
        }
        // Error bodies are detected and mapped the same way as in the other two methods.
        return if (res.contains("{\"error\":{\"code\":")) {
            if (res.contains("description\":{")) {
                Result.failure(_gson.fromJson(res, KinoApiDescError::class.java).toApiException())
            } else {
                Result.failure(_gson.fromJson(res, KinoApiError::class.java).toApiException())
            }
        } else {
            try {
                Result.success(_gson.fromJson(res, object : TypeToken<SberPayOrder>() {}.type))
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

}
