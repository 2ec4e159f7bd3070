/*
 * Shows a leanback guided step where the user types a phone number and confirms it, then passes
 * the resulting number to a subclass through onPhoneEntered. Both the input action and the accept
 * action lead to acceptPhone. It checks the length, adds a plus sign, and then either submits a
 * parsed number or asks the user to confirm an unparsed one. isPhoneSubmitInProgress,
 * lockPhoneSubmit and allowPhoneResubmit stop a second submission from starting while one is
 * pending, and onResume clears that lock.
 */
package ru.obsavel.android.tv.ui.fragment.enterPhone

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.allViews
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionEditText
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.fragment.guideStep.SubscribeStepFragmentKt.setBackground
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.ui.dialog.DialogBuilder
import ru.obsavel.android.util.PhoneUtils

@StabilityInferred(parameters = 0)
@AndroidEntryPoint
abstract class EnterPhoneFragment : Hilt_EnterPhoneFragment() {
    @Inject
    lateinit var ktorKinoTvClient: KinoTvApi

    @Inject
    lateinit var settingsRepository: SettingsRepository

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Checked before every onPhoneEntered call, so a double press does not start two requests.
     */
    var isPhoneSubmitInProgress = false
    /**
     * Read from the host activity's intent on first use; a missing extra becomes an empty string
     * rather than null.
     */
    val background by lazy {
        requireActivity().intent.getStringExtra("background").orEmpty()
    }

    /**
     * Holds the last number accepted by acceptPhone: the parsed number when parsing succeeds,
     * otherwise the plus-prefixed raw input once the user confirms it.
     */
    var msisdn = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.sendEvent(AnalyticsState.Authorization.Enter)
    }

    override fun onCreateActions(actions: MutableList<GuidedAction?>, savedInstanceState: Bundle?) {
        // If no number is stored, the field is prefilled with a country-code prefix from config,
        // using "ru" when the config has none.
        val currentNumber =
            userRepository.userDataStorage.currentNumber
                ?: PhoneUtils.countryCode(settingsRepository.config.countryCode ?: "ru")

        // Id 0 is the editable number field; onGuidedActionClicked reads it at position 0 and
        // onGuidedActionFocused looks up its view at position 0, so it must stay first.
        actions.add(
            GuidedAction.Builder(getActivity())
                .id(0)
                .focusable(true)
                .description(R.string.signin_dialog_phone_input_label)
                .editInputType(InputType.TYPE_CLASS_NUMBER)
                .editable(true)
                .title(currentNumber)
                .build()
        )

        val acceptActionBuilder: GuidedAction.Builder = GuidedAction.Builder(getActivity())
        // Id 6 is the accept button; lockPhoneSubmit and allowPhoneResubmit switch its
        // focusability by this id.
        actions.add(
            acceptActionBuilder.id(6)
                .focusable(true)
                .description(getString(R.string.number_accept_description))
                .editable(false)
                .title(getString(R.string.accept))
                .build()
        )
    }

    override fun onCreateBackgroundView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val background: View? = inflater.inflate(
            androidx.leanback.R.layout.lb_guidedstep_background,
            container,
            false
        )?.apply {
            setBackground(this@EnterPhoneFragment, this@EnterPhoneFragment.background, this)
        }
        return background
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            guidanceTitle,
            guidanceDescription,
            null,
            null
        )
    }

    open val guidanceTitle: String
        get() = getString(R.string.purchase_first_title)

    open val guidanceDescription: String
        get() {
            return getString(R.string.purchase_first_label)
        }

    override fun onProvideTheme(): Int {
        return R.style.AppTheme_GuidedStep_SignIn
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id) {
            0L, 6L -> {
                if (!isPhoneSubmitInProgress)
                    // Reads the field's current text from label1 of the first action, so pressing
                    // accept submits whatever is shown there.
                    actions[0].label1?.toString()?.let { acceptPhone(it) }
            }

            1L -> {
                requireActivity().finishAfterTransition()
            }
        }
    }

    fun lockPhoneSubmit() {
        isPhoneSubmitInProgress = true
        actions.firstOrNull { it.id == 6L }?.isFocusable = false
    }

    fun allowPhoneResubmit() {
        isPhoneSubmitInProgress = false
        actions.firstOrNull { it.id == 6L }?.isFocusable = true
    }

    fun acceptPhone(number: String) {
        // Inputs of five characters or fewer are rejected with a toast; for example "123456"
        // passes and becomes "+123456".
        if (number.length > 5) {
            val fullNumber = "+$number"
            selectedActionPosition = 0
            val phone = PhoneUtils.getPhone(fullNumber)
            if (phone != null) {
                msisdn = phone.number
                // msisdn is updated even while a submission is running; only the onPhoneEntered
                // call is skipped.
                if (isPhoneSubmitInProgress) {
                    return
                }
                lockPhoneSubmit()
                onPhoneEntered(phone.number)
            } else {
                // If parsing fails, the user may still confirm the raw number. The lock is checked
                // again inside the callback because a submission may have started while the dialog
                // was open.
                DialogBuilder.showConfirmPhoneDialog(requireContext(), fullNumber, {
                    msisdn = fullNumber
                    if (!isPhoneSubmitInProgress) {
                        lockPhoneSubmit()
                        onPhoneEntered(fullNumber)
                    }
                }, ::focusEditInput, true)
            }

        } else {
            Toast.makeText(requireContext(), R.string.phone_number_wrong, Toast.LENGTH_SHORT)
                .show()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onGuidedActionEdited(action: GuidedAction) {
        when (action.id) {
            0L -> {
                userRepository.currentNumber = action.label1?.toString()
            }

            else -> {}
        }
    }

    override fun onGuidedActionEditedAndProceed(action: GuidedAction): Long {
        when (action.id) {
            0L -> {
                userRepository.currentNumber = action.label1?.toString()
                // Returning ACTION_ID_CURRENT keeps focus on the number field instead of moving to
                // the next action.
                return GuidedAction.ACTION_ID_CURRENT
            }

            else -> {}
        }
        super.onGuidedActionEditedAndProceed(action)
        return GuidedAction.ACTION_ID_NEXT
    }

    override fun onGuidedActionFocused(action: GuidedAction) {
        // When any action gets focus, the cursor moves to the end of the number field's text, so
        // typing appends rather than inserting at the start.
        getActionItemView(0)?.let { view ->
            val editText = view.allViews.firstOrNull { it is GuidedActionEditText } ?: return
            (editText as GuidedActionEditText).run {
                setSelection(length())
            }
        }
    }

    /**
     * Called at most once per lock; the implementation is expected to show the next step, and the
     * lock is released in onResume, or by the implementation when the request fails.
     */
    abstract fun onPhoneEntered(msisdn: String)

    override fun onResume() {
        super.onResume()
        // Re-enables submission whenever this step resumes, for example after returning from a
        // later step.
        allowPhoneResubmit()
    }

}
