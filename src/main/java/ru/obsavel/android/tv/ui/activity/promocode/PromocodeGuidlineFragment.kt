/*
 * Builds the promo code step as two guided actions: an editable text field and an accept button,
 * under a title and description shown as guidance. Clicking accept reads and trims the typed text.
 * If anything is left, it puts the phone step on the parent fragment manager, with the code in
 * that step's arguments.
 */
package ru.obsavel.android.tv.ui.activity.promocode

import android.os.Bundle
import android.text.InputType
import androidx.core.os.bundleOf
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.fragment.guideStep.PromocodeEnterPhoneFragment

/**
 * The first step of PromocodeActivity: the promo code is typed into the edit action, and accepting
 * it opens the phone step, which applies the code once the phone is confirmed.
 */
@AndroidEntryPoint
class PromocodeGuidlineFragment : Hilt_PromocodeGuidlineFragment() {

    @Inject
    lateinit var settingsRepository: SettingsRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var kinoTvApi: KinoTvApi

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            getString(R.string.promocode_title),
            getString(R.string.promocode_description),
            null,
            null
        )
    }

    /**
     * The ids are the companion constants; onGuidedActionClicked and findActionById rely on them
     * to tell the field from the button.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        actions.add(
            GuidedAction.Builder(requireContext())
                .id(CODE_ACTION)
                .title("")
                .description(R.string.promocode_input_label)
                .editable(true)
                .editInputType(InputType.TYPE_CLASS_TEXT)
                .build()
        )
        actions.add(
            GuidedAction.Builder(requireContext())
                .id(ACCEPT_ACTION)
                .title(R.string.promocode_accept)
                .build()
        )
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // Clicks on the text field itself are ignored; only the accept button goes on.
        if (action.id != ACCEPT_ACTION) return
        // The edited text is kept in the edit action's title; an empty code opens nothing.
        val code = findActionById(CODE_ACTION)?.title?.toString()?.trim().orEmpty()
        // For example "  AB12 " becomes "AB12" and goes on; a code of only spaces trims to empty
        // and stops here, as does a missing field.
        if (code.isEmpty()) return

        val phoneStep = PromocodeEnterPhoneFragment()
        // The code travels to the phone step as an argument under that step's own key.
        phoneStep.arguments = bundleOf(phoneStep.PROMOCODE_ARGUMENT to code)
        // Placed in the same content container as this step, so the phone step is shown over it.
        add(parentFragmentManager, phoneStep, android.R.id.content)
    }

    companion object {
        private const val CODE_ACTION = 0L
        private const val ACCEPT_ACTION = 1L
    }
}
