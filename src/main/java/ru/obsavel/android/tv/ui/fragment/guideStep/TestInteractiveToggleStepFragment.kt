/*
 * Offers an enabled/disabled pair for the test-interactive setting, reading the current value from
 * the SettingsRepository singleton to mark the selected option. A click writes the matching
 * boolean under the "test_interactive_enabled" key and then pops this step off the back stack.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.os.Bundle

import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction

import dagger.hilt.android.AndroidEntryPoint

import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.tv.R

@AndroidEntryPoint
class TestInteractiveToggleStepFragment : Hilt_TestInteractiveToggleStepFragment() {
    override var focus: Boolean = false

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Read once so both descriptions come from the same value; instance!! throws if the
        // repository singleton has not been set up before this step opens.
        val isEnabled = SettingsRepository.instance!!.isTestInteractiveEnabled

        actions.add(
            GuidedAction.Builder(activity)
                .id(TEST_INTERACTIVE_YES_ACTION.toLong())
                .focusable(true)
                .title(R.string.settings_enabled)
                .description(if (isEnabled) getString(R.string.settings_selected) else "")
                .build()
        )
        actions.add(
            GuidedAction.Builder(activity)
                .id(TEST_INTERACTIVE_NO_ACTION.toLong())
                .focusable(true)
                .title(R.string.settings_disabled)
                .description(if (!isEnabled) getString(R.string.settings_selected) else "")
                .build()
        )
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            getString(R.string.settings_test_interactive_title),
            null,
            null,
            null
        )
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // Any other id writes nothing but still pops the step.
        when (action.id.toInt()) {
            // The key string is written directly here, so it must match the key behind
            // isTestInteractiveEnabled for the marker to show the saved choice the next time this
            // step opens.
            TEST_INTERACTIVE_YES_ACTION -> SettingsRepository.instance!!
                .putBoolean("test_interactive_enabled", true)

            TEST_INTERACTIVE_NO_ACTION -> SettingsRepository.instance!!
                .putBoolean("test_interactive_enabled", false)
        }
        parentFragmentManager.popBackStack()
    }

    override fun onProvideTheme(): Int = R.style.AppTheme_GuidedStep_SignOut

    companion object {
        const val TEST_INTERACTIVE_YES_ACTION = 1
        const val TEST_INTERACTIVE_NO_ACTION = 2
    }
}
