/*
 * Runs an SBP payment as a Flow. It emits Loading, creates an invoice through the client (a
 * subscription or a one-off purchase, chosen by type), and emits the invoice as a Part whose
 * description is the QR hint. It then polls the order status on a fixed interval and emits Success
 * with an access token on every successful check. After the last poll it emits a timeout Failure.
 * If the invoice fails, it emits that invoice's exception as Failure.
 */
package ru.obsavel.android.tv.pay

import android.os.Bundle
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ru.obsavel.android.dao.model.AccessToken
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.pay.TinkoffSBPClient
import ru.obsavel.android.tv.di.PayMethod

data class TinkoffSBPPayMethod @Inject constructor(
    override val payPresenter: PayPresenter?,
    val tinikoffSPBClient: TinkoffSBPClient
) :
    PayMethod {
    private val periodCheck = 5000L
    /**
     * 120 tries at 5000 ms gives about 600 s of polling.
     */
    private val tryCount = 120
    override suspend fun pay(
        itemId: Int?,
        type: PaymentTransaction.Type,
        data: Bundle
    ): Flow<LoadStatus<Any?>> {
        return flow {
            emit(LoadStatus.Loading)
            // When there is no "channel" extra, itemId is used as text, so a null itemId gives
            // "null".
            val channel = data.getString("channel", itemId.toString())
            val invoiceResult = if (PaymentTransaction.isSubsType(type)) {
                tinikoffSPBClient.createPurchaseSubs(channel, type)
            } else {
                tinikoffSPBClient.createCardPurchasePay(itemId, type)
            }
            if (invoiceResult.isSuccess) {
                val purchase = invoiceResult.getOrThrow()
                // Show the QR code together with the payment hint
                emit(
                    LoadStatus.Part(
                        purchase.copy(
                            description = ru.obsavel.android.tv.R.string.purchase_tinkoff_sbp_qr_hint
                        )
                    )
                )

                // Poll the payment status every periodCheck ms, up to tryCount times
                for (i in 0 until tryCount) {
                    val check = tinikoffSPBClient.checkPurchase(purchase.orderId.toString())
                    // A failed check is not an error here: polling goes on after the delay.
                    if (check.isSuccess) {
                        emit(LoadStatus.Success(AccessToken(check.getOrThrow().accessToken)))
                    }
                    delay(periodCheck)
                }
                emit(LoadStatus.Failure(Throwable("Истекло время ожидания")))
            } else {
                invoiceResult.exceptionOrNull()?.let { emit(LoadStatus.Failure(it)) }
            }
        }

    }
}
