/*
 * Turns payment and cancellation data into revenue events and posts them through
 * AppMetricaRevenueApi. reportPayment builds its event with createPaymentEvent, which returns null
 * on missing or invalid data. reportCancellation checks its own inputs. Both then go through
 * sendEvent, which checks the configured keys, calls the API, and logs the outcome without passing
 * errors to the caller. Product ids come either from the subscription type string or from a
 * rent/buy prefix plus the item id.
 */
package ru.obsavel.android.tv.util.analytics

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import ru.obsavel.android.config.AppConfig
import ru.obsavel.android.dao.api.AppMetricaRevenueApi
import ru.obsavel.android.dao.model.analytics.AppMetricaRevenueEvent
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.util.Log

@Singleton
class AppMetricaRevenueService @Inject constructor(
    private val api: AppMetricaRevenueApi,
    private val appConfig: AppConfig,
) {
    /**
     * Sends nothing and returns normally when createPaymentEvent yields null, so callers get no
     * signal that the payment was dropped.
     */
    suspend fun reportPayment(params: PaymentRevenueParams) {
        val event = createPaymentEvent(params)
        if (event == null) {
            Log.d(TAG, "Event skipped: incomplete payment data")
            return
        }

        sendEvent(event)
    }

    /**
     * Cancellation events always carry price 0.0 and no orderId, and reuse the same product id
     * mapping as subscription purchases.
     */
    suspend fun reportCancellation(profileId: String?, subscriptionType: String?) {
        if (profileId.isNullOrBlank() || subscriptionType.isNullOrBlank()) {
            Log.d(TAG, "Cancellation skipped: incomplete subscription data")
            return
        }

        sendEvent(
            AppMetricaRevenueEvent(
                eventType = "cancellation",
                price = 0.0,
                productId = getSubscriptionProductId(subscriptionType),
                profileId = profileId,
            )
        )
    }

    private suspend fun sendEvent(event: AppMetricaRevenueEvent) {
        // Reporting finishes even if the calling coroutine is cancelled
        withContext(NonCancellable) {
            // Needs both a non-blank Post API key and a non-zero application id. Otherwise the
            // event is only logged and no request is made.
            if (appConfig.serviceKeys.appMetricaPostApiKey.isBlank() || appConfig.serviceKeys.appMetricaApplicationId == 0) {
                Log.d(TAG, "Event skipped: Post API is not configured ${event.formatEvent()}")
                return@withContext
            }

            Log.d(TAG, "Sending event ${event.formatEvent()}")

            // Any exception from the API call is caught here and only logged, so reporting
            // failures never reach the caller.
            runCatching {
                api.reportRevenue(event)
            }.onSuccess {
                // A null response or null status fails this range check, so it is logged as
                // failed, just like a non-2xx status.
                if (it?.status?.value in 200..299) {
                    Log.d(TAG, "Event sent ${event.formatEvent()}")
                } else {
                    Log.d(TAG, "Event failed ${event.formatEvent()}")
                }
            }.onFailure {
                Log.d(TAG, "Event failed ${event.formatEvent()}")
            }
        }
    }

    /**
     * Checks run in order: a positive price, a non-blank profile id, then either the subscription
     * branch or the item branch. A zero or negative price drops the event before anything else.
     */
    private fun createPaymentEvent(params: PaymentRevenueParams): AppMetricaRevenueEvent? {
        val price = params.price
        if (price == null || price <= 0.0) return null
        val profileId = params.profileId
        if (profileId.isNullOrBlank()) return null

        // For subscription types itemId is ignored, and only a non-blank subscriptionType is
        // required.
        if (PaymentTransaction.isSubsType(params.type)) {
            val subscriptionType = params.subscriptionType
            if (subscriptionType.isNullOrBlank()) return null
            return AppMetricaRevenueEvent(
                eventType = getSubscriptionEventType(subscriptionType),
                price = price,
                productId = getSubscriptionProductId(subscriptionType),
                profileId = profileId,
                orderId = params.orderId,
            )
        }

        // A null or non-positive itemId drops the event. For example, a rent of item 42 gives
        // productId "tvod:42".
        val itemId = params.itemId ?: return null
        if (itemId <= 0) return null
        // Any non-subscription type other than rent or buy produces no event.
        val productPrefix = when (params.type) {
            PaymentTransaction.Type.one_item_rent -> "tvod"
            PaymentTransaction.Type.one_item_buy -> "est"
            else -> return null
        }

        return AppMetricaRevenueEvent(
            eventType = "one_time_purchase",
            price = price,
            productId = "$productPrefix:$itemId",
            profileId = profileId,
            orderId = params.orderId,
        )
    }

    /**
     * This is a substring check, so "subs_premium_trial_7" gives "trial_started" and "obsavel"
     * gives "subscription_started".
     */
    private fun getSubscriptionEventType(subscriptionType: String): String {
        return if (subscriptionType.contains("trial")) {
            "trial_started"
        } else {
            "subscription_started"
        }
    }

    private fun getSubscriptionProductId(subscriptionType: String): String {
        // "obsavel" and "trial_7" both map to "subs"; other types lose a leading "subs_" and a
        // trailing "_trial" or "_trial_7", so "subs_premium_trial_7" gives "premium".
        return if (subscriptionType == "obsavel" || subscriptionType == "trial_7") {
            "subs"
        } else {
            // Strip the "subs_" prefix and any trial suffix
            subscriptionType
                .replace(Regex("^subs_"), "")
                .replace(Regex("_trial(?:_7)?$"), "")
        }
    }

    private fun AppMetricaRevenueEvent.formatEvent(): String {
        // Whole prices print without a fraction, so 299.0 becomes "299" and 299.5 stays "299.5".
        // The result is used only in log messages.
        val normalizedPrice = if (price % 1.0 == 0.0) price.toLong().toString() else price.toString()
        // The orderId field is left out entirely when it is null.
        val normalizedOrderId = orderId?.let { ", \"orderId\": \"$it\"" } ?: ""
        return "{\"eventType\": \"$eventType\"" +
                normalizedOrderId +
                ", \"price\": $normalizedPrice" +
                ", \"productId\": \"$productId\"" +
                ", \"profileId\": \"$profileId\"}"
    }

    private companion object {
        const val TAG = "AppMetrica Revenue"
    }
}
