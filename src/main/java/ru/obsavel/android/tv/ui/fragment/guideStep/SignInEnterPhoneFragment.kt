/*
 * Handles the sign-in step that follows phone entry. It stores the movie and channel values on the
 * host activity's intent, opens the verification step with the same values, and then asks the API
 * to send a code. If the request fails, the latest back stack entry is popped and a toast explains
 * the error. The callback passed to the verification step shows a success toast and finishes the
 * activity.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.MovieRepository
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.dao.model.exception.ApiException
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.fragment.enterPhone.VerifyPhoneStepFragmentKt.callVerifyFragment

@AndroidEntryPoint
class SignInEnterPhoneFragment : Hilt_SignInEnterPhoneFragment() {

    @Inject
    lateinit var kinoApi: KinoTvApi

    @Inject
    override lateinit var movieRepository: MovieRepository

    override val title: String
        get() = getString(R.string.signin_dialog_first_title)

    override val description: String
        get() = getString(R.string.signin_dialog_first_description)

    override val signIn: Boolean = true

    override fun onPhoneEntered(msisdn: String) {
        // These extras are set on the activity intent before verification opens. close.code is
        // always false on this path.
        requireActivity().intent.putExtra("movie.bckg", movie?.background)
        requireActivity().intent.putExtra("movieId", movie?.id)
        requireActivity().intent.putExtra("close.code", false)
        requireActivity().intent.putExtra("channel", channel)

        val args = Bundle()
        args.putString("movie.bckg", movie?.background)
        args.putInt("channel", channel)

        // The verification step is opened before the code request, so a failed request must undo
        // it in execute.
        callVerifyFragment(this, msisdn, args) {
            Toast.makeText(requireContext(), getString(R.string.sign_in_success), Toast.LENGTH_SHORT).show()

            requireActivity().finish()
        }

        execute(msisdn)
    }

    fun execute(msisdn: String?) {
        lifecycleScope.launch {
            // Only a failure is used; a successful result is ignored. A null msisdn throws here.
            val result = kinoApi.sendCode(msisdn!!).exceptionOrNull()
            if (result != null) {
                // This pops the most recent back stack entry before any error toast is shown.
                fragmentManager!!.popBackStack()
                if (result is ApiException) {
                    // Code 7 carries a message meant to be shown to the user as is
                    if (result.code == 7) {
                        Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
                    } else {
                        // Code 5 maps to the no-user message; any other code, such as 3, falls
                        // back to the common error.
                        val text = if (result.code == 5) getString(R.string.sign_in_dialog_no_user_found) else getString(R.string.error_common)
                        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Errors that are not ApiException show their own message.
                    Toast.makeText(requireContext(), result.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
