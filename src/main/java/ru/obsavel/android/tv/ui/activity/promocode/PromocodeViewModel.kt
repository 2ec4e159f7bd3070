/*
 * Applies a promo code to a phone number through the API and, only after a successful apply,
 * fetches the user again and stores it.
 */
package ru.obsavel.android.tv.ui.activity.promocode

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.dao.model.kino.PromoCodeResponse

@HiltViewModel
class PromocodeViewModel @Inject constructor(
    private val kinoTvApi: KinoTvApi,
    private val userRepository: UserRepository,
) : ViewModel() {

    /**
     * Applies the code for the phone number; on success the user is loaded again, since the code
     * may have granted a subscription.
     */
    suspend fun applyPromoCode(msisdn: String, promocode: String): Result<PromoCodeResponse> =
        kinoTvApi.applyPromoCode(msisdn, promocode).onSuccess {
            // A failed refresh is ignored: the stored user stays as it was, and the caller still
            // gets the apply result, which alone decides success.
            kinoTvApi.user().onSuccess { user -> userRepository.updateUser(user) }
        }
}
