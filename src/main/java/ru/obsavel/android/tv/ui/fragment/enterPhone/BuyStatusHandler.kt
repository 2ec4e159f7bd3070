/*
 * Turns each purchase LoadStatus into calls on ChoosePaymentStepFragment. Loading shows the
 * spinner, and Part or Message show a QR code or a waiting dialog. Success launches a success
 * runner in the fragment's lifecycleScope, chosen by the payload type. Failure picks a message,
 * toasts it when it is non-null, and hides loading.
 */
package ru.obsavel.android.tv.ui.fragment.enterPhone

import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

import ru.obsavel.android.dao.model.AccessToken
import ru.obsavel.android.dao.model.exception.ApiException
import ru.obsavel.android.dao.model.kino.CheckOrderIdQr
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.model.kino.SberPayOrder
import ru.obsavel.android.dao.sber.data.AcceptPayResponse
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.di.ToNewCard
import ru.obsavel.android.util.Log

/**
 * Обрабатывает статусы загрузки покупки.
 * Делегирует действия [ChoosePaymentStepFragment] через публичный API.
 */
class BuyStatusHandler(
    private val fragment: ChoosePaymentStepFragment,
    private val methodId: Long,
) {

    suspend fun handle(status: LoadStatus<*>) {
        var message: String? = null

        // Every branch except Failure returns early, so only failures reach the toast and the
        // hideLoading call at the end.
        when (status) {
            is LoadStatus.Failure -> {
                val e = status.exception
                message = if (e is ApiException) {
                    when (e.code) {
                        // Codes 10 and 11 finish the activity and unwind the guided steps and the
                        // back stack, yet still return the exception message for the toast.
                        10, 11 -> {
                            fragment.requireActivity().finishAfterTransition()
                            fragment.hideLoading()
                            fragment.finishGuidedStepSupportFragments()
                            fragment.parentFragmentManager.popBackStack()
                            e.message
                        }
                        13 -> fragment.getString(R.string.pay_error_trial_not_available_message)
                        // Code 15 gives a null message, so no toast is shown but loading is still
                        // hidden.
                        15 -> null
                        17 -> fragment.getString(R.string.pay_error_sms_not_availble_message)
                        else -> e.message ?: fragment.getString(R.string.error_common)
                    }
                } else {
                    // A non-API exception uses its own message, and when that message is null no
                    // toast is shown.
                    e.message
                }
            }

            is LoadStatus.Loading -> {
                fragment.showLoading()
                return
            }

            is LoadStatus.Part -> {
                when (val data = status.data) {
                    is CheckOrderIdQr -> {
                        // The flag passed is true only for methodId 9, and any other id passes
                        // false.
                        fragment.showPaymentQr(data, methodId == 9L)
                    }
                }
                return
            }

            is LoadStatus.Message -> {
                when (val msgData = status.data) {
                    is SberPayOrder -> {
                        fragment.showWaitingDialog()
                    }
                }
                return
            }

            is LoadStatus.Success -> {
                // The logged values can be null, for example when the payload is null or the
                // fragment has no movie.
                val dataClass = status.data?.javaClass?.simpleName
                val type = fragment.type
                val movieId = fragment.movie?.id
                Log.d("AppMetrica Revenue", "Payment Success: dataClass=$dataClass type=$type movieId=$movieId")
                when (val statusData = status.data) {
                    is ToNewCard -> {
                        fragment.toNewCard()
                    }
                    is AcceptPayResponse -> {
                        // The runner is launched rather than awaited, so handle returns at once,
                        // and a later collectLatest cancellation does not stop it.
                        fragment.lifecycleScope.launch {
                            handleAcceptPay(fragment, statusData)
                        }
                    }
                    is PaymentTransaction -> {
                        fragment.lifecycleScope.launch {
                            handlePaymentTransaction(fragment, statusData)
                        }
                    }
                    is AccessToken -> {
                        fragment.lifecycleScope.launch {
                            handleAccessToken(fragment, statusData)
                        }
                    }
                    else -> {}
                }
                // Success never hides loading here, and a payload of any other type leaves the
                // spinner as it is.
                return
            }

            else -> return
        }

        if (message != null) {
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
        }
        fragment.hideLoading()
    }
}

/**
 * Each helper builds its success object and returns whatever its suspend run returns.
 */
suspend fun handleAcceptPay(fragment: ChoosePaymentStepFragment, data: AcceptPayResponse) =
    AcceptPaySuccess(fragment, data).run()

suspend fun handlePaymentTransaction(fragment: ChoosePaymentStepFragment, data: PaymentTransaction) =
    PaymentTransactionSuccess(fragment, data).run()

suspend fun handleAccessToken(fragment: ChoosePaymentStepFragment, data: AccessToken) =
    AccessTokenSuccess(fragment, data).run()
