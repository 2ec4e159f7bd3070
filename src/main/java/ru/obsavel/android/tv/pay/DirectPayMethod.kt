/*
 * Runs a direct purchase through the client as a cold flow that first emits Loading and then
 * Success or Failure, depending on the purchase result.
 */
package ru.obsavel.android.tv.pay

import android.os.Bundle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.pay.DirectClient
import ru.obsavel.android.tv.di.PayMethod

data class DirectPayMethod(
    override val payPresenter: PayPresenter,
    val directClient: DirectClient,
) : PayMethod {

    override suspend fun pay(
        itemId: Int?,
        type: PaymentTransaction.Type,
        data: Bundle,
    ): Flow<LoadStatus<*>> = flow {
        emit(LoadStatus.Loading)
        // Auto-rebill is on unless the bundle sets it to false, and a missing channel is passed on
        // as null.
        val autorebill = data.getBoolean("autorebill", true)
        val channel = data.getString("channel", null)
        directClient.createPurchase(
            autorebill,
            itemId,
            type,
            channel,
        ).onSuccess {
            emit(LoadStatus.Success(it))
        }.onFailure {
            emit(LoadStatus.Failure(it))
        }
    }
}
