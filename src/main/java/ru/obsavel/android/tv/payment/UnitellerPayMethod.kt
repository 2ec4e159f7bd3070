/*
 * Pays for an item by card through UnitellerClient and reports progress as a flow of LoadStatus.
 * The flow emits Loading, reads the card fields from the Bundle and buid from the repository
 * config, and stops with a Failure at the first empty field. It then starts a subscription or a
 * one-off purchase depending on the type, and emits either a Success holding an AcceptPayResponse
 * or a Failure with the call's exception.
 */
package ru.obsavel.android.tv.payment

import android.os.Bundle

import java.util.zip.DataFormatException

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.dao.model.kino.Config
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.sber.data.AcceptPayResponse
import ru.obsavel.android.dao.storage.KinoContentRepository
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.pay.UnitellerClient
import ru.obsavel.android.tv.di.PayMethod

/**
 * As a data class, equality and hashCode use only the three constructor properties; payPresenter
 * is not among them.
 */
data class UnitellerPayMethod @Inject constructor(
    val directClient: UnitellerClient,
    val repository: KinoContentRepository,
    val ktorKinoTvClient: KinoTvApi
) : PayMethod {

    override suspend fun pay(
        itemId: Int?,
        type: PaymentTransaction.Type,
        data: Bundle
    ): Flow<LoadStatus<out Any>> = flow {
        emit(LoadStatus.Loading)

        // A missing key reads as an empty string, so an absent field and an empty one fail the
        // same check.
        val cardnumber: String = data.getString("cardNumber", "")
        val msisdn: String = data.getString("msisdn", "")
        val cardmm: String = data.getString("cardMonth", "")
        val cardyy: String = data.getString("cardYear", "")
        val cardcvc: String = data.getString("cardCVC", "")

        val config: Config? = repository.config()

        // A missing config or buid becomes an empty string and is passed on without being checked.
        val buid = config?.buid ?: ""

        val emptyString: String = "Не хватило "
        // Any missing card field reports a failure and ends the flow
        listOf(cardcvc, cardmm, cardyy, cardnumber, msisdn).onEach {
            // return@flow leaves the whole flow builder, so only the first empty field, in the
            // order CVC, month, year, number, msisdn, is reported.
            if (it.isEmpty()) {
                emit(LoadStatus.Failure(DataFormatException(emptyString + it.javaClass.simpleName)))
                return@flow
            }
        }

        // Without a channel key, the item id's text is used, which is "null" when itemId is null.
        val channel = data.getString("channel", itemId.toString())

        val createCardPurchaseSubs = if (PaymentTransaction.isSubsType(type))
            directClient.createCardPurchaseSubs(
                channel = channel,
                type = type,
                msisdn = msisdn,
                cardNumber = cardnumber,
                cardMonth = cardmm,
                cardYear = cardyy,
                cardCVC = cardcvc,
                buid = buid
            )
        else directClient.createCardPurchasePay(
            movieId = itemId,
            type = type,
            msisdn = msisdn,
            cardNumber = cardnumber,
            cardMonth = cardmm,
            cardYear = cardyy,
            cardCVC = cardcvc,
            buid = buid
        )

        createCardPurchaseSubs.onSuccess {
            // A null accessToken makes the Success carry null instead of a response.
            val acceptPayResponse = it.accessToken?.let { token ->
                AcceptPayResponse(
                    accessToken = token,
                    orderId = it.id
                )
            }
            val data = LoadStatus.Success(acceptPayResponse)
            emit(data)
        }

        createCardPurchaseSubs.also {
            // Only one of onSuccess and exceptionOrNull acts, so exactly one final status follows
            // Loading.
            createCardPurchaseSubs.exceptionOrNull()?.run {
                emit(LoadStatus.Failure(this))
            }
        }
    }

    override var payPresenter: PayPresenter? = null
}
