/*
 * Runs a card payment: reads card and phone fields from the Bundle, stops with one Failure if any
 * is empty, then calls UnitellerClient for either a subscription or a one-off purchase. The
 * returned flow always emits Loading first, then exactly one Success or Failure.
 */
package ru.obsavel.android.tv.pay

import android.os.Bundle
import java.util.zip.DataFormatException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.sber.data.AcceptPayResponse
import ru.obsavel.android.dao.storage.KinoContentRepository
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.pay.UnitellerClient
import ru.obsavel.android.tv.di.PayMethod

data class UnitellerPayMethod @Inject constructor(
    val directClient: UnitellerClient,
    private val repository: KinoContentRepository,
    val ktorKinoTvClient: KinoTvApi
) : PayMethod {
    override var payPresenter: PayPresenter? = null
        private set

    override suspend fun pay(
        itemId: Int?,
        type: PaymentTransaction.Type,
        data: Bundle
    ): Flow<LoadStatus<Any>> = flow<LoadStatus<Any>> {
        emit(LoadStatus.Loading)
        val cardNumber = data.getString("cardNumber", "")
        val phoneNumber = data.getString("msisdn", "")
        val expiryMonth = data.getString("cardMonth", "")
        val expiryYear = data.getString("cardYear", "")
        val cvv = data.getString("cardCVC", "")
        // With no config or no buid the merchant id becomes an empty string, and unlike the card
        // fields it is not checked before the call.
        val merchantId = repository.config()?.buid ?: ""

        // every card field is required; report a missing one and end the flow
        listOf(cvv, expiryMonth, expiryYear, cardNumber, phoneNumber).forEach {
            if (it.isEmpty()) {
                emit(LoadStatus.Failure(DataFormatException("Не хватило ${it::class.java.simpleName}")))
                // Returning from the flow builder ends the flow after the first Failure, so no
                // purchase request is made.
                return@flow
            }
        }

        // The payment type picks the client call; both calls take the same arguments.
        val oid = if (PaymentTransaction.isSubsType(type)) {
            directClient.createCardPurchaseSubs(
                itemId = itemId,
                paymentType = type,
                phoneNumber = phoneNumber,
                cardNumber = cardNumber,
                expiryMonth = expiryMonth,
                expiryYear = expiryYear,
                cvv = cvv,
                merchantId = merchantId
            )
        } else {
            directClient.createCardPurchasePay(
                itemId = itemId,
                paymentType = type,
                phoneNumber = phoneNumber,
                cardNumber = cardNumber,
                expiryMonth = expiryMonth,
                expiryYear = expiryYear,
                cvv = cvv,
                merchantId = merchantId
            )
        }

        // The result is handled by onSuccess and onFailure in turn, but only one of them runs its
        // block.
        oid.onSuccess { res ->
            var result: AcceptPayResponse? = null
            // Without an access token the Success still goes out, but its value is null.
            res.accessToken?.let {
                result = AcceptPayResponse(
                    accessToken = it,
                    uid = res.id
                )
            }
            emit(LoadStatus.Success(result))

        }

        oid.onFailure {
            emit(LoadStatus.Failure(it))
        }
    }
}
