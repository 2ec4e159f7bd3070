/*
 * Shows the on/off choice for interactive mode, which depends on whether a WebView is available.
 * When a WebView is available, both actions can take focus, the stored choice is marked as
 * selected and the guidance shows the current state. When it is not, neither action can take
 * focus, neither is marked and the guidance shows the "unavailable" string. A click stores the
 * choice under "interactive_enabled" and pops the step.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.os.Bundle
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.util.isWebViewAvailable

@AndroidEntryPoint
class InteractiveToggleStepFragment : Hilt_InteractiveToggleStepFragment() {

    /**
     * Overrides the inherited focus flag and sets it to false.
     */
    override var focus = false

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        val context = activity
        // WebView availability is checked once here for both actions. onCreateGuidance checks it
        // again separately.
        val isWebViewAvailable = isWebViewAvailable(requireContext())
        val enabled = SettingsRepository.getInstance().isInteractiveEnabled()

        actions.add(
                GuidedAction.Builder(context)
                        .id(INTERACTIVE_YES_ACTION.toLong())
                        .focusable(isWebViewAvailable)
                        .title(R.string.settings_enabled)
                        .description(
                                if (enabled && isWebViewAvailable) {
                                    getString(R.string.settings_selected)
                                } else {
                                    ""
                                }
                        )
                        .build()
        )

        actions.add(
                GuidedAction.Builder(context)
                        .id(INTERACTIVE_NO_ACTION.toLong())
                        .focusable(isWebViewAvailable)
                        .title(R.string.settings_disabled)
                        .description(
                                if (!enabled && isWebViewAvailable) {
                                    getString(R.string.settings_selected)
                                } else {
                                    ""
                                }
                        )
                        .build()
        )
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title = getString(R.string.settings_interactive_title)
        val description =
                if (isWebViewAvailable(requireContext())) {
                    getString(
                            if (SettingsRepository.getInstance().isInteractiveEnabled()) {
                                R.string.settings_enabled
                            } else {
                                R.string.settings_disabled
                            }
                    )
                } else {
                    getString(R.string.settings_unavailable)
                }

        return GuidanceStylist.Guidance(title, description, null, null)
    }

    /**
     * The click handler does not check WebView availability. It writes the flag for either id and
     * then always pops the step.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id.toInt()) {
            INTERACTIVE_YES_ACTION -> {
                SettingsRepository.getInstance()
                        .putBoolean("interactive_enabled", true)
            }
            INTERACTIVE_NO_ACTION -> {
                SettingsRepository.getInstance()
                        .putBoolean("interactive_enabled", false)
            }
        }
        parentFragmentManager.popBackStack()
    }

    override fun onProvideTheme(): Int {
        return R.style.AppTheme_GuidedStep_SignOut
    }

    companion object {
        const val INTERACTIVE_YES_ACTION = 1
        const val INTERACTIVE_NO_ACTION = 2
    }
}
