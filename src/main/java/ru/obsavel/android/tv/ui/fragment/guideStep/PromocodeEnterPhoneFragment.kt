/*
 * Sends a verification code to an entered phone number and, once the number is confirmed, applies
 * the promo code from the fragment arguments to it. onPhoneEntered wraps the send-code call in a
 * flow of LoadStatus values, and accessCode reacts to each one. On success the verify step opens
 * with a callback that applies the promo code through PromocodeViewModel and finishes the activity
 * if that succeeds. On failure the phone can be submitted again, and the error code decides
 * between refocusing the input and closing the guided steps.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.api.onBackgroundFlow
import ru.obsavel.android.dao.model.exception.ApiException
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.activity.promocode.PromocodeViewModel
import ru.obsavel.android.tv.ui.fragment.enterPhone.VerifyPhoneStepFragmentKt.callVerifyFragment
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState

@AndroidEntryPoint
class PromocodeEnterPhoneFragment : Hilt_PromocodeEnterPhoneFragment() {
    /**
     * Argument key under which the promo code string must be stored before this fragment is shown.
     */
    val PROMOCODE_ARGUMENT = "promocode_argument"

    /**
     * Read on first use, which happens inside the verify callback; if the argument is absent,
     * checkNotNull throws IllegalStateException at that point.
     */
    private val promocode by lazy { checkNotNull(arguments?.getString(PROMOCODE_ARGUMENT)) }
    private val promocodeViewModel by viewModels<PromocodeViewModel>()

    override fun onPhoneEntered(msisdn: String) {
        // Bound to the fragment lifecycle, so the request and its collection stop when that
        // lifecycle is destroyed.
        lifecycle.coroutineScope.launch {
            Analytics.sendEvent(AnalyticsState.Authorization.RequestAuthorizationCode)
            onBackgroundFlow {
                // Emits Loading first, then Success or Failure according to the result of
                // sendCode.
                flow {
                    emit(LoadStatus.Loading)
                    ktorKinoTvClient.sendCode(msisdn, true).onSuccess {
                        emit(LoadStatus.Success(it))
                    }
                        .onFailure {
                            emit(LoadStatus.Failure(it))
                        }
                }
            }
                .collectLatest(this@PromocodeEnterPhoneFragment::accessCode)
        }
    }

    /**
     * Because of collectLatest, a newer status cancels a still-running call for the previous one;
     * Loading falls to the empty else branch and changes nothing.
     */
    private suspend fun accessCode(status: LoadStatus<Map<String, String>>) {
        when (status) {
            is LoadStatus.Success -> {
                // Once the phone is verified, the promo code is applied for it
                callVerifyFragment(this@PromocodeEnterPhoneFragment, msisdn, background.let {
                    bundleOf("background" to it)
                }) {
                    // The callback runs only after the phone is verified, and the promo code
                    // request runs in its own coroutine from lifecycleScope.
                    lifecycleScope.launch {
                        promocodeViewModel.applyPromoCode(msisdn, promocode).apply {
                            onSuccess {
                                Analytics.sendEvent(AnalyticsState.Authorization.SuccessAuthorization)
                                Toast.makeText(
                                    requireContext(),
                                    it.message,
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                                requireActivity().finish()
                            }
                            onFailure {
                                // 14: the promo code can only be applied on the site
                                if ((it as? ApiException)?.code == 14) {
                                    Toast.makeText(
                                        requireContext(),
                                        getString(R.string.promocode_on_site),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        requireContext(),
                                        it.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }
                }
            }

            is LoadStatus.Failure -> {
                // Re-enabled before any branch, so the user can retry even when the exception is
                // not an ApiException and no toast appears.
                allowPhoneResubmit()
                val exception = status.exception
                if (exception is ApiException) {
                    when (exception.code) {
                        // 2: the phone number was not accepted
                        2 -> {
                            Toast.makeText(
                                context,
                                getString(R.string.phone_number_wrong),
                                Toast.LENGTH_SHORT
                            ).show()

                            focusEditInput()
                        }

                        else -> {
                            Toast.makeText(
                                context,
                                exception.message,
                                Toast.LENGTH_SHORT
                            ).show()

                            // Any other API error is shown, and the guided steps are closed
                            // instead of letting the user correct the number.
                            finishGuidedStepSupportFragments()
                        }
                    }
                }

            }

            else -> {}
        }

    }

    companion object
}
