/*
 * Calls three GET endpoints under BASE_OBSAVEL_URL for Sber smart-TV payments: starting a
 * subscription, buying a single video item, and a third call that sends an order id and invoice
 * id. Each method runs the request on the IO dispatcher inside runCatching and reads the body as
 * raw text. It then decides by substring search whether the text is an API error or a success
 * payload. Error bodies are parsed with _gson into KinoApiDescError or KinoApiError and returned
 * as a failed Result through toApiException; other bodies are parsed into the method's response
 * type.
 */
package ru.obsavel.android.dao.sber

import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.obsavel.android.dao.api.BaseKtorClient
import ru.obsavel.android.dao.api.DeviceId
import ru.obsavel.android.dao.api.DeviceModel
import ru.obsavel.android.dao.api.RequestSettings
import ru.obsavel.android.dao.api.UrlConfig
import ru.obsavel.android.dao.model.KinoApiDescError
import ru.obsavel.android.dao.model.KinoApiError
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.sber.data.AcceptPayResponse
import ru.obsavel.android.dao.sber.data.PayResponse

/**
 * The client string is sent as the client query parameter on every request, while deviceId and
 * deviceModel only supply defaults for the first two methods.
 */
class SberSmartPayClient @Inject constructor(
    private val client: String,
    private val requestSettings: RequestSettings,
    config: UrlConfig,
    private val deviceId: DeviceId,
    private val deviceModel: DeviceModel,
    private val httpClient: HttpClient,
) : BaseKtorClient() {
    /**
     * Read from config once, when the client is built, so every request in this instance uses the
     * same base URL.
     */
    private val BASE_OBSAVEL_URL = config.BASE_OBSAVEL_URL
    /*
   Подписка СберПеймент смартТВ
   Входящие данные (GET)
   msisdn
   client
   channel
   demand_type - задаётся через requestModify типа платежа
   device_id
   model
   */
    suspend fun smartSberSubscribe(
        channel: String,
        demandType: PaymentTransaction.Type,
        msisdn: String? = requestSettings.userDataStorage.currentNumber,
        deviceId: String = this.deviceId.value,
        deviceModel: String = this.deviceModel.value,
        ): Result<PayResponse> =
        kotlin.runCatching {
            // Defaults for msisdn, deviceId and deviceModel are evaluated on each call, so msisdn
            // is whatever number is stored at that moment and may be null; any exception thrown
            // here becomes a failure of runCatching.
            withContext(Dispatchers.IO) {
                val response = httpClient.get("$BASE_OBSAVEL_URL/subsSmartPay") {
                    // Ktor's parameter skips null values, so a null number sends no msisdn
                    // parameter at all.
                    parameter("msisdn", msisdn)
                    // If the payment type has a requestModify block, it is invoked on this request
                    // builder; if it is null, nothing is added.
                    demandType.requestModify?.invoke(this)
                    parameter("channel", channel)
                    parameter("device_id", deviceId)
                    parameter("model", deviceModel)
                    parameter("client", client)
                }
                // The body is read as text rather than deserialized by Ktor, because the endpoint
                // may return either an error object or a PayResponse and the shape is decided
                // below.
                response.body<String>()
            }
        }.let {
            // A failed request is passed through, re-wrapped as a Result of the method's return
            // type.
            if (it.isFailure) {
                Result.failure(it.exceptionOrNull() ?: Exception())
            } else {
                val str = it.getOrThrow()
                // Error detection is an exact substring match, so {"error":{"code":3,...} is
                // treated as an error, while the same JSON written with spaces, such as { "error":
                // {, is not matched and goes to the PayResponse branch.
                if (str.contains("{\"error\":{\"code\":")) {
                    // An error whose description is itself an object is parsed as
                    // KinoApiDescError; an error with no object description is parsed as
                    // KinoApiError.
                    if (str.contains("description\":{")) {
                        Result.failure(_gson.fromJson(str, KinoApiDescError::class.java).toApiException())
                    } else {
                        Result.failure(_gson.fromJson(str, KinoApiError::class.java).toApiException())
                    }
                } else {
                    // The anonymous TypeToken gives Gson the full target type, and any parse
                    // exception is returned as a failure instead of being thrown.
                    try {
                        Result.success(
                            _gson.fromJson<PayResponse>(
                                str,
                                object : TypeToken<PayResponse>() {}.type
                            )
                        )
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
        }
    /*
    Сбер смартТВ покупка вод
    msisdn, item_id, demand_type (tvod или est), channel, device_id, model, client
    */
    suspend fun sberSmartPay(
        channel: String,
        itemId: Int?,
        demandType: PaymentTransaction.Type,
        msisdn: String? = requestSettings.userDataStorage.currentNumber,
        deviceId: String = this.deviceId.value,
        deviceModel: String = this.deviceModel.value,
        ): Result<PayResponse> =
        kotlin.runCatching {
            withContext(Dispatchers.IO) {
                val response = httpClient.get("$BASE_OBSAVEL_URL/paySmartPay") {
                    parameter("msisdn", msisdn)
                    parameter("item_id", itemId)
                    // Only one_item_rent maps to tvod; every other payment type is sent as est.
                    if (demandType == PaymentTransaction.Type.one_item_rent) {
                        parameter("demand_type", "tvod")
                    } else {
                        parameter("demand_type", "est")
                    }
                    parameter("channel", channel)
                    parameter("device_id", deviceId)
                    parameter("model", deviceModel)
                    parameter("client", client)
                }
                // The text is classified and parsed the same way as in smartSberSubscribe.
                response.body<String>()
            }
        }.let {
            if (it.isFailure) {
                Result.failure(it.exceptionOrNull() ?: Exception())
            } else {
                val str = it.getOrThrow()
                if (str.contains("{\"error\":{\"code\":")) {
                    if (str.contains("description\":{")) {
                        Result.failure(_gson.fromJson(str, KinoApiDescError::class.java).toApiException())
                    } else {
                        Result.failure(_gson.fromJson(str, KinoApiError::class.java).toApiException())
                    }
                } else {
                    try {
                        Result.success(
                            _gson.fromJson<PayResponse>(
                                str,
                                object : TypeToken<PayResponse>() {}.type
                            )
                        )
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
        }

    /*
    Подтверждение разового платежа сберПэй смартТВ и подписки сберПэй смартТВ
    order_id, invoice_id, client
    */
    suspend fun paySmartPayPurchase(orderId: String, invoiceId: String): Result<AcceptPayResponse> =
        kotlin.runCatching {
            withContext(Dispatchers.IO) {
                // Unlike the two payment calls, this request sends no msisdn, channel or device
                // data, only the order and invoice ids plus client.
                val response = httpClient.get("$BASE_OBSAVEL_URL/paySmartPayPurchase") {
                    parameter("order_id", orderId)
                    parameter("invoice_id", invoiceId)
                    parameter("client", client)
                }
                response.body<String>()
            }
        }.let {
            if (it.isFailure) {
                Result.failure(it.exceptionOrNull() ?: Exception())
            } else {
                val str = it.getOrThrow()
                if (str.contains("{\"error\":{\"code\":")) {
                    if (str.contains("description\":{")) {
                        Result.failure(_gson.fromJson(str, KinoApiDescError::class.java).toApiException())
                    } else {
                        Result.failure(_gson.fromJson(str, KinoApiError::class.java).toApiException())
                    }
                } else {
                    // A success body is parsed as AcceptPayResponse rather than PayResponse, while
                    // error bodies map to the same two error types as above.
                    try {
                        Result.success(
                            _gson.fromJson<AcceptPayResponse>(
                                str,
                                object : TypeToken<AcceptPayResponse>() {}.type
                            )
                        )
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
        }
}
