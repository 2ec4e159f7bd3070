/*
 * Shows a leanback guided step where the user types a numeric code and submits it through one of
 * two verification flows chosen by the VERIFY_TYPE argument. A click on the code action starts a
 * coroutine in the fragment's lifecycle scope, which collects a LoadStatus flow from
 * AuthViewModel. Loading shows a shared progress dialog, and Failure hides it and reports the
 * error. Success publishes a VERIFY_KEY fragment result and pops this step. The dialog is created
 * lazily and dismissed in onDestroy.
 */
package ru.obsavel.android.tv.ui.fragment.enterPhone

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.lifecycle.lifecycleScope

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import ru.obsavel.android.dao.model.exception.ApiException
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.dialog.ProcessDialog
import ru.obsavel.android.tv.ui.fragment.guideStep.AuthViewModel
import ru.obsavel.android.tv.ui.fragment.guideStep.SubscribeStepFragmentKt.setBackground
import ru.obsavel.android.util.PhoneUtils

@AndroidEntryPoint
class VerifyPhoneStepFragment : Hilt_VerifyPhoneStepFragment() {

    private val authViewModel: AuthViewModel by viewModels()

    /**
     * Lazy, so requireActivity() runs only on first use. The one instance is reused across
     * attempts.
     */
    private val logInDialog: ProcessDialog by lazy {
        ProcessDialog(requireActivity(),
            getString(R.string.default_dialog_process))
    }

    /**
     * Read once from the "msisdn" argument, and null when that argument is absent.
     */
    private val msisdn: String? by lazy { requireArguments().getString("msisdn") }
    /**
     * A missing VERIFY_TYPE falls back to KINO. A value that names no constant makes valueOf throw
     * IllegalArgumentException.
     */
    private val verifyType: VerifyType by lazy {
        VerifyType.valueOf(
            requireArguments().getString(VERIFY_TYPE) ?: VerifyType.KINO.name
        )
    }

    /**
     * Prefers the number PhoneUtils parses from msisdn and falls back to the raw msisdn when
     * parsing yields null.
     */
    private fun getPhone(): String? = PhoneUtils.getPhone(msisdn)?.number ?: msisdn

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title: String
        val breadcrumb: String? = null
        val description: String
        // VerifyType has two constants, so the else branch covers CHANNEL.
        if (verifyType == VerifyType.KINO) {
            title = getString(R.string.signin_dialog_first_title)
            description = getString(R.string.signin_dialog_second_description_kino)
        } else {
            title = getString(R.string.enter_or_sign_up)
            description = getString(R.string.signin_dialog_second_description_channel_one)
        }

        val icon: Drawable? = null

        return GuidanceStylist.Guidance(
            title,
            description,
            breadcrumb,
            icon
        )
    }

    override fun onCreateActions(
        actions: MutableList<GuidedAction>,
        savedInstanceState: Bundle?,
    ) {
        // This code-entry action is editable with a numeric keypad and has no title. The typed
        // value is read back through label1 when it is clicked.
        val action = GuidedAction.Builder(requireContext())
            .id(ACTION_LOG_IN)
            .focusable(true)
            .description(R.string.signin_dialog_code_input_label)
            .editInputType(InputType.TYPE_CLASS_NUMBER)
            .editable(true)
            .build()
        actions.add(action)

        val backAction = GuidedAction.Builder(requireContext())
            .id(ACTION_BACK)
            .title(resources.getString(R.string.back))
            .build()
        actions.add(backAction)
    }

    /**
     * Clicks on any id other than these two do nothing.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        if (action.id == ACTION_LOG_IN) {
            when (verifyType) {
                VerifyType.KINO -> loginByKino(action)
                VerifyType.CHANNEL -> loginByChannel(action)
            }
        } else if (action.id == ACTION_BACK) {
            // Pops without setting a result, so the caller gets no VERIFY_KEY result from this
            // step.
            requireFragmentManager().popBackStack()
        }
    }

    /**
     * Sends only the typed code, with no phone number. Each click launches a separate collection,
     * and collectLatest cancels a slower handler when a newer status arrives.
     */
    private fun loginByChannel(action: GuidedAction) {
        lifecycleScope.launch {
            authViewModel.verifyChannelOne(action.label1.toString())
                .collectLatest { statusFlow ->
                    when (statusFlow) {
                        is LoadStatus.Failure -> {
                            hideLoadDialog()
                            // Shows the exception's own message, unlike the KINO flow, and then
                            // refocuses the input for a retry.
                            Toast.makeText(requireContext(),
                                statusFlow.exception.message, Toast.LENGTH_SHORT).show()
                            focusEditInput()
                        }
                        is LoadStatus.Loading -> {
                            showLoadDialog()
                        }
                        is LoadStatus.Success -> {
                            hideLoadDialog()
                            // VERIFY_KEY serves as both the request key and the bundle key, and
                            // the enum is stored as Serializable.
                            setFragmentResult(VERIFY_KEY,
                                bundleOf(VERIFY_KEY to VerifyResult.SUCCESS))
                            // The result is set before popping so the listener receives it once
                            // this step leaves.
                            parentFragmentManager.popBackStack()

                        }
                        else -> {}
                    }
                }
        }
    }

    private fun loginByKino(action: GuidedAction) {
        lifecycleScope.launch {
            // Requires getPhone() to be non-null; with no "msisdn" argument, the !! throws.
            authViewModel.loginByNumber(getPhone()!!, action.label1.toString())
                .collectLatest { statusFlow ->
                    when (statusFlow) {
                        is LoadStatus.Failure -> {
                            hideLoadDialog()
                            val exception = statusFlow.exception
                            // API error code 6 keeps the progress dialog visible
                            if (exception is ApiException && exception.code == 6) {
                                // In this case there is no toast and no refocus.
                                showLoadDialog()
                            } else {
                                // Every other failure, whether or not it is an ApiException, shows
                                // the same generic string instead of the exception message.
                                Toast.makeText(requireContext(),
                                    getString(R.string.sign_in_verify_error),
                                    Toast.LENGTH_SHORT).show()
                                focusEditInput()
                            }
                        }
                        is LoadStatus.Loading -> {
                            showLoadDialog()
                        }
                        is LoadStatus.Success -> {
                            hideLoadDialog()
                            setFragmentResult(VERIFY_KEY,
                                bundleOf(VERIFY_KEY to VerifyResult.SUCCESS))
                            parentFragmentManager.popBackStack()
                        }
                        else -> {}
                    }
                }
        }
    }

    override fun onCreateBackgroundView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Optional argument. It is applied only when both it and the view built by super are
        // non-null.
        val backgroundImage = arguments?.getString("background")
        return super.onCreateBackgroundView(inflater, container, savedInstanceState)?.also {
            if (backgroundImage != null)
                setBackground(this, backgroundImage, it)
        }
    }

    override fun onProvideTheme(): Int = R.style.AppTheme_GuidedStep_SignIn

    fun showLoadDialog() {
        logInDialog.show()
    }

    /**
     * Uses hide rather than dismiss so the same dialog can be shown again on the next attempt.
     */
    fun hideLoadDialog() {
        logInDialog.hide()
    }

    override fun onDestroy() {
        // If the dialog was never used, this first access creates it just to dismiss it.
        logInDialog.dismiss()
        super.onDestroy()
    }

    companion object {
        /**
         * Ids that onGuidedActionClicked uses to tell the code action from the back action.
         */
        private const val ACTION_LOG_IN = 0L
        private const val ACTION_BACK = 1L

        const val VERIFY_KEY = "verify_key"
        const val VERIFY_TYPE = "verify_type"

        enum class VerifyType {
            KINO, CHANNEL
        }

        /**
         * Only SUCCESS is sent from this step.
         */
        enum class VerifyResult {
            SUCCESS, FAIL
        }
    }
}
