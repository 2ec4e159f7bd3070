/*
 * Sends three payment requests to the backend as HTTP GET calls and turns each reply into a Kotlin
 * Result instead of throwing. Each method adds query parameters and runs the request on the IO
 * dispatcher inside runCatching, then reads the body as a string. If the body contains the
 * error-object marker, it is parsed with the inherited _gson into KinoApiError and converted with
 * toApiException. Otherwise it is parsed into the response type. Transport failures, Gson
 * exceptions and server error replies all come back as Result.failure.
 */
package ru.obsavel.android.dao.sber

import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import java.lang.reflect.Type
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.obsavel.android.dao.api.BaseKtorClient
import ru.obsavel.android.dao.api.DeviceId
import ru.obsavel.android.dao.api.DeviceModel
import ru.obsavel.android.dao.api.RequestSettings
import ru.obsavel.android.dao.api.UrlConfig
import ru.obsavel.android.dao.model.KinoApiError
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.sber.data.AcceptPayResponse
import ru.obsavel.android.dao.sber.data.PayResponse

/**
 * Every request sends the client string as its "client" parameter, and the injected request
 * settings, device id and device model supply the default msisdn, device_id and model values.
 */
class SberClient @Inject constructor(
    private val client: String,
    private val requestSettings: RequestSettings,
    urlConfig: UrlConfig,
    private val deviceId: DeviceId,
    private val deviceModel: DeviceModel,
    private val httpClient: HttpClient
) : BaseKtorClient() {


    /**
     * Read once at construction, so a later change to the config does not reach this client. Each
     * endpoint path starts with "/" and is appended directly to this value.
     */
    private val BASE_OBSAVEL_URL = urlConfig.BASE_OBSAVEL_URL


    /**
     * Pays for a single item. Ktor's parameter() skips null values, so a null msisdn or itemId
     * leaves that key out of the query rather than sending an empty value.
     */
    suspend fun smartSberPay(
        channel: String,
        itemId: Int?,
        type: PaymentTransaction.Type,
        msisdn: String? = requestSettings.msisdn,
        deviceKey: String = deviceId.value,
        model: String = deviceModel.value,
    ): Result<PayResponse> {
        val payResponse: Result<PayResponse>
        val response = runCatching {
            withContext(Dispatchers.IO) {
                val url = BASE_OBSAVEL_URL + "/paySmartPay"

                val result = httpClient.get {
                    url(url)
                    parameter("msisdn", msisdn)
                    parameter("item_id", itemId)
                    // demand_type has two outcomes: one_item_rent sends "tvod", and any other
                    // type, for example a subscription, sends "est".
                    if (type == PaymentTransaction.Type.one_item_rent) {
                        parameter("demand_type", "tvod")
                    } else {
                        parameter("demand_type", "est")
                    }
                    parameter("channel", channel)
                    parameter("device_id", deviceKey)
                    parameter("model", model)
                    parameter("client", client)
                }
                result.body<String>()
            }
        }
        if (response.isSuccess) {
            // On success the value is the non-null body String, so toString() returns the body
            // itself.
            val string = response.getOrNull().toString()
            // The server reports failures as a JSON body with an "error" object
            if (string.contains("{\"error\":{\"code\":")) {
                val error: KinoApiError = _gson.fromJson(string, KinoApiError::class.java)
                payResponse = Result.failure(error.toApiException())
            } else {
                val payType: Type = object : TypeToken<PayResponse>() {}.type
                try {
                    payResponse = Result.success(_gson.fromJson<PayResponse>(string, payType))
                } catch (e: Exception) {
                    // Returns straight from the function with the Gson exception, so the
                    // unassigned payResponse is never read on this path.
                    return Result.failure(e)
                }
            }
            return payResponse

        } else {
            // exceptionOrNull() is non-null whenever isSuccess is false, so the bare Exception
            // fallback only satisfies the type checker.
            return Result.failure(response.exceptionOrNull() ?: Exception())
        }
    }

    /**
     * Starts a subscription payment. It sends no item id, and any parameters specific to the type
     * come from the type itself.
     */
    suspend fun smartSberSubscribe(
        channel: String,
        type: PaymentTransaction.Type,
        msisdn: String? = requestSettings.msisdn,
        deviceKey: String = deviceId.value,
        model: String = deviceModel.value,
    ): Result<PayResponse> {
        val payResponse: Result<PayResponse>
        val response = runCatching {
            withContext(Dispatchers.IO) {
                val url = BASE_OBSAVEL_URL + "/subsSmartPay"

                httpClient.get {
                    url(url)
                    parameter("msisdn", msisdn)
                    // requestModify is an optional lambda on the type that is applied to this
                    // request builder. When it is null, the type adds no parameters and only the
                    // shared ones below are sent.
                    type.requestModify?.invoke(this)
                    parameter("channel", channel)
                    parameter("device_id", deviceKey)
                    parameter("model", model)
                    parameter("client", client)
                }.body<String>()
            }
        }
        return if (response.isSuccess) {
            val string = response.getOrNull().toString()
            // The server reports failures as a JSON body with an "error" object
            if (string.contains("{\"error\":{\"code\":")) {
                val error: KinoApiError = _gson.fromJson(string, KinoApiError::class.java)
                payResponse = Result.failure(error.toApiException())
            } else {
                val payType: Type = object : TypeToken<PayResponse?>() {}.type
                try {
                    payResponse = Result.success(_gson.fromJson<PayResponse>(string, payType))
                } catch (e: Exception) {
                    return Result.failure(e)
                }
            }
            payResponse
        } else {
            Result.failure(response.exceptionOrNull() ?: Exception())
        }
    }


    /**
     * Confirms a purchase using the order and invoice ids. It sends neither msisdn nor device
     * data, only these two ids and client.
     */
    suspend fun paySmartPayPurchase(
        orderId: String,
        invoiceId: String,
    ): Result<AcceptPayResponse> {
        val payResponse: Result<AcceptPayResponse>
        val response = runCatching {
            withContext(Dispatchers.IO) {
                val url = BASE_OBSAVEL_URL + "/paySmartPayPurchase"

                httpClient.get {
                    url(url)
                    parameter("order_id", orderId)
                    parameter("invoice_id", invoiceId)
                    parameter("client", client)
                }.body<String>()
            }
        }

        return if (response.isSuccess) {
            val string = response.getOrNull().toString()
            // The server reports failures as a JSON body with an "error" object
            if (string.contains("{\"error\":{\"code\":")) {
                val error: KinoApiError = _gson.fromJson(string, KinoApiError::class.java)
                payResponse = Result.failure(error.toApiException())
            } else {
                val payType: Type = object : TypeToken<AcceptPayResponse?>() {}.type
                // The try block evaluates to a successful Result. A parse exception returns
                // failure from the whole function, so onSuccess is only assigned when parsing
                // succeeds.
                val onSuccess = try {
                    Result.success(_gson.fromJson<AcceptPayResponse>(string, payType))
                } catch (e: Exception) {
                    return Result.failure(e)
                }
                payResponse = onSuccess
            }
            payResponse
        } else {
            Result.failure(response.exceptionOrNull() ?: Exception())
        }
    }

}
