package ru.obsavel.android.tv.pay

import android.os.Bundle

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import ru.obsavel.android.dao.model.AccessToken
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.dao.util.LoadStatus.Failure
import ru.obsavel.android.dao.util.LoadStatus.Loading
import ru.obsavel.android.dao.util.LoadStatus.Part
import ru.obsavel.android.dao.util.LoadStatus.Success
import ru.obsavel.android.pay.TinkoffClient
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.di.PayMethod

/**
 * алгоритм:
 * при нажатии кнопки создаем транзакцию и qr-картинку
 * отображаем ее
 * каждую 5 секунду спрашиваем транзакцию
 * по 120 (10 минут)
 * если оплачено то отправляем callback
 * */
data class TinkoffPayMethod @Inject constructor(
    override val payPresenter: PayPresenter?,
    val tinikoffClient: TinkoffClient
) : PayMethod {

    /**
     * Interval between purchase checks in milliseconds; with tryCount of 120 the polling lasts 120
     * × 5000 ms = 600 s, the ten minutes in the class comment.
     */
    private val periodCheck = 5 * 1000L
    private val tryCount = 1 * 120

    override suspend fun pay(itemId: Int?, type: PaymentTransaction.Type, data: Bundle): Flow<LoadStatus<*>> =
        flow {
            emit(Loading)
            // If the bundle has no "channel" key, the item id is used as the channel; a null
            // itemId gives the text "null".
            val channel = data.getString("channel", itemId.toString()) //нам позвонил канал или фильм
            val transaction =
                if (PaymentTransaction.isSubsType(type)) {
                    tinikoffClient.createPurchaseSubs(
                        channel = channel,
                        subsType = type
                    )
                } else {
                    tinikoffClient.createCardPurchasePay(
                        id = itemId,
                        type = type
                    )
                }.onFailure {
                    it?.let { emit(Failure(it)) }
                }.getOrNull()

            // Part carries a copy of the created transaction with descriptionResId set to the QR
            // hint string.
            transaction?.let { tx ->
                emit(
                    Part(
                        tx.copy(
                            descriptionResId = R.string.purchase_tinkoff_qr_hint
                        )
                    )
                )
                // Each round checks the order once and then waits periodCheck, so the last wait
                // comes before the timeout Failure.
                kotlin.repeat(tryCount) {
                    tinikoffClient.checkPurchase(tx.orderId.toString())
                        .onSuccess { checkedTransaction ->
                            emit(Success(AccessToken(accessToken = checkedTransaction.accessToken)))
                        }
                    delay(periodCheck)
                }
                // Emitted once all tryCount rounds have run.
                emit(Failure(Throwable("Истекло время ожидания")))
            }

        }

}
