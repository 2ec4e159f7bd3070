/*
 * Creates a payment invoice through the SBP client, emits it with a QR hint title for display,
 * then polls the client for the order's status and emits every check as a load status. The flow
 * starts with Loading and ends with one final emitted status.
 */
package ru.obsavel.android.tv.payment

import android.os.Bundle
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import ru.obsavel.android.dao.model.AccessToken
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.pay.TinkoffSBPClient
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.di.PayMethod

data class TinkoffSBPPayMethod @Inject constructor(override val payPresenter: PayPresenter?,
                                                   val tinikoffSPBClient: TinkoffSBPClient):PayMethod {
    /**
     * Together with tryCount this bounds polling: 120 checks 5000 ms apart is about ten minutes.
     */
    val periodCheck = 5000L
    val tryCount = 120


    override suspend fun pay(
        itemId: Int?,
        type: PaymentTransaction.Type,
        data: Bundle,
    ) = flow<LoadStatus<out Any>> {

        emit(LoadStatus.Loading)

        // The channel comes from the bundle and falls back to itemId as text, so a null itemId
        // gives "null".
        val channel = data.getString("channel",itemId.toString())
        // Subscription types are bought by channel; all other types are bought by itemId.
        val getInvoiceLink = if (PaymentTransaction.isSubsType(type)) {
            tinikoffSPBClient.createPurchaseSubs(channel, type)
        } else {
            tinikoffSPBClient.createCardPurchasePay(itemId, type)
        }
        // Whatever the fold returns is emitted last: the timeout failure after polling, or the
        // invoice-creation failure.
        getInvoiceLink.fold(
            onSuccess = {
                val fixIt = it.copy(paymentTitleId = R.string.purchase_tinkoff_sbp_qr_hint)
                emit(LoadStatus.Part(fixIt))

                // Poll the order status a fixed number of times
                var i = 0
                while (i < tryCount) {
                    // Each check is emitted, success or failure, and the loop runs all tryCount
                    // rounds.
                    emit(tinikoffSPBClient.checkPurchase(it.orderId.toString()).fold(
                        onSuccess = {
                            LoadStatus.Success(AccessToken(it.accessToken))
                        },
                        onFailure = {
                            LoadStatus.Failure(it)
                        }
                    ))
                    // The delay comes after each check, so the first check runs right after the
                    // invoice is emitted.
                    delay(periodCheck)
                    i++
                }


                LoadStatus.Failure(Throwable("Истекло время ожидания"))
            },

            onFailure = { LoadStatus.Failure(it) }
        ).let { emit(it) }
    }
}
