package ru.obsavel.android.tv.ui.fragment.enterPhone

import ru.obsavel.android.dao.model.kino.PaymentTransaction

/**
 * Passes a completed payment transaction on to the fragment's success handler.
 */
class PaymentTransactionSuccess(val fragment: ChoosePaymentStepFragment, val data: PaymentTransaction) {

    suspend fun run(

    ) {

        // The transaction id is reported as the payment's transaction id.
        fragment.handlePaymentSuccess(
            transactionId = data.id,
            type = fragment.type,
            movie = fragment.movie
        )

    }

}
