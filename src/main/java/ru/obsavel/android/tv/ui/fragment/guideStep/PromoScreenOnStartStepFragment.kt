/*
 * A Leanback guided step that offers enabled and disabled options for the promo screen on start.
 * It marks the stored choice with the "selected" text, saves the option the user clicks as a
 * boolean under "show_promo", and then returns to the previous screen.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.os.Bundle
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.tv.R

@AndroidEntryPoint
class PromoScreenOnStartStepFragment : Hilt_PromoScreenOnStartStepFragment() {

    override fun onCreateActions(
        actions: MutableList<GuidedAction>,
        savedInstanceState: Bundle?
    ) {
        // Both descriptions come from the same isShowPromoScreenEnable() call, so exactly one of
        // the two actions shows the selected text and the other shows an empty description.
        actions.add(
            GuidedAction.Builder(activity)
                .id(PROMO_SCREEN_YES_ACTION.toLong())
                .focusable(true)
                .title(R.string.settings_enabled)
                .description(if (SettingsRepository.instance.isShowPromoScreenEnable()) getString(R.string.settings_selected) else "")
                .build()
        )
        actions.add(
            GuidedAction.Builder(activity)
                .id(PROMO_SCREEN_NO_ACTION.toLong())
                .focusable(true)
                .title(R.string.settings_disabled)
                .description(if (SettingsRepository.instance.isShowPromoScreenEnable()) "" else getString(R.string.settings_selected))
                .build()
        )
    }

    /**
     * The guidance shows only a title and a description; the breadcrumb and icon are null.
     */
    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance =
        GuidanceStylist.Guidance(
            getString(R.string.promo_screen_on_start),
            getString(R.string.promo_screen_on_start_description),
            null, null
        )

    /**
     * The Long id is narrowed to Int to match the companion constants. Any other id writes
     * nothing, but the screen still closes.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id.toInt()) {
            PROMO_SCREEN_YES_ACTION ->
                SettingsRepository.instance.putBoolean("show_promo", true)
            PROMO_SCREEN_NO_ACTION ->
                SettingsRepository.instance.putBoolean("show_promo", false)
        }
        // The step closes by popping the parent's back stack whether or not a value was written.
        parentFragmentManager.popBackStack()
    }

    override fun onProvideTheme() = R.style.AppTheme_GuidedStep_SignOut

    /**
     * These are the ids of the two actions. They are stored as Long on each action and compared as
     * Int when clicked.
     */
    companion object {
        const val PROMO_SCREEN_YES_ACTION = 1
        const val PROMO_SCREEN_NO_ACTION = 2
    }
}
