/*
 * Switches the app between the stage and the regular channel-one API. The two actions mark
 * whichever matches the repository's useStageApi flag. A click writes the flag under the
 * "stage_api" key, pushes the matching base URL from the injected AppConfig endpoints into the App
 * instance, then pops the step.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.os.Bundle

import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import ru.obsavel.android.config.AppConfig
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.tv.App
import ru.obsavel.android.tv.R

@AndroidEntryPoint
class UseStageApiFragment: Hilt_UseStageApiFragment() {
    @Inject
    lateinit var appConfig: AppConfig
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {

        actions.add(
            GuidedAction.Builder(activity)
                .id(API_ENABLED)
                .focusable(true)
                .title(R.string.settings_enabled)
                .description(
                    if (SettingsRepository.instance!!.useStageApi) {
                        getString(R.string.settings_selected)
                    } else {
                        ""
                    }
                )
                .build()
        )
        actions.add(
            GuidedAction.Builder(activity)
                .id(API_DISABLED)
                .focusable(true)
                .title(R.string.settings_disabled)
                .description(
                    if (!SettingsRepository.instance!!.useStageApi) {
                        getString(R.string.settings_selected)
                    } else {
                        ""
                    }
                )
                .build()
        )
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            getString(R.string.dev_mode_use_stage_api),
            null,
            null,
            null
        )
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // Unmatched ids skip the write. In every case the base URL below is then chosen by reading
        // useStageApi back rather than from the clicked id, so App receives the URL matching what
        // useStageApi reports after the write. For example, Enabled stores true and sends
        // channelOneStageBaseUrl.
        when (action.id) {
            API_ENABLED -> SettingsRepository.instance!!.putBoolean("stage_api", true)
            API_DISABLED -> SettingsRepository.instance!!.putBoolean("stage_api", false)
        }
        (requireActivity().applicationContext as App).setChanelOneBaseUrl(
            if (SettingsRepository.instance!!.useStageApi) appConfig.endpoints.channelOneStageBaseUrl else appConfig.endpoints.channelOneBaseUrl
        )

        parentFragmentManager.popBackStack()
    }

    override fun onProvideTheme(): Int = R.style.AppTheme_GuidedStep_SignOut
    companion object {
        const val API_ENABLED = 1L
        const val API_DISABLED = 2L
    }

}
