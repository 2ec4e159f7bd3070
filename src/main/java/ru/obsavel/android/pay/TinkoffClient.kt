/*
 * Calls the payment endpoints under the configured base URL to check an order, start a card
 * purchase for an item, or start a subscription. Each method runs its HTTP call on the IO
 * dispatcher and reads the body as a raw string. A thrown exception is returned as a failure, a
 * body holding an error object is parsed into one of two error models and turned into an
 * exception, and any other body is parsed with Gson into the expected model. Defaults for phone
 * number, token, device id and model come from the injected settings and device values.
 */
package ru.obsavel.android.pay

import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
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

class TinkoffClient @Inject constructor(
    private val client: String,
    val requestSettings: RequestSettings,
    config: UrlConfig,
    private val deviceId: DeviceId,
    private val deviceModel: DeviceModel,
    private val httpClient: HttpClient,
) : BaseKtorClient() {

    private val BASE_OBSAVEL_URL = config.BASE_OBSAVEL_URL

    /**
     * Sends a GET with the order id and the client value. getOrElse is inline, so its return
     * leaves checkPurchase itself with the network or transport exception.
     */
    suspend fun checkPurchase(transactionId: String): Result<CheckOrderId> = kotlin.runCatching {
        withContext(Dispatchers.IO) {
            httpClient.get("$BASE_OBSAVEL_URL/checkOrderId") {
                parameter("order_id", transactionId)
                parameter("client", client)
            }.body<String>()
        }
    }.getOrElse { return Result.failure(it) }.let {
        // Error detection is plain substring matching on the raw body. A body such as
        // {"error":{"code":3,"description":{...}}} takes the descriptive branch. A body with
        // different spacing, such as "error": {, is not matched and goes on to model parsing.
        if (it.contains("{\"error\":{\"code\":")) {
            if (it.contains("description\":{"))
                return Result.failure(_gson.fromJson(it, KinoApiDescError::class.java).toApiException())
            else
                return Result.failure(_gson.fromJson(it, KinoApiError::class.java).toApiException())
        }
        // Malformed JSON makes fromJson throw, and that exception is returned as a failure instead
        // of being thrown to the caller.
        return try {
            Result.success(_gson.fromJson(it, object : TypeToken<CheckOrderId>() {}.type))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The default arguments are evaluated on each call, so they reflect the stored number, token
     * and device values at that moment.
     */
    suspend fun createCardPurchasePay(
        movieId: Int?,
        type: PaymentTransaction.Type,
        msisdn: String? = requestSettings.userDataStorage.currentNumber,
        accessToken: AccessToken? = requestSettings.userDataStorage.obsavelToken,
        device_id: String = this@TinkoffClient.deviceId.value,
        model: String = this@TinkoffClient.deviceModel.value,
    ): Result<CheckOrderIdQr> = kotlin.runCatching {
        withContext(Dispatchers.IO) {
            httpClient.post("$BASE_OBSAVEL_URL/payTinkoffInit") {
                parameter("msisdn", msisdn)
                // String templating turns a null movieId into the text "null", so item_id is still
                // sent.
                parameter("item_id", "$movieId")
                // The access_token parameter is added only when a token is present.
                if (accessToken != null) parameter("access_token", accessToken.accessToken)
                // The payment type may add its own parameters to this same request builder. This
                // happens before the device fields are set, and is skipped when requestModify is
                // null.
                type.requestModify?.invoke(this)
                parameter("device_id", device_id)
                parameter("model", model)
                parameter("client", client)
            }.body<String>()
        }
    }.getOrElse { return Result.failure(it) }.let {
        if (it.contains("{\"error\":{\"code\":")) {
            if (it.contains("description\":{"))
                return Result.failure(_gson.fromJson(it, KinoApiDescError::class.java).toApiException())
            else
                return Result.failure(_gson.fromJson(it, KinoApiError::class.java).toApiException())
        }
        return try {
            Result.success(_gson.fromJson(it, object : TypeToken<CheckOrderIdQr>() {}.type))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Unlike the card purchase, no access token is sent here, and the type goes out as its
     * toString() value rather than through requestModify.
     */
    suspend fun createPurchaseSubs(
        channel: String,
        type: PaymentTransaction.Type,
        msisdn: String? = requestSettings.userDataStorage.currentNumber,
        model: String = this.deviceModel.value,
        device_id: String = this.deviceId.value,
    ): Result<CheckOrderIdQr> = kotlin.runCatching {
        withContext(Dispatchers.IO) {
            httpClient.post("$BASE_OBSAVEL_URL/subsTinkoffInit") {
                parameter("msisdn", msisdn)
                parameter("type", type.toString())
                parameter("channel", channel)
                parameter("device_id", device_id)
                parameter("model", model)
                parameter("client", client)
            }
                .body<String>()
        }
    }.getOrElse { return Result.failure(it) }.let {
        // Uses the same error-body check and parsing as the other two methods.
        if (it.contains("{\"error\":{\"code\":")) {
            if (it.contains("description\":{"))
                return Result.failure(_gson.fromJson(it, KinoApiDescError::class.java).toApiException())
            else
                return Result.failure(_gson.fromJson(it, KinoApiError::class.java).toApiException())
        }
        return try {
            Result.success(_gson.fromJson(it, object : TypeToken<CheckOrderIdQr>() {}.type))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
