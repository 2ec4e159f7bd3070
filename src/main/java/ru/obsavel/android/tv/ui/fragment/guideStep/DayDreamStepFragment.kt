/*
 * Shows a two-choice screen for turning day dream on or off and marks the current setting as
 * selected. onCreateActions reads the setting once to build both actions. onGuidedActionClicked
 * stores the choice under the "day_dream" key, sends the matching UserEvent to the host activity
 * and then pops this step off the back stack. The next time the screen opens, the list is rebuilt
 * from the stored value.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.os.Bundle
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.daydream.UserEvent
import ru.obsavel.android.tv.util.sendUserEvent

@AndroidEntryPoint
class DayDreamStepFragment : Hilt_DayDreamStepFragment() {

    /**
     * The "selected" marker is worked out only here, when the list is built. After a click the
     * step is popped rather than refreshed, so the marker never has to change while the screen is
     * visible.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        val context = activity

        // Exactly one of the two actions shows the "selected" text, because they test the same
        // flag with opposite conditions. The other action gets an empty description.
        actions.add(
                GuidedAction.Builder(context)
                        .id(DAY_DREAM_YES_ACTION.toLong())
                        .focusable(true)
                        .title(R.string.settings_enabled)
                        .description(
                                if (SettingsRepository.getInstance().isDayDreamEnable()) {
                                    getString(R.string.settings_selected)
                                } else {
                                    ""
                                }
                        )
                        .build()
        )

        actions.add(
                GuidedAction.Builder(context)
                        .id(DAY_DREAM_NO_ACTION.toLong())
                        .focusable(true)
                        .title(R.string.settings_disabled)
                        .description(
                                if (!SettingsRepository.getInstance().isDayDreamEnable()) {
                                    getString(R.string.settings_selected)
                                } else {
                                    ""
                                }
                        )
                        .build()
        )
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title = getString(R.string.day_dream)
        val description = getString(R.string.day_dream_description)

        return GuidanceStylist.Guidance(title, description, null, null)
    }

    /**
     * The Int constants were stored as Long ids and are narrowed back here. Any other id falls
     * through both branches but still pops the step.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id.toInt()) {
            DAY_DREAM_YES_ACTION -> {
                // Enabling stores the flag before sending the event. Disabling, below, sends the
                // event before storing, so the order differs between the two branches.
                SettingsRepository.getInstance().putBoolean("day_dream", true)
                requireActivity().sendUserEvent(UserEvent.EnableDayDream)
            }
            DAY_DREAM_NO_ACTION -> {
                requireActivity().sendUserEvent(UserEvent.DisableDayDream)
                SettingsRepository.getInstance().putBoolean("day_dream", false)
            }
        }
        parentFragmentManager.popBackStack()
    }

    override fun onProvideTheme(): Int {
        return R.style.AppTheme_GuidedStep_SignOut
    }

    companion object {
        const val DAY_DREAM_YES_ACTION = 1
        const val DAY_DREAM_NO_ACTION = 2
    }
}
