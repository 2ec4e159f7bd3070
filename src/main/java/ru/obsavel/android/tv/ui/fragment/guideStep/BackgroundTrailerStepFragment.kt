/*
 * Lets the user switch trailer playback as a movie background on or off through two guided
 * actions. The current value in movieBackgroundSettings is read once, when the actions are built,
 * and marks the matching entry with the "selected" label. A click writes the new value and closes
 * the step.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.os.Bundle
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.loader.MovieBackgroundSettings

@AndroidEntryPoint
class BackgroundTrailerStepFragment : Hilt_BackgroundTrailerStepFragment() {

    companion object {
        const val TRAILER_YES_ACTION = 1
        const val TRAILER_NO_ACTION = 2
    }

    @Inject
    lateinit var movieBackgroundSettings: MovieBackgroundSettings

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        var action = GuidedAction.Builder(activity)
            .id(TRAILER_YES_ACTION.toLong())
            .focusable(true)
            .title(R.string.settings_enabled)
            .description(if (movieBackgroundSettings.isTrailerBackgroundEnable) getString(R.string.settings_selected) else "")
            .build()

        actions.add(action)

        action = GuidedAction.Builder(activity)
            .id(TRAILER_NO_ACTION.toLong())
            .focusable(true)
            .title(R.string.settings_disabled)
            .description(if (!movieBackgroundSettings.isTrailerBackgroundEnable) getString(R.string.settings_selected) else "")
            .build()

        actions.add(action)
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            getString(R.string.background_trailer),
            getString(R.string.background_trailer_description),
            null,
            null
        )
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id.toInt()) {
            TRAILER_YES_ACTION -> movieBackgroundSettings.isTrailerBackgroundEnable = true
            TRAILER_NO_ACTION -> movieBackgroundSettings.isTrailerBackgroundEnable = false
        }

        // Runs for every click, including an id that neither branch matches, so the step always
        // closes after a click.
        parentFragmentManager.popBackStack()
    }

    override fun onProvideTheme(): Int {
        return R.style.AppTheme_GuidedStep_SignOut
    }
}
