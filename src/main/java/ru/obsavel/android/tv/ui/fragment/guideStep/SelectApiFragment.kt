/*
 * A developer guided step for switching between the release and stage API base URLs held in the
 * injected AppConfig. Both URLs are listed, and the current one is marked from isDevServer(). A
 * click stores the choice as "dev_server". The code then reads that setting back to pick which URL
 * to pass to App.setKinoTvBaseUrl, so the write must happen before the read. Finally the step pops
 * itself.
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
class SelectApiFragment : Hilt_SelectApiFragment() {

    /**
     * Hilt injects this field when the fragment attaches, before onCreateActions reads the
     * endpoints.
     */
    @Inject
    lateinit var appConfig: AppConfig

    override fun onCreateActions(
        actions: MutableList<GuidedAction>,
        savedInstanceState: Bundle?
    ) {
        // The action titles show the raw URLs, so the user sees exactly which host each option
        // targets.
        val endpoints = appConfig.endpoints
        // The release option counts as selected whenever isDevServer() is false, so exactly one of
        // the two actions gets the selected text.
        actions.add(
            GuidedAction.Builder(activity)
                .id(RELEASE_API)
                .focusable(true)
                .title(endpoints.kinoBaseUrl)
                .description(if (SettingsRepository.instance.isDevServer()) "" else getString(R.string.settings_selected))
                .build()
        )
        actions.add(
            GuidedAction.Builder(activity)
                .id(DEBUG_API)
                .focusable(true)
                .title(endpoints.kinoStageBaseUrl)
                .description(if (SettingsRepository.instance.isDevServer()) getString(R.string.settings_selected) else "")
                .build()
        )
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance =
        GuidanceStylist.Guidance(
            getString(R.string.dev_mode_set_api),
            null, null, null
        )

    /**
     * The ids are Long constants, so they are matched without conversion. An unmatched id stores
     * nothing, but the URL is still re-applied from the existing setting.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id) {
            RELEASE_API ->
                SettingsRepository.instance.putBoolean(
                    "dev_server",
                    false
                )
            DEBUG_API ->
                SettingsRepository.instance.putBoolean("dev_server", true)
        }
        // Apply the base URL matching the stored server choice
        (requireActivity().applicationContext as App).setKinoTvBaseUrl(
            if (SettingsRepository.instance.isDevServer()) appConfig.endpoints.kinoStageBaseUrl
            else appConfig.endpoints.kinoBaseUrl
        )

        // Popping the back stack happens only after the new base URL has been applied.
        parentFragmentManager.popBackStack()
    }

    override fun onProvideTheme() = R.style.AppTheme_GuidedStep_SignOut

    companion object {
        /**
         * These are Long constants because GuidedAction ids are Long. They must stay distinct for
         * the click handler to tell the two options apart.
         */
        const val RELEASE_API = 1L
        const val DEBUG_API = 2L
    }
}
