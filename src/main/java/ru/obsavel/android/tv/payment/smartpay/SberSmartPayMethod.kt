package ru.obsavel.android.tv.payment.smartpay

import android.os.Bundle

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.sber.SberSmartPayClient
import ru.obsavel.android.dao.sber.data.PayResponse
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.di.PayMethod
import ru.obsavel.android.tv.payment.PayPresenter
import ru.evlatix.services.paylib.PayLib

/**
 * SberPay Smart integration via [PayLib] + [SberSmartPayClient].
 *
 * 1. Ask the backend for an SberPay invoice (subscription or single item).
 *    The response carries the `invoiceId` and `orderId`.
 * 2. Launch SberPay via [PayLib.launchPayDialog] for the invoice.
 * 3. Confirm the purchase on the backend via
 *    [SberSmartPayClient.paySmartPayPurchase] with the order and invoice ids.
 *
 * Every failed step is emitted as [LoadStatus.Failure].
 */
internal data class SberSmartPayMethod @Inject constructor(
    override val payPresenter: PayPresenter,
    private val ktorChannelOneClient: SberSmartPayClient,
    private val paylib: PayLib,
) : PayMethod {
    override suspend fun pay(
        itemId: Int?,
        type: PaymentTransaction.Type,
        data: Bundle
    ): Flow<LoadStatus<out Any>> = flow {
        // Loading is emitted before any network call, so collectors always see it first.
        emit(LoadStatus.Loading)

        // Throws if the bundle has no "channel" string; this happens inside the flow, so the
        // collector gets the exception rather than a Failure.
        val channel = data.getString("channel")!!
        // Subscription types ask for a subscription invoice without itemId; other types pass
        // itemId, which may be null.
        val purchaseResult: Result<PayResponse> = if (PaymentTransaction.isSubsType(type)) {
            ktorChannelOneClient.smartSberSubscribe(channel, type)
        } else {
            ktorChannelOneClient.sberSmartPay(channel, itemId, type)
        }

        purchaseResult.onSuccess { response ->
            val invoiceId = response.invoiceId
            // The backend is only confirmed after the dialog succeeds; a dialog failure emits
            // Failure and skips confirmation.
            paylib.launchPayDialog(invoiceId).onSuccess {
                // orderId is sent as its string form together with the invoiceId from the same
                // response.
                ktorChannelOneClient.paySmartPayPurchase(response.orderId.toString(), invoiceId)
                    .onFailure { emit(LoadStatus.Failure(it)) }
                    .onSuccess { emit(LoadStatus.Success(it)) }
            }.onFailure { emit(LoadStatus.Failure(it)) }
        }.onFailure { emit(LoadStatus.Failure(it)) }
    }
}
