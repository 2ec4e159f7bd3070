/*
 * Handles the phone step of a purchase guide: once a number is entered, it checks the card for
 * that number in the background, then either finishes at once or requests an authorization code
 * and opens the verification screen. Each network call is wrapped in a flow that emits Loading,
 * then Success or Failure, and is collected with collectLatest. Every path that completes ends in
 * notifyPhoneReadyAndPop, which stores the number, publishes a "phone_ready" fragment result and
 * pops this fragment.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.coroutineScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.api.onBackgroundFlow
import ru.obsavel.android.dao.model.exception.ApiException
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.fragment.enterPhone.VerifyPhoneStepFragmentKt.callVerifyFragment
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState

@AndroidEntryPoint
class PurchaseEnterPhoneFragment : Hilt_PurchaseEnterPhoneFragment() {

    /**
     * Read once, on first access, from the hosting activity's "channel" intent extra, and null if
     * that extra is absent; access requires an attached activity.
     */
    private val buyChannel: String? by lazy {
        requireActivity().intent.getStringExtra("channel")
    }

    override fun onPhoneEntered(msisdn: String) {
        lifecycle.coroutineScope.launch {
            val cardFlow = onBackgroundFlow {
                flow {
                    emit(LoadStatus.Loading)
                    ktorKinoTvClient.checkCard(msisdn)
                        .onSuccess { emit(LoadStatus.Success(it)) }
                        .onFailure { emit(LoadStatus.Failure(it)) }
                }
            }
            // Loading reaches accessCard's else branch and does nothing, so only the final Success
            // or Failure status acts.
            cardFlow.collectLatest { result -> accessCard(result, msisdn) }
        }
    }

    suspend fun accessCard(
        result: LoadStatus<Map<String, String>>,
        msisdn: String
    ) {
        when (result) {
            is LoadStatus.Success -> sendAuthCode(msisdn)
            is LoadStatus.Failure -> {
                val error = result.exception
                // An ApiException with code 5 skips the code request and finishes the step
                // directly; any other failure, including errors that are not ApiException, still
                // goes on to request a code.
                if (error is ApiException && error.code == 5) {
                    notifyPhoneReadyAndPop()
                } else {
                    sendAuthCode(msisdn)
                }
            }
            else -> Unit
        }
    }

    suspend fun sendAuthCode(msisdn: String) {
        Analytics.sendEvent(AnalyticsState.Authorization.RequestAuthorizationCode)
        val codeFlow = onBackgroundFlow {
            flow {
                emit(LoadStatus.Loading)
                ktorKinoTvClient.sendCode(msisdn)
                    .onSuccess { emit(LoadStatus.Success(it)) }
                    .onFailure { emit(LoadStatus.Failure(it)) }
            }
        }
        codeFlow.collectLatest(::accessCode)
    }

    private suspend fun accessCode(status: LoadStatus<Map<String, String>>) {
        when (status) {
            is LoadStatus.Failure -> {
                // Runs for every failure, so the user can resubmit even when the error code
                // matches neither branch below.
                allowPhoneResubmit()
                val error = status.exception
                if (error is ApiException) {
                    when (error.code) {
                        5 -> notifyPhoneReadyAndPop()
                        2 -> {
                            Toast.makeText(
                                context,
                                getString(R.string.phone_number_wrong),
                                Toast.LENGTH_SHORT
                            ).show()
                            focusEditInput()
                        }
                    }
                }
            }
            LoadStatus.Loading -> Unit
            is LoadStatus.Success -> {
                callVerifyFragment(
                    this@PurchaseEnterPhoneFragment,
                    msisdn,
                    bundleOf("background" to background)
                ) {
                    // Runs when the verification screen reports success, which finishes this step
                    // as well.
                    notifyPhoneReadyAndPop()
                }
            }
            else -> {}
        }
    }

    fun notifyPhoneReadyAndPop() {
        userRepository.currentNumber = msisdn
        // The result is posted before popping, so a listener registered on the parent manager
        // receives the number.
        parentFragmentManager.setFragmentResult("phone_ready", bundleOf("msisdn" to msisdn))
        parentFragmentManager.popBackStack()
    }
}
