/*
 * Runs a SberPay payment as a flow: it emits Loading, creates an order, emits that order as a
 * Message, then polls its status, emitting Success or Failure for each check and a timeout Failure
 * after the last one.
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
import ru.obsavel.android.pay.SberPayClient
import ru.obsavel.android.tv.di.PayMethod

data class SberPayMethod @Inject constructor(
    override val payPresenter: PayPresenter?,
    val sberPayClient: SberPayClient
) : PayMethod {

    private val tryCount = 120
    /**
     * 120 checks spaced 5000 ms apart give a polling window of about ten minutes.
     */
    private val periodCheck = 5000L

    override suspend fun pay(
        itemId: Int?,
        type: PaymentTransaction.Type,
        data: Bundle
    ): Flow<LoadStatus<out Any>> = flow {
        emit(LoadStatus.Loading)
        // Falls back to itemId as text when the bundle has no channel, and a null itemId becomes
        // "null".
        val channel = data.getString("channel", itemId.toString())
        val orderRes =
            if (PaymentTransaction.isSubsType(type))
                sberPayClient.createPurchaseSubs(channel, type)
            else
                sberPayClient.createCardPurchasePay(itemId, type = type)
        orderRes.onFailure {
            emit(LoadStatus.Failure(it))
            // Ends the flow before any polling starts.
            return@flow
        }
        val order = orderRes.getOrThrow()
        emit(LoadStatus.Message(order))
        // Poll the order status at a fixed interval until the attempts run out
        repeat(tryCount) {
            val statusRes = sberPayClient.checkPurchase(order.orderId.toString())
            if (statusRes.isSuccess) {
                emit(LoadStatus.Success(AccessToken(statusRes.getOrThrow().accessToken)))
            } else {
                statusRes.exceptionOrNull()?.let { emit(LoadStatus.Failure(it)) }
            }
            delay(periodCheck)
        }
        emit(LoadStatus.Failure(Throwable("Истекло время ожидания")))
    }

}
