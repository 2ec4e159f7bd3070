/*
 * Builds a leanback guided-step settings screen with one action per setting, each described by its
 * current state, and opens a sub-step or activity when an action is clicked. The state comes from
 * the injected SubtitlesInteractor and MovieBackgroundSettings and from the SettingsRepository
 * singleton. The caption size and trailer background descriptions follow their flows for the
 * fragment's lifecycle. The day dream, series order, season order and promo descriptions are read
 * again in onViewCreated. The companion's ids link building, lookup and click handling.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.lifecycle.coroutineScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.loader.MovieBackgroundSettings
import ru.obsavel.android.tv.ui.activity.OrbitSelectActivity
import ru.obsavel.android.tv.ui.activity.SubtitlesSelectActivity
import ru.obsavel.android.tv.util.isWebViewAvailable
import ru.obsavel.android.viewmodels.SubtitlesInteractor

@AndroidEntryPoint
class SettingsStepFragment : Hilt_SettingsStepFragment() {

    /**
     * Hilt injects both fields before onCreate runs, which the reads in onCreate and
     * onCreateActions depend on; reading them earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var subtitlesInteractor: SubtitlesInteractor

    @Inject
    lateinit var movieBackgroundSettings: MovieBackgroundSettings

    /**
     * Action ids shared by onCreateActions, the description lookups and onGuidedActionClicked.
     * Each value must stay unique, because actions.find returns the first match and the click
     * switch picks a single branch.
     */
    companion object {
        const val ORBIT_ACTION = 1
        const val SUBTITLES_ACTION = 2
        const val SUBTITLE_SIZE = 3
        const val MOVIE_BACKGROUND = 4
        const val DAY_DREAM = 5
        const val ORDER_SERIES = 6
        const val ORDER_SEASONS = 7
        const val SHOW_PROMO_SCREEN = 8
        const val INTERACTIVE_ACTION = 9
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // captionSize exposes value, so collecting it delivers the current size first and then
        // every change. Each emission rewrites the caption size description; if the action is not
        // in actions yet, find returns null and ?.apply skips the update.
        subtitlesInteractor.subtitleSettingRepository.captionSize.onEach { subtitlesSize ->

            (actions.find { action -> action.id == SUBTITLE_SIZE.toLong() })
                ?.apply { description = subtitlesSize.description }
        }.launchIn(lifecycle.coroutineScope)

        // Collection runs in the lifecycle scope, so it stops when the fragment is destroyed. Each
        // emission switches the trailer background description between the enabled and disabled
        // strings.
        movieBackgroundSettings.isEnable.onEach { isEnable ->

            (actions.find { action -> action.id == MOVIE_BACKGROUND.toLong() })?.apply {
                description =
                    if (isEnable) getString(R.string.settings_enabled) else getString(R.string.settings_disabled)
            }
        }.launchIn(lifecycle.coroutineScope)

    }

    /**
     * Actions appear in the order they are added: subtitles, caption size, trailer background, day
     * dream, series order, season order, promo screen, interactive. Descriptions here are only the
     * values at build time; onCreate and onViewCreated keep some of them current.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {

        val orbit = GuidedAction.Builder(activity).apply {
            id(SUBTITLES_ACTION.toLong())
            focusable(true)
            title(R.string.subtitles_settings)
            // Reads subtitleState once, so this description shows the subtitle state at the moment
            // the list is built.
            description(
                if (subtitlesInteractor.subtitleState.value) {
                    R.string.settings_enabled
                } else {
                    R.string.settings_disabled
                }
            )
        }.build()

        actions.add(orbit)

        val captionSize = GuidedAction.Builder(activity).apply {
            id(SUBTITLE_SIZE.toLong())
            // When subtitles are off, the caption size row is built disabled and cannot be chosen.
            // This state is also fixed at build time.
            enabled(subtitlesInteractor.subtitleState.value)
            title(getString(R.string.caption_size))
            // Seeds the description from the flow's current value, and the collector in onCreate
            // takes over from there.
            description(subtitlesInteractor.subtitleSettingRepository.captionSize.value.description)
        }.build()

        actions.add(captionSize)

        val movieBackground = GuidedAction.Builder(activity).apply {
            id(MOVIE_BACKGROUND.toLong())
            title(getString(R.string.background_trailer))
            // Uses isTrailerBackgroundEnable() for the first text, and later updates come from the
            // isEnable flow.
            description(
                if (movieBackgroundSettings.isTrailerBackgroundEnable()) R.string.settings_enabled else R.string.settings_disabled
            )
        }.build()

        actions.add(movieBackground)

        val dayDream = GuidedAction.Builder(activity).apply {
            id(DAY_DREAM.toLong())
            title(getString(R.string.day_dream))
            description(
                if (SettingsRepository.instance.isDayDreamEnable()) R.string.settings_enabled else R.string.settings_disabled
            )
        }.build()

        actions.add(dayDream)

        val orderSeries = GuidedAction.Builder(activity).apply {
            id(ORDER_SERIES.toLong())
            title(getString(R.string.order_series))
            description(
                if (SettingsRepository.instance.isDefaultOrderSeries()) R.string.default_order_series else R.string.reversed_order_series
            )
        }.build()

        actions.add(orderSeries)

        val orderSeasons = GuidedAction.Builder(activity).apply {
            id(ORDER_SEASONS.toLong())
            title(getString(R.string.order_seasons))
            description(
                if (SettingsRepository.instance.isDefaultOrderSeasons()) R.string.default_order_seasons else R.string.reversed_order_seasons
            )
        }.build()

        actions.add(orderSeasons)

        val showPromoScreen = GuidedAction.Builder(activity).apply {
            id(SHOW_PROMO_SCREEN.toLong())
            title(getString(R.string.promo_screen_on_start))
            description(
                if (SettingsRepository.instance.isShowPromoScreenEnable()) R.string.settings_enabled else R.string.settings_disabled
            )
        }.build()

        actions.add(showPromoScreen)

        // Interactive toggle, unavailable without a WebView
        val webViewAvailable = isWebViewAvailable(requireContext())
        val interactive = GuidedAction.Builder(activity).apply {
            id(INTERACTIVE_ACTION.toLong())
            title(R.string.settings_interactive_title)
            // Availability wins over the stored flag. For example, with no WebView the row reads
            // settings_unavailable even if isInteractiveEnabled() returns true; with a WebView and
            // the flag false it reads settings_disabled.
            description(
                if (!webViewAvailable) R.string.settings_unavailable
                else if (SettingsRepository.instance.isInteractiveEnabled()) R.string.settings_enabled
                else R.string.settings_disabled
            )
            // With no WebView the row cannot take focus, so remote navigation passes over it.
            focusable(webViewAvailable)
        }.build()

        actions.add(interactive)
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title = getString(R.string.settings_app)

        // Only a title is shown; the description, breadcrumb and icon are left null.
        return GuidanceStylist.Guidance(title, null, null, null)
    }

    override fun onGuidedActionClicked(action: GuidedAction) {

        // All ids are small positive constants, so toInt() keeps their value. An id with no
        // branch, such as an unknown one, falls through and nothing happens.
        when (action.id.toInt()) {
            ORBIT_ACTION -> {

                val intent = Intent(requireContext(), OrbitSelectActivity::class.java)
                startActivity(intent, null)
                requireActivity().finish()
            }
            SUBTITLES_ACTION -> {

                // Opens the subtitle selection screen and then finishes the hosting activity.
                // Going back from that screen therefore does not return to this settings step.
                val intent = Intent(requireContext(), SubtitlesSelectActivity::class.java)
                startActivity(intent, null)
                requireActivity().finish()
            }
            SUBTITLE_SIZE -> {

                // Pushes the sub-step into the window's content container through the parent
                // fragment manager. The other setting rows below do the same with their own step
                // fragments.
                add(parentFragmentManager, SubtitlesSizeStepFragment(), android.R.id.content)
            }

            MOVIE_BACKGROUND -> {
                add(parentFragmentManager, BackgroundTrailerStepFragment(), android.R.id.content)
            }

            DAY_DREAM -> {
                add(parentFragmentManager, DayDreamStepFragment(), android.R.id.content)
            }

            ORDER_SERIES -> {
                add(parentFragmentManager, OrderSeriesStepFragment(), android.R.id.content)
            }

            ORDER_SEASONS -> {
                add(parentFragmentManager, OrderSeasonsStepFragment(), android.R.id.content)
            }

            SHOW_PROMO_SCREEN -> {
                add(parentFragmentManager, PromoScreenOnStartStepFragment(), android.R.id.content)
            }

            INTERACTIVE_ACTION -> {
                add(parentFragmentManager, InteractiveToggleStepFragment(), android.R.id.content)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Each of the four blocks re-reads its setting and rewrites the matching description, so a
        // newly created view shows the value stored by a sub-step. A missing action is skipped by
        // ?.apply.
        val dayDreamEnable = SettingsRepository.instance.isDayDreamEnable()
        (actions.find { action -> action.id == DAY_DREAM.toLong() })?.apply {
            description = if (dayDreamEnable) {
                getString(R.string.settings_enabled)
            } else {
                getString(R.string.settings_disabled)
            }
        }

        // A true result shows the default-order text, and false shows the reversed-order text. The
        // season block below follows the same rule.
        val defaultOrderSeries = SettingsRepository.instance.isDefaultOrderSeries()
        (actions.find { action -> action.id == ORDER_SERIES.toLong() })?.apply {
            description = if (defaultOrderSeries) {
                getString(R.string.default_order_series)
            } else {
                getString(R.string.reversed_order_series)
            }
        }

        val defaultOrderSeasons = SettingsRepository.instance.isDefaultOrderSeasons()
        (actions.find { action -> action.id == ORDER_SEASONS.toLong() })?.apply {
            description = if (defaultOrderSeasons) {
                getString(R.string.default_order_seasons)
            } else {
                getString(R.string.reversed_order_seasons)
            }
        }

        val showPromoScreenEnable = SettingsRepository.instance.isShowPromoScreenEnable()
        (actions.find { action -> action.id == SHOW_PROMO_SCREEN.toLong() })?.apply {
            description = if (showPromoScreenEnable) {
                getString(R.string.settings_enabled)
            } else {
                getString(R.string.settings_disabled)
            }
        }
    }


    /**
     * Sets the guided-step theme resource for this screen and its actions.
     */
    override fun onProvideTheme(): Int = R.style.AppTheme_GuidedStep_SignOut
}
