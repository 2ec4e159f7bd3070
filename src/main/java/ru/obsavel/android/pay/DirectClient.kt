/*
 * Sends a direct purchase request to the backend and turns the text reply into a payment
 * transaction or an error result. createPurchase picks an endpoint path from the purchase type,
 * then builds a POST with query parameters on the IO dispatcher and reads the body as a string.
 * That string is checked for an error object first and is only then parsed as a
 * PaymentTransaction. The phone number, device, model and token default to values from
 * requestSettings and the injected device objects at call time.
 */
package ru.obsavel.android.pay

import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.call.body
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
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.model.kino.PaymentTransaction.Type

/**
 * Реализация клиента для прямых покупок
 */
public class DirectClient @Inject constructor(
    private val client: String,
    private val requestSettings: RequestSettings,
    config: UrlConfig,
    private val deviceId: DeviceId,
    private val deviceModel: DeviceModel,
    private val httpClient: HttpClient
) : BaseKtorClient() {

    /**
     * Read once when the client is built; each request appends its path to it, e.g. this base plus
     * /payItemDirect.
     */
    private val BASE_OBSAVEL_URL = config.BASE_OBSAVEL_URL

    /**
     * команда создает покупку
     */
    public suspend fun createPurchase(
        autorebill: Boolean,
        itemId: Int?,
        type: Type,
        channel: String,
        msisdn: String? = requestSettings.userDataStorage.currentNumber,
        deviceId: String = this.deviceId.value,
        model: String = this.deviceModel.value,
        token: AccessToken? = requestSettings.userDataStorage.obsavelToken,
    ): Result<PaymentTransaction> {
        // Default endpoint for any type not matched below, so Type.amediateka, Type.obsavel,
        // Type.pkvs and Type.channelone all post here.
        var path = "/subsAddDirect"
        // Only the path is chosen here; the parameters depend on the type separately in the
        // request builder.
        when (type) {
            Type.trial_7,
            Type.amediateka_trial_7,
            Type.amediateka_bundle_trial_7,
            Type.pkvs_trial,
            Type.channelone_trial -> {
                path = "/addTrialSubs"
            }
            Type.one_item_buy,
            Type.one_item_rent -> {
                path = "/payItemDirect"
            }
            else -> Unit
        }
        val res = kotlin.runCatching {
            withContext(Dispatchers.IO) {
                httpClient.post("$BASE_OBSAVEL_URL$path") {
                    // Only the subscription and trial types listed in these branches send
                    // autorebill; the one-item types send none, so the flag is ignored for them.
                    when (type) {
                        Type.trial_7,
                        Type.amediateka_trial_7,
                        Type.amediateka_bundle_trial_7,
                        Type.amediateka,
                        Type.amediateka_bundle -> {
                            parameter("autorebill", autorebill)
                        }
                        Type.pkvs_trial,
                        Type.channelone_trial -> {
                            parameter("autorebill", autorebill)
                        }
                        Type.pkvs,
                        Type.channelone -> {
                            parameter("autorebill", autorebill)
                        }
                        // Type.obsavel sends the literal type value, so the generic type parameter
                        // below is skipped for it.
                        Type.obsavel -> {
                            parameter("type", "obsavel")
                            parameter("autorebill", autorebill)
                        } else -> Unit
                    }
                    // Both one-item types send the same type value, one_item, instead of their own
                    // enum names.
                    when (type) {
                        Type.one_item_buy,
                        Type.one_item_rent -> {
                            parameter("type", "one_item")
                        }
                        else -> Unit
                    }
                    // The channel carries the item id when one is given, otherwise the channel
                    // string; with itemId 42 the request has channel=42 and item_id=42.
                    if (itemId == null) parameter("channel", channel) else parameter("channel", itemId)
                    // The type is sent only if an earlier branch did not set it: obsavel and
                    // one_item types already added their own value, and every other type sends its
                    // enum name.
                    if (!this.url.parameters.contains("type")) parameter("type", type.name)
                    // Ktor's parameter adds nothing for a null value, so a missing item id, token
                    // or msisdn is left out of the query.
                    parameter("item_id", itemId)
                    parameter("access_token", token?.accessToken)
                    parameter("msisdn", msisdn)
                    parameter("device_id", deviceId)
                    parameter("model", model)
                    parameter("client", client)
                    // The type's own hook runs last, so it can add to or override any parameter
                    // set above.
                    type.requestModify?.invoke(this)
                }.body<String>()
            }
        }
        // The caught exception is passed on as is; the bare Exception only covers a failure that
        // carries none.
        if (res.isFailure) return Result.failure(res.exceptionOrNull() ?: Exception())
        val json = res.getOrThrow()
        // ошибка приходит в теле ответа, а не кодом HTTP
        if (json.contains("{\"error\":{\"code\":"))
            // An error whose description is an object uses the description-aware model; either
            // model is turned into an API exception for the caller.
            if (json.contains("description\":{")) return Result.failure(_gson.fromJson(json, KinoApiDescError::class.java).toApiException())
            else return Result.failure(_gson.fromJson(json, KinoApiError::class.java).toApiException())
        return try {
            // A body that does not match PaymentTransaction is returned as a failure instead of
            // being thrown.
            Result.success(_gson.fromJson<PaymentTransaction>(json, object : TypeToken<PaymentTransaction>() {}.type))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }


}
