/*
 * Shows the developer-mode menu, which lists the current API URL, the stage-API and
 * test-interactive states, and an exit action. Each of the first three actions opens its own
 * guided sub-step on top of android.R.id.content. onCreateActions builds the list once per
 * fragment instance, but the view can be created again when a sub-step is popped. For that reason
 * onViewCreated rewrites the three descriptions from the current settings. Exiting clears the
 * developer flags, points the App back at the non-stage endpoints and finishes the activity.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.os.Bundle
import android.view.View
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.obsavel.android.config.AppConfig
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.tv.App
import ru.obsavel.android.tv.R
import ru.obsavel.android.ui.dialog.DialogBuilder

@AndroidEntryPoint
class DeveloperModeStepFragment : Hilt_DeveloperModeStepFragment() {

    @Inject
    lateinit var appConfig: AppConfig

    /**
     * Picks the stage or the regular base URL, depending on isDevServer. The result is used both
     * when building the SET_API action and when refreshing it in onViewCreated.
     */
    fun currentKinoApiUrl(): String {
        val endpoints = appConfig.endpoints
        return if (SettingsRepository.getInstance().isDevServer()) {
            endpoints.kinoStageBaseUrl
        } else {
            endpoints.kinoBaseUrl
        }
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        val context = activity

        actions.add(
                GuidedAction.Builder(context)
                        .id(SET_API)
                        .focusable(true)
                        .title(R.string.dev_mode_set_api)
                        .description(currentKinoApiUrl())
                        .build()
        )

        // description gets a string resource id here, chosen by getUseStageApi, and not a resolved
        // string. onViewCreated resolves the same choice with getString when it refreshes the
        // text.
        actions.add(
                GuidedAction.Builder(context)
                        .id(USE_STAGE_API)
                        .focusable(true)
                        .title(R.string.dev_mode_use_stage_api)
                        .description(
                                if (SettingsRepository.getInstance().getUseStageApi()) {
                                    R.string.settings_enabled
                                } else {
                                    R.string.settings_disabled
                                }
                        )
                        .build()
        )

        actions.add(
                GuidedAction.Builder(context)
                        .id(TEST_INTERACTIVE)
                        .focusable(true)
                        .title(R.string.settings_test_interactive_title)
                        .description(
                                if (SettingsRepository.getInstance().isTestInteractiveEnabled()) {
                                    R.string.settings_enabled
                                } else {
                                    R.string.settings_disabled
                                }
                        )
                        .build()
        )

        // The exit action has no description, so onViewCreated leaves it untouched.
        actions.add(
                GuidedAction.Builder(context)
                        .id(EXIT_DEV_MODE)
                        .focusable(true)
                        .title(getString(R.string.dev_mode_exit))
                        .build()
        )
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title = getString(R.string.settings_dev_mode)

        return GuidanceStylist.Guidance(title, null, null, null)
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // The ids are Long constants, so they are compared without conversion. An unknown id does
        // nothing, and unlike the toggle steps this screen is never popped from here.
        when (action.id) {
            SET_API -> GuidedStepSupportFragment.add(parentFragmentManager, SelectApiFragment(), android.R.id.content)
            USE_STAGE_API -> GuidedStepSupportFragment.add(parentFragmentManager, UseStageApiFragment(), android.R.id.content)

            TEST_INTERACTIVE -> GuidedStepSupportFragment.add(
                    parentFragmentManager,
                    TestInteractiveToggleStepFragment(),
                    android.R.id.content
            )

            // Only the callback passed to showAlert changes any state. Just showing the dialog
            // writes nothing.
            EXIT_DEV_MODE -> DialogBuilder.showAlert(
                    requireContext(),
                    getString(R.string.dev_mode_exit),
                    null,
                    true,
                    getString(R.string.ok),
                    {
                        // "dev_mode", "dev_server" and "stage_api" are all reset to false before
                        // the URLs are changed. Because "dev_server" is cleared, currentKinoApiUrl
                        // would afterwards choose kinoBaseUrl as well.
                        SettingsRepository.getInstance().putBoolean(
                                "dev_mode",
                                false
                        )
                        SettingsRepository.getInstance().putBoolean(
                                "dev_server",
                                false
                        )
                        SettingsRepository.getInstance().putBoolean(
                            "stage_api",
                            false
                        )
                        // Both URLs come from the regular endpoints rather than the stage ones.
                        // The application context is cast to App to set them.
                        val endpoints = appConfig.endpoints
                        (requireActivity().applicationContext as App).setChanelOneBaseUrl(endpoints.channelOneBaseUrl)
                        (requireActivity().applicationContext as App).setKinoTvBaseUrl(endpoints.kinoBaseUrl)
                        // The whole host activity is finished, not just this step.
                        requireActivity().finish()
                    },
                    false
            )
        }
    }

    /**
     * Each lookup is by id, and a missing action is skipped through the safe call. The
     * descriptions are refreshed from SettingsRepository, so changes made in SelectApiFragment,
     * UseStageApiFragment or TestInteractiveToggleStepFragment appear when this view is shown
     * again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        actions.find {
            it.id == SET_API
        }?.description = currentKinoApiUrl()
        actions.find {
            it.id == USE_STAGE_API
        }?.description = getString(
                when (SettingsRepository.getInstance().getUseStageApi()) {
                    true -> R.string.settings_enabled
                    false -> R.string.settings_disabled
                }
        )
        actions.find { it.id == TEST_INTERACTIVE }
            ?.description = getString(
                        if (SettingsRepository.getInstance().isTestInteractiveEnabled()) {
                            R.string.settings_enabled
                        } else {
                            R.string.settings_disabled
                        }
                )
    }

    override fun onProvideTheme(): Int {
        return R.style.AppTheme_GuidedStep_SignOut
    }

    companion object {
        const val SET_API = 1L
        const val USE_STAGE_API = 2L
        const val TEST_INTERACTIVE = 3L
        const val EXIT_DEV_MODE = 4L
    }
}
