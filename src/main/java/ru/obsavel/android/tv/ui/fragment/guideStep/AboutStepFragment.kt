/*
 * Builds an About screen with five guided actions: two terms-of-use entries, a privacy entry, a
 * support entry and a version entry. Clicking a legal entry loads the terms content through
 * kinoTvApi and opens the matching HTML in a dialog. Repeated clicks on the version entry switch
 * developer mode in settingsRepository, and turning it on first goes through a PIN dialog. The
 * constant ids also serve as agreement types for resolveHtml and, for the version entry, as its
 * index in the action list, so actions must keep being added in id order.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.os.Bundle
import android.widget.Toast
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.lifecycle.coroutineScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.obsavel.android.config.AppConfig
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.dao.model.kino.TosContent
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.ui.dialog.DialogBuilder
import ru.obsavel.android.util.AndroidUtils

@AndroidEntryPoint
class AboutStepFragment : Hilt_AboutStepFragment() {

    /**
     * Each value is used as a GuidedAction id and matched back in onGuidedActionClicked; the three
     * legal ids are also the agreementType keys that resolveHtml understands.
     */
    companion object {
        const val AGREEMENT_ACTION_CHANNELONE = 0
        const val AGREEMENT_ACTION_OBSAVEL = 1
        const val PRIVACY_ACTION_OBSAVEL = 2
        const val SUPPORT_ACTION = 3
        /**
         * Equals the version action's position in the list, which changeDevMode relies on when it
         * indexes actions directly.
         */
        const val VERSION_ACTION = 4
    }

    /**
     * Taps counted in the current developer-mode window; reset to zero when the window expires or
     * after a switch.
     */
    private var devActivateClicks = 0
    /**
     * Start time in milliseconds of the current tap window; it is set only when a window begins,
     * so the 3 second limit runs from the first tap of a series, not from the previous tap.
     */
    private var devActivateClickTime = 0L
    
    @Inject
    lateinit var appConfig: AppConfig

    @Inject
    lateinit var settingsRepository: SettingsRepository

    @Inject
    lateinit var kinoTvApi: KinoTvApi

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        var action = GuidedAction.Builder(activity)
            .id(AGREEMENT_ACTION_CHANNELONE.toLong())
            .focusable(true)
            .description(R.string.about_dialog_label_1tv)
            .title(R.string.about_dialog_agreement_title)
            .build()

        actions.add(action)

        action = GuidedAction.Builder(activity)
            .id(AGREEMENT_ACTION_OBSAVEL.toLong())
            .focusable(true)
            .description(R.string.about_dialog_label_obsavel)
            .title(R.string.about_dialog_agreement_title)
            .build()

        actions.add(action)

        action = GuidedAction.Builder(activity)
            .id(PRIVACY_ACTION_OBSAVEL.toLong())
            .focusable(true)
            .description(R.string.about_dialog_label_obsavel)
            .title(R.string.about_dialog_privacy_title)
            .build()

        actions.add(action)

        action = GuidedAction.Builder(activity)
            .id(SUPPORT_ACTION.toLong())
            .focusable(true)
            .description(R.string.about_dialog_support_label)
            .title(R.string.about_dialog_support_title)
            .build()

        actions.add(action)

        action = GuidedAction.Builder(activity)
            .id(VERSION_ACTION.toLong())
            .focusable(true)
            .title(R.string.about_dialog_version_title)
            .description(
                AndroidUtils.getAppVersionName(requireActivity()) + if (settingsRepository.isDevMode) " (Dev) " + settingsRepository.config.countryCode
                else " (${appConfig.flavorName})"
            )
            .build()
        actions.add(action)
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            getString(R.string.settings_about),
            getString(R.string.settings_about_description),
            null,
            null
        )
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id.toInt()) {
            AGREEMENT_ACTION_CHANNELONE -> {
                Analytics.sendEvent(AnalyticsState.Authorization.ClickOnTermsOfUse)
                showLegalDialog(AGREEMENT_ACTION_CHANNELONE)
            }
            AGREEMENT_ACTION_OBSAVEL -> {
                Analytics.sendEvent(AnalyticsState.Authorization.ClickOnTermsOfUse)
                showLegalDialog(AGREEMENT_ACTION_OBSAVEL)
            }
            PRIVACY_ACTION_OBSAVEL -> {
                showLegalDialog(PRIVACY_ACTION_OBSAVEL)
            }
            VERSION_ACTION -> {
                // More than nine taps without a pause over 3 seconds toggle developer mode
                if (System.currentTimeMillis() - devActivateClickTime > 3000) {
                    devActivateClicks = 0
                    devActivateClickTime = System.currentTimeMillis()
                }
                devActivateClicks++
                if (devActivateClicks > 9) {
                    devActivateClicks = 0
                    // Turning the mode off happens at once, while turning it on waits for the PIN
                    // dialog to call back.
                    if (settingsRepository.isDevMode) {
                        changeDevMode(false)
                    }
                    else {
                        DialogBuilder.showDevModePinDialog(activity, { changeDevMode(true) }, true)
                    }
                }
            }
        }
    }

    override fun onProvideTheme(): Int {
        return R.style.AppTheme_GuidedStep_SignOut
    }

    private fun changeDevMode(enable: Boolean) {
        settingsRepository.putBoolean("dev_mode", enable)
        Toast.makeText(activity, "Developer mode ${if (enable) "ON" else "OFF"}", Toast.LENGTH_SHORT).show()
        // The new description carries only the version and an optional " (Dev)", without the
        // country code or flavor that onCreateActions adds; notifyActionChanged then redraws that
        // row.
        actions[VERSION_ACTION].description =
            AndroidUtils.getAppVersionName(requireActivity()) + if (settingsRepository.isDevMode) " (Dev)" else ""
        notifyActionChanged(VERSION_ACTION)
    }

    /**
     * Unknown ids give null, which showLegalDialog treats like blank text, so no dialog is shown.
     */
    private fun resolveHtml(content: TosContent, agreementType: Int): String? = when (agreementType) {
        AGREEMENT_ACTION_CHANNELONE -> content.tosChannelone
        AGREEMENT_ACTION_OBSAVEL -> content.tos
        PRIVACY_ACTION_OBSAVEL -> content.privacy
        else -> null
    }

    fun showLegalDialog(agreementType: Int) {
        // Runs on the fragment's lifecycle scope, so the load is cancelled when the fragment is
        // destroyed; only success is handled, so a failed load shows nothing.
        lifecycle.coroutineScope.launch {
            kinoTvApi.loadTos().onSuccess { text ->
                val htmlText = resolveHtml(text, agreementType)
                if (!htmlText.isNullOrBlank()) {
                    when (agreementType) {
                        AGREEMENT_ACTION_CHANNELONE,
                        AGREEMENT_ACTION_OBSAVEL -> DialogBuilder.showLegalDialog(
                            requireActivity(),
                            htmlText,
                            true
                        )
                        // The privacy text gets an explicit title resource, while the two
                        // agreements pass no title argument.
                        PRIVACY_ACTION_OBSAVEL -> DialogBuilder.showLegalDialog(
                            requireActivity(),
                            htmlText,
                            true,
                            R.string.about_dialog_privacy_title
                        )
                    }
                }
            }
        }
    }
}
