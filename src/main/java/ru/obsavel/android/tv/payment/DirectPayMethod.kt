/*
 * Adapts the DirectClient purchase call to the PayMethod contract as a flow that emits Loading,
 * then one Success or Failure built from the call's result, with purchase options read from the
 * metadata bundle.
 */
package ru.obsavel.android.tv.payment

import android.os.Bundle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.pay.DirectClient
import ru.obsavel.android.tv.di.PayMethod

data class DirectPayMethod(override val payPresenter: PayPresenter, val directClient: DirectClient) :
    PayMethod {

    override suspend fun pay(
        productId: Int?,
        type: PaymentTransaction.Type,
        metaData: Bundle
    ): Flow<LoadStatus<out Any>> {
        // The body runs only when the flow is collected, and each collection starts a new
        // purchase.
        return flow {
            emit(LoadStatus.Loading)
            // A missing autorebill key means true, and a missing channel is sent as an empty
            // string.
            val autoRebill = metaData.getBoolean("autorebill", true)
            val channelId = metaData.getString("channel", null)
            val result = directClient.createPurchase(
                autoRebill,
                itemId = productId,
                type,
                channel = channelId.orEmpty(),
            )
            result.fold({
                emit(LoadStatus.Success(it))
            }, {
                emit(LoadStatus.Failure(it))
            })
        }
    }
}
