/*
 * Declares a payment method: pay suspends, takes a nullable id, a transaction type and an
 * empty-by-default Bundle, and returns LoadStatus updates as a Flow.
 */
package ru.obsavel.android.tv.di

import android.os.Bundle
import androidx.core.os.bundleOf
import kotlinx.coroutines.flow.Flow
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.payment.PayPresenter

interface PayMethod {

    val payPresenter: PayPresenter?

    suspend fun pay(id: Int?, type: PaymentTransaction.Type, meta: Bundle = bundleOf()): Flow<LoadStatus<out Any>>

}
