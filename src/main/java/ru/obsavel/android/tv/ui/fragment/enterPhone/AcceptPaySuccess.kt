package ru.obsavel.android.tv.ui.fragment.enterPhone

import ru.obsavel.android.dao.model.AccessToken
import ru.obsavel.android.dao.sber.data.AcceptPayResponse

/**
 * Passes the fields of an accepted payment response on to the fragment's success handler.
 */
class AcceptPaySuccess(val fragment: ChoosePaymentStepFragment, val data: AcceptPayResponse) {

    suspend fun run(

    ) {

        // The response's orderId is passed as the transaction id, and its raw access token is wrapped in
        // AccessToken.
        fragment.handlePaymentSuccess(
            transactionId = data.orderId,
            type = fragment.type,
            movie = fragment.movie,
            accessToken = AccessToken(data.accessToken),
        )

    }

}
