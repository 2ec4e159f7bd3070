/*
 * Runs one Sber payment as a flow of statuses: it starts the order on the server through
 * SberClient, shows the PayLib payment dialog for the returned invoice, then confirms the purchase
 * on the server. Each step runs only when the step before it succeeded. The first error is emitted
 * as Failure and ends the flow, so a collector gets Loading, then either a single Failure or a
 * single Success.
 */
package ru.obsavel.android.tv.sberpay

import android.os.Bundle
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.sber.SberClient
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.di.PayMethod
import ru.obsavel.android.tv.pay.PayPresenter
import ru.evlatix.services.paylib.PayLib

/**
 * Возвращает статусы:
 *
 * [LoadStatus.Failure] если не получается встать в очередь и оплатить ([SberClient.smartSberPay]
 * или ([SberClient.smartSberSubscribe] в зависимости от type)
 *
 * [LoadStatus.Failure] если оплате не завершилась ([PayLib.launchPayDialog])
 *
 * [LoadStatus.Failure] если не подтвердили успешную оплату ([SberClient.paySmartPayPurchase])
 *
 * [LoadStatus.Success] если все операции были успешны
 */
data class SberPayMethod @Inject constructor(
    override val payPresenter: PayPresenter,
    private val ktorChannelOneClient: SberClient,
    private val paylib: PayLib
) : PayMethod {
    override suspend fun pay(
        itemId: Int?,
        type: PaymentTransaction.Type,
        data: Bundle
    ): Flow<LoadStatus<Any>> = flow {
        // Loading goes out before any network call, so the collector can show progress straight
        // away.
        emit(LoadStatus.Loading)
        // The bundle must hold a "channel" string; if it is missing, the !! throws
        // NullPointerException inside the flow.
        val channel = data.getString("channel")!!
        // Subscription types do not pass itemId to the server; other types send it along with the
        // channel.
        val payResult = if (PaymentTransaction.isSubsType(type)) {
            ktorChannelOneClient.smartSberSubscribe(channel, type)
        } else {
            ktorChannelOneClient.smartSberPay(channel, itemId, type)
        }
        // On failure getOrNull below returns null, so the dialog and confirmation steps are
        // skipped.
        payResult.exceptionOrNull()?.let {
            emit(LoadStatus.Failure(it))
        }
        payResult.getOrNull()?.let { payLibInvoiceInitResponse ->
            val invoice =
                paylib.launchPayDialog(payLibInvoiceInitResponse.invoiceId)
            invoice.exceptionOrNull()?.let {
                emit(LoadStatus.Failure(it))
            }

            // Confirmation runs only after the dialog succeeds; a failed dialog has already
            // emitted Failure.
            if (invoice.isSuccess) {
                // The server confirmation needs both the orderId as a string and the invoiceId
                // from the start response.
                val purchase = ktorChannelOneClient.paySmartPayPurchase(
                    payLibInvoiceInitResponse.orderId.toString(),
                    payLibInvoiceInitResponse.invoiceId
                )
                purchase.exceptionOrNull()?.let {
                    emit(LoadStatus.Failure(it))
                }
                purchase.getOrNull()?.let { result ->
                    emit(LoadStatus.Success(result))
                }
            }
        }
    }
}
