/*
 * Exposes card payment to the UI by forwarding every card field unchanged, in the same order, to
 * unitellerPayMethod.directClient.createCardPurchasePay and returning its result.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.tv.payment.UnitellerPayMethod

@HiltViewModel
class CreditCardViewModel @Inject constructor(
    val unitellerPayMethod: UnitellerPayMethod
) : ViewModel() {

    /**
     * Because it is suspend, it must be called from a coroutine; no field is validated here.
     */
    suspend fun addCard(
        orderId: Int,
        paymentType: PaymentTransaction.Type,
        holderName: String,
        dateExpireYear: String,
        dateExpireMonth: String,
        cardNumber: String,
        bin: String,
        cvv: String
    ) = unitellerPayMethod.directClient.createCardPurchasePay(
        orderId, paymentType, holderName, dateExpireYear, dateExpireMonth, cardNumber, bin, cvv
    )
}
