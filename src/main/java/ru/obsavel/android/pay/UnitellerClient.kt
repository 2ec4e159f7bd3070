/*
 * Sends bank-card payments to a billing endpoint and turns the reply into a Result of
 * PaymentTransaction. Each method puts the card, phone number and device data into the request as
 * URL parameters and signs the request with a hash header built from the arguments and the stored
 * payment salt. It then reads the whole body as a String. The body is sorted by substring checks
 * into one of two API error shapes, converted through toApiException, or a PaymentTransaction
 * parsed with the inherited _gson; any exception along the way becomes a failure, never a throw.
 */
package ru.obsavel.android.pay

import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.BaseKtorClient
import ru.obsavel.android.dao.api.DeviceId
import ru.obsavel.android.dao.api.DeviceModel
import ru.obsavel.android.dao.model.KinoApiDescError
import ru.obsavel.android.dao.model.KinoApiError
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.util.StringUtils

/**
 * The injected client string goes out unchanged as the "client" parameter of every request, and
 * model and device_id default to the injected DeviceModel and DeviceId values.
 */
class UnitellerClient @Inject constructor(
    private val client: String,
    private val deviceId: DeviceId,
    private val deviceModel: DeviceModel,
    val httpClient: HttpClient,
    private val settingsRepository: SettingsRepository
) : BaseKtorClient() {

    /**
     * Signs a card up for a subscription; autorebill is sent only for types that
     * PaymentTransaction.isSubsType accepts.
     */
    suspend fun createCardPurchaseSubs(
        channel: String,
        type: PaymentTransaction.Type,
        msisdn: String,
        cardNumber: String,
        cardMonth: String,
        cardYear: String,
        cardCVC: String,
        buid: String,
        model: String = deviceModel.value,
        device_id: String = deviceId.value
    ): Result<PaymentTransaction> {
        // runCatching covers the network call, reading the body and the requireNotNull on the
        // salt, so a missing salt comes back as a failed Result rather than an exception.
        val respString = runCatching {
            withContext(Dispatchers.IO) {
                val response = httpClient.post("https://payment.example/billing/subsUnitellerDirect") {
                    // The obsavel type is sent as "default"; every other type is sent under its
                    // own toString name.
                    if (type == PaymentTransaction.Type.obsavel) {
                        parameter("type", "default")
                    } else {
                        parameter("type", type.toString())
                    }
                    parameter("msisdn", msisdn)
                    // These four types always send the fixed channel "live_player", and the
                    // channel argument is ignored for them.
                    if (type == PaymentTransaction.Type.pkvs || type == PaymentTransaction.Type.pkvs_trial || type == PaymentTransaction.Type.channelone || type == PaymentTransaction.Type.channelone_trial) {
                        parameter("channel", "live_player")
                    } else {
                        parameter("channel", channel)
                    }
                    parameter("pan", cardNumber)
                    parameter("exp_month", cardMonth)
                    // A two-digit year is expanded to the full year
                    parameter("exp_year", if (cardYear.length == 2) "20$cardYear" else cardYear)
                    parameter("cvv", cardCVC)
                    parameter("cardholder", "NONAME")
                    if (PaymentTransaction.isSubsType(type)) {
                        parameter("autorebill", "true")
                    }
                    parameter("model", model)
                    parameter("device_id", device_id)
                    parameter("client", client)
                    val paymentSalt = requireNotNull(settingsRepository.paymentSalt)
                    // Request signature: md5 over the payment fields and the salt
                    val hash = StringUtils.md5("$buid/$cardCVC/$cardNumber/$msisdn/$paymentSalt")
                    headers {
                        append("X-Request-Hash", hash)
                    }
                }
                response.body<String>()
            }
        }
        if (respString.isFailure) {
            return Result.failure(respString.exceptionOrNull() ?: Exception())
        } else {
            val gsonResult = respString.getOrNull().toString()
            // Error replies are found by raw substring matching, not by parsing, so the marker
            // must appear exactly with no whitespace between the keys.
            return if (gsonResult.contains("{\"error\":{\"code\":")) {
                // A description given as a JSON object needs the KinoApiDescError shape; any other
                // error body is read as KinoApiError.
                if (gsonResult.contains("description\":{")) {
                    Result.failure(_gson.fromJson(gsonResult, KinoApiDescError::class.java).toApiException())
                } else {
                    Result.failure(_gson.fromJson(gsonResult, KinoApiError::class.java).toApiException())
                }
            } else {
                // A body that does not match the PaymentTransaction shape makes Gson throw, and
                // that exception is returned as a failure.
                try {
                    Result.success(
                        _gson.fromJson<PaymentTransaction>(
                            gsonResult,
                            object :
                                TypeToken<PaymentTransaction>() {}.type
                        )
                    )
                } catch (e: Exception) {
                    Result.failure(e)
                }
            }
        }
    }

    /**
     * Buys a single item by card and shares its reply handling with createCardPurchaseSubs; unlike
     * that method, the type does not choose parameters here but may change the request through its
     * requestModify hook.
     */
    suspend fun createCardPurchasePay(
        movieId: Int?,
        type: PaymentTransaction.Type,
        msisdn: String,
        cardNumber: String,
        cardMonth: String,
        cardYear: String,
        cardCVC: String,
        buid: String,
        model: String = deviceModel.value,
        device_id: String = deviceId.value
    ): Result<PaymentTransaction> {
        val respString = runCatching {
            withContext(Dispatchers.IO) {
                val response = httpClient.post("https://payment.example/billing/payUnitellerDirect") {
                    parameter("msisdn", msisdn)
                    // A null movieId is sent as the text "null", and the same value fills both
                    // item_id and channel.
                    parameter("item_id", movieId.toString())
                    parameter("channel", movieId.toString())
                    parameter("pan", cardNumber)
                    // A two-digit year is expanded to the full year
                    parameter("exp_year", if (cardYear.length == 2) "20$cardYear" else cardYear)
                    parameter("exp_month", cardMonth)
                    parameter("cvv", cardCVC)
                    parameter("cardholder", "NONAME")
                    parameter("device_id", device_id)
                    parameter("model", model)
                    parameter("client", client)
                    val paymentSalt = requireNotNull(settingsRepository.paymentSalt)
                    // Request signature: md5 over the payment fields and the salt
                    val hash = StringUtils.md5("$buid/$cardCVC/$cardNumber/$msisdn/$paymentSalt")
                    // The hook runs after the fixed parameters, so it can add to them or override
                    // them. The hash is built only from the arguments and the salt, so anything
                    // the hook adds is not part of the signature.
                    type.requestModify?.invoke(this)
                    headers {
                        append("X-Request-Hash", hash)
                    }
                }
                response.body<String>()
            }
        }
        if (respString.isFailure) {
            return Result.failure(respString.exceptionOrNull() ?: Exception())
        } else {
            val gsonResult = respString.getOrNull().toString()
            // The check order here is the same as in createCardPurchaseSubs, so a change to either
            // error shape has to be made in both methods.
            return if (gsonResult.contains("{\"error\":{\"code\":")) {
                if (gsonResult.contains("description\":{")) {
                    Result.failure(_gson.fromJson(gsonResult, KinoApiDescError::class.java).toApiException())
                } else {
                    Result.failure(_gson.fromJson(gsonResult, KinoApiError::class.java).toApiException())
                }
            } else {
                try {
                    Result.success(
                        _gson.fromJson<PaymentTransaction>(
                            gsonResult,
                            object :
                                TypeToken<PaymentTransaction>() {}.type
                        )
                    )
                } catch (e: Exception) {
                    Result.failure(e)
                }
            }
        }
    }
}
