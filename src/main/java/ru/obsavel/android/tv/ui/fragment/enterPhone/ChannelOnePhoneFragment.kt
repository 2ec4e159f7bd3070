/*
 * Handles a submitted phone number in a sign-in step. It sends an analytics event, asks
 * AuthViewModel to start a login for the number, and reacts to each status emitted. A failure
 * re-enables submission, shows the error and refocuses input. A success stores the returned uuid
 * on userRepository and opens the verify step.
 */
package ru.obsavel.android.tv.ui.fragment.enterPhone

import ru.obsavel.android.tv.ui.fragment.enterPhone.VerifyPhoneStepFragmentKt.callVerifyFragment
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.coroutineScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.fragment.guideStep.AuthViewModel
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState

@AndroidEntryPoint
class ChannelOnePhoneFragment : Hilt_ChannelOnePhoneFragment() {
    private val authViewModel: AuthViewModel by viewModels()
    override val guidanceDescription: String
        get() = getString(R.string.channel_one_description)
    override val guidanceTitle: String
        get() = getString(R.string.enter_or_sign_up)

    override fun onPhoneEntered(msisdn: String) {
        // Collection runs in the fragment's lifecycle scope, so it is cancelled when that
        // lifecycle is destroyed.
        lifecycle.coroutineScope.launch {
            Analytics.sendEvent(AnalyticsState.Authorization.RequestAuthorizationCode)
            val searchResults = authViewModel.loginChannelOne(msisdn)

            // collectLatest drops work on an older status when a newer one arrives; statuses other
            // than Failure and Success are ignored.
            searchResults.collectLatest { loadStatus ->
                when (loadStatus) {
                    is LoadStatus.Failure -> {
                        // Re-enables submission so the user can retry after the error toast.
                        allowPhoneResubmit()
                        Toast.makeText(
                            requireContext(),
                            loadStatus.exception.message,
                            Toast.LENGTH_SHORT
                        ).show()
                        focusEditInput()
                    }

                    is LoadStatus.Success -> {
                        // The uuid is null when data or auth_request is missing, and it is stored
                        // anyway.
                        userRepository.channelOneUUID =
                            loadStatus.data?.auth_request?.uuid
                        // The trailing lambda is handed to callVerifyFragment; it shows a success
                        // toast and finishes the host activity.
                        callVerifyFragment(
                            this@ChannelOnePhoneFragment, msisdn, bundleOf(
                                "background" to background,
                                "verify_type" to "CHANNEL",
                            )
                        ) {
                            Toast.makeText(
                                requireContext(),
                                getString(R.string.sign_in_success),
                                Toast.LENGTH_SHORT
                            ).show()
                            requireActivity().finish()
                        }
                        // This ends handling of this status only; the flow keeps being collected.
                        return@collectLatest
                    }
                    else -> {}
                }
            }
        }
    }
}
