/*
 * Implements onPhoneEntered by requesting an authorization code for the number and opening the
 * verification step on success. The request runs in a coroutine tied to the fragment lifecycle. On
 * failure, the step is popped from the back stack, the submit lock is released, and the error is
 * shown as a toast chosen by the ApiException code. Code 6 shows its message and then still leads
 * to verification. The verification handler logs an analytics event, shows a toast and finishes
 * the activity.
 */
package ru.obsavel.android.tv.ui.fragment.enterPhone

import ru.obsavel.android.tv.ui.fragment.enterPhone.VerifyPhoneStepFragmentKt.callVerifyFragment
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import androidx.lifecycle.coroutineScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.model.exception.ApiException
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState

@StabilityInferred(parameters = 0)
@AndroidEntryPoint
class ObsavelAuthFragment : Hilt_ObsavelAuthFragment() {
    /**
     * Returns the client's Result unchanged; the caller branches on it with onFailure and
     * onSuccess rather than a try block.
     */
    private suspend fun sendCode(should: String): Result<Map<String, String>> {
        return ktorKinoTvClient.sendCode(should)
    }

    override fun onPhoneEntered(msisdn: String) {
        // Launched on the lifecycle coroutineScope, so the request is cancelled if the fragment's
        // lifecycle is destroyed before it completes.
        lifecycle.coroutineScope.launch {
            Analytics.sendEvent(AnalyticsState.Authorization.RequestAuthorizationCode)
            sendCode(msisdn)
                .onFailure {
                    parentFragmentManager.popBackStack()
                    // Re-enables submission so the user can correct the number and try again.
                    allowPhoneResubmit()
                    when (it) {
                        is ApiException -> {
                            when (it.code) {
                                // Code 7 only shows the server message and opens no further step.
                                7 -> {
                                    Toast.makeText(
                                        context,
                                        it.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }

                                // Code 6 shows the message and then continues to verification
                                // exactly like the success branch.
                                6 -> {
                                    Toast.makeText(
                                        context,
                                        it.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    // The background extra is forwarded so the next step gets the
                                    // same value. The trailing lambda ends the whole sign-in flow
                                    // by finishing the activity.
                                    callVerifyFragment(this@ObsavelAuthFragment, msisdn, bundleOf("background" to background)) {
                                        Analytics.sendEvent(AnalyticsState.Authorization.SuccessAuthorization)
                                        Toast.makeText(
                                            requireContext(),
                                            getString(R.string.sign_in_success),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        requireActivity().finish()
                                    }
                                }

                                else -> {
                                    Toast.makeText(
                                        requireContext(),
                                        if (it.code == 2) {
                                            getString(R.string.phone_number_wrong)
                                        } else if (it.code == 5) {
                                            getString(R.string.sign_in_dialog_no_user_found)
                                        } else {
                                            getString(R.string.error_common)
                                        },
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }

                        else -> Toast.makeText(
                            requireContext(),
                            it.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                .onSuccess {
                    // The submit lock stays set on this path, and EnterPhoneFragment.onResume
                    // clears it when this step resumes.
                    callVerifyFragment(this@ObsavelAuthFragment, msisdn, bundleOf("background" to background)) {
                        Analytics.sendEvent(AnalyticsState.Authorization.SuccessAuthorization)
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.sign_in_success),
                            Toast.LENGTH_SHORT
                        ).show()
                        requireActivity().finish()
                    }
                }
        }
    }

    override val guidanceTitle: String
        get() = getString(R.string.signin_dialog_first_title)

    override val guidanceDescription: String
        get() = getString(R.string.signin_dialog_first_description)
}
