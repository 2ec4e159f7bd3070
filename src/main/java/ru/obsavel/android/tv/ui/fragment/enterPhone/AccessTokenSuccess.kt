package ru.obsavel.android.tv.ui.fragment.enterPhone

import ru.obsavel.android.dao.model.AccessToken

/**
 * Reports success when only an access token is available.
 */
class AccessTokenSuccess(val fragment: ChoosePaymentStepFragment, val data: AccessToken) {

    suspend fun run(

    ) {

        // No id is known here, so the transaction id is null and the token is passed as accessToken.
        fragment.handlePaymentSuccess(
            transactionId = null,
            type = fragment.type,
            movie = fragment.movie,
            accessToken = data
        )

    }

}
