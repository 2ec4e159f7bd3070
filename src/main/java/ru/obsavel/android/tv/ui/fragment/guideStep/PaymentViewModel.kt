/*
 * Starts a purchase through the injected payment method that owns the chosen presenter and returns
 * its progress to the caller as a flow of load statuses. The channel reaches the payment method
 * inside an argument bundle. Every successful status also emits a BuyEvent on the settings
 * repository.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import ru.obsavel.android.dao.BuyEvent
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.exception.ApiException
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.di.PayMethods

@HiltViewModel
class PaymentViewModel @Inject constructor(
    val payMethods: PayMethods,
    private val settingsRepository: SettingsRepository
) : ViewModel() {

    companion object {
        const val CHANNEL = "channel"
    }


    suspend fun buy(
        id: Int?,
        presenterId: Long,
        paymentMethod: PaymentTransaction.Type,
        channel: String
    ): Flow<LoadStatus<Any>> {
        // The first match wins, and a method whose payPresenter is null never matches.
        val payMethod = payMethods.firstOrNull { it.payPresenter?.id == presenterId }
        if (payMethod != null) {
            val args = bundleOf(CHANNEL to channel)
            // If pay returns null, the caller gets a single Failure instead.
            return payMethod.pay(
                id,
                paymentMethod,
                args
            )?.onEach {
                // This runs only while the returned flow is collected, and it runs once per
                // Success value, so two successes would emit two events.
                if (it is LoadStatus.Success) {
                    // The subscription flag comes from the requested payment type, not from
                    // anything in the result.
                    val isSubs = PaymentTransaction.isSubsType(paymentMethod)
                    settingsRepository.buyEvent
                        .emit(BuyEvent(movieId = id, isSubscriptionPurchase = isSubs))
                }

            } ?: flowOf(LoadStatus.Failure(ApiException()))
        }
        // No payment method matched presenterId, so the caller gets a single Failure.
        return flowOf(LoadStatus.Failure(ApiException()))
    }
}
