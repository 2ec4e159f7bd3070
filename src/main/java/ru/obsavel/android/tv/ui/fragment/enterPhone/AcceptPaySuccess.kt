package ru.obsavel.android.tv.ui.fragment.enterPhone

import ru.obsavel.android.dao.model.AccessToken
import ru.obsavel.android.dao.sber.data.AcceptPayResponse

/**
 * Passes the fields of an accepted payment response on to the fragment's success handler.
 */
class AcceptPaySuccess(val fragment: ChoosePaymentStepFragment, val data: AcceptPayResponse) {

    suspend fun run(

    ) {

        // The response's orderId is passed as movieId, and its raw access token is wrapped in
        // AccessToken.
        fragment.handlePaymentSuccess(
            movieId = data.orderId,
            type = fragment.type,
            movie = fragment.movie,
            serialToken = AccessToken(data.accessToken),
        )

    }

}
