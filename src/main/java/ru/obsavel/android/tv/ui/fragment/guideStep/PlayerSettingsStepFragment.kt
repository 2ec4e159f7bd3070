/*
 * Builds the player settings menu as a Leanback guided step with two entries, quality and aspect
 * ratio. Each entry's description shows the current value held by the activity-scoped
 * PlayerViewModel. newInstance stores the available qualities in the fragment arguments. Choosing
 * quality opens QualityStepFragment with that same list, and choosing aspect ratio opens
 * AspectRatioStepFragment, both added over the activity's content view.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.player.PlayerViewModel

@AndroidEntryPoint
class PlayerSettingsStepFragment : Hilt_PlayerSettingsStepFragment() {

    companion object {

        const val ACTION_QUALITY = 1L
        const val ACTION_ASPECT_RATIO = 2L
        const val KEY_QUALITIES = "qualities"

        /**
         * Creating the fragment any other way leaves out the qualities list, and then the quality
         * entry opens nothing.
         */
        fun newInstance(qualities: ArrayList<String>) =
            PlayerSettingsStepFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList(KEY_QUALITIES, qualities)
                }
            }
    }

    /**
     * Scoped to the activity, so this fragment reads the same instance as the player and the
     * nested step screens.
     */
    private val playerViewModel by activityViewModels<PlayerViewModel>()

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            getString(R.string.player_settings),
            null,
            null,
            null
        )
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        var builder = GuidedAction.Builder(activity)
        // Both descriptions read .value once while the actions are built, so they show a snapshot
        // and do not change while this screen stays open.
        actions.add(
            builder
                .id(ACTION_QUALITY)
                .title(getString(R.string.player_settings_quality))
                .description(playerViewModel.qualityId.value)
                .build()
        )
        // A fresh builder is used so the second action starts from a new Builder rather than the
        // first one.
        builder = GuidedAction.Builder(activity)
        actions.add(
            builder
                .id(ACTION_ASPECT_RATIO)
                .title(getString(R.string.player_settings_aspect))
                .description(playerViewModel.aspectRatio.value.title)
                .build()
        )
    }

    override fun onProvideTheme(): Int {
        return R.style.AppTheme_GuidedStep_Player
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // The ids are Long constants, so they are compared directly without any conversion.
        when (action.id) {
            ACTION_QUALITY -> {
                GuidedStepSupportFragment.add(
                    parentFragmentManager,
                    QualityStepFragment().apply {
                        arguments = Bundle().apply {
                            // Pass on the qualities this fragment was created with
                            this@PlayerSettingsStepFragment.arguments?.getStringArrayList(KEY_QUALITIES)?.let {
                                putStringArrayList(KEY_QUALITIES, it)
                            } ?: return
                        }
                    },
                    android.R.id.content
                )
            }
            ACTION_ASPECT_RATIO -> {
                GuidedStepSupportFragment.add(
                    parentFragmentManager,
                    AspectRatioStepFragment(),
                    android.R.id.content
                )
            }
        }
    }
}
