/*
 * Shows the choice between the GMT and GMT4 Orbit streams, backed by the boolean
 * getOrbit4Stream/setOrbit4Stream. Unlike the other toggle steps, this one is a plain
 * GuidedStepSupportFragment with no Hilt entry point. A click stores the stream, records that the
 * user made the choice and then replaces the whole screen with a new SettingsActivity.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.content.Intent
import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.activity.SettingsActivity

/**
 * Orbit stream choice; the stored stream, GMT or GMT4, is shown as selected.
 */
class OrbitSelectStepFragment : GuidedStepSupportFragment() {

    /**
     * The two descriptions test the same flag in opposite ways. When it is false, GMT is marked as
     * selected, and when it is true, GMT4 is marked.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        val context = activity

        actions.add(
                GuidedAction.Builder(context)
                        .id(GMT_ACTION.toLong())
                        .focusable(true)
                        .title(R.string.orbit_gmt)
                        .description(if (SettingsRepository.getInstance().getOrbit4Stream()) "" else getString(R.string.settings_selected))
                        .build()
        )

        actions.add(
                GuidedAction.Builder(context)
                        .id(GMT4_ACTION.toLong())
                        .focusable(true)
                        .title(R.string.orbit_gmt4)
                        .description(if (SettingsRepository.getInstance().getOrbit4Stream()) getString(R.string.settings_selected) else "")
                        .build()
        )
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title = getString(R.string.orbit_settings)
        val description = getString(
                R.string.orbit_settings_description
        )

        return GuidanceStylist.Guidance(title, description, null, null)
    }

    /**
     * The ids are narrowed from Long to Int to match the constants. An unknown id skips the stream
     * change, but still falls through to the steps below.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id.toInt()) {
            GMT_ACTION -> {
                SettingsRepository.getInstance()
                        .setOrbit4Stream(false)
            }
            GMT4_ACTION -> {
                SettingsRepository.getInstance()
                    .setOrbit4Stream(true)
            }
        }

        // setOrbitByUser(true) runs for every click, including an unknown id.
        SettingsRepository.getInstance().setOrbitByUser(true)
        // Starting a fresh SettingsActivity and finishing the current one reopens settings in
        // place of a back-stack pop.
        startActivity(Intent(requireContext(), SettingsActivity::class.java), null)
        requireActivity().finish()
    }

    override fun onProvideTheme(): Int {
        return R.style.AppTheme_GuidedStep_SignOut
    }

    companion object {
        const val GMT_ACTION = 1
        const val GMT4_ACTION = 2
    }
}
