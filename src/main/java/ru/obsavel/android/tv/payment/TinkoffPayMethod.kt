/*
 * Starts a payment through the Tinkoff client and reports its progress as a flow of load statuses.
 * The flow emits Loading, then creates either a subscription or a single purchase, chosen by the
 * payment type. If creation fails, it emits Failure; otherwise it emits the QR data, polls the
 * order status at a fixed interval, and ends with a timeout Failure.
 */
package ru.obsavel.android.tv.payment

import android.os.Bundle
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ru.obsavel.android.dao.model.AccessToken
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.pay.TinkoffClient
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.di.PayMethod

data class TinkoffPayMethod @Inject constructor(
       override val payPresenter: PayPresenter?,
       val tinikoffClient: TinkoffClient
) : PayMethod {
    /**
     * 120 tries times 5000 ms gives 600000 ms, or ten minutes of delays in all.
     */
    private val periodCheck = 5000L
    private val tryCount = 120
    override suspend fun pay(
            itemId: Int?, type: PaymentTransaction.Type, bundle: Bundle
    ): Flow<LoadStatus<Any>> = flow {
        emit(LoadStatus.Loading)
        // If the bundle has no "channel" string, itemId's text is used; a null itemId gives
        // "null".
        val email = bundle.getString("channel", itemId.toString())
        val result = if (PaymentTransaction.isSubsType(type)) tinikoffClient.createPurchaseSubs(email, type)
        else tinikoffClient.createCardPurchasePay(itemId, type)
        if (result.isFailure) result.exceptionOrNull()?.let { emit(LoadStatus.Failure(it)) }
        else {
            val qr = result.getOrThrow()
            // The copy carries a hint string resource for the screen that shows the QR.
            emit(LoadStatus.Part(qr.copy(paymentTitleId = R.string.purchase_tinkoff_qr_hint)))
            // Poll the order status for every attempt, waiting periodCheck between checks
            for (i in 0 until tryCount) {
                val checkResult = tinikoffClient.checkPurchase(qr.orderId.toString())
                // Each check's outcome, failure or success, is emitted in turn.
                checkResult.onFailure { emit(LoadStatus.Failure(it)) }
                checkResult.onSuccess {
                    emit(LoadStatus.Success(AccessToken(it.accessToken)))
                }
                delay(periodCheck)
            }
            // Reached once every attempt has run, with a fixed message.
            emit(LoadStatus.Failure(Throwable("\u0418\u0441\u0442\u0435\u043a\u043b\u043e \u0432\u0440\u0435\u043c\u044f \u043e\u0436\u0438\u0434\u0430\u043d\u0438\u044f")))
            result.exceptionOrNull()?.let { emit(LoadStatus.Failure(it)) }
        }

    }
}
