/*
 * A Leanback guided step that lists the quality names passed in its arguments and checks the one
 * matching the player's current qualityId. A click hands the chosen title to the activity-scoped
 * PlayerViewModel, which carries the choice back to the player. It then closes every guided step
 * instead of popping just this one. The arguments must hold a string list under KEY_QUALITIES
 * before actions are built.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import dagger.hilt.android.AndroidEntryPoint
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.player.PlayerViewModel

@AndroidEntryPoint
class QualityStepFragment : Hilt_QualityStepFragment() {

    /**
     * This field is assigned in onCreateActions, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var qualities: List<String>
    /**
     * The view model is scoped to the activity, so it is the same instance the player side reads
     * and writes.
     */
    private val playerViewModel by activityViewModels<PlayerViewModel>()

    override fun onCreateActions(
        actions: MutableList<GuidedAction>,
        savedInstanceState: Bundle?
    ) {
        // The `!!` throws NullPointerException if the fragment has no arguments or the key is
        // absent.
        val qualities = arguments?.getStringArrayList(KEY_QUALITIES)!!
        this.qualities = qualities
        // indexOf returns -1 when the current id is not in the list, and coerceAtLeast maps that
        // to 0. For example, with ["480p","720p"] and a current id of "1080p", the first entry
        // gets the check.
        val currentQuality = 0.coerceAtLeast(qualities.indexOf(playerViewModel.qualityId.value))
        // One action per quality, the current one marked with a check icon; only enabled ones are shown
        actions.addAll(
            ((qualities.indices).map { position -> qualities to position }).map { (qualities: List<String>, position: Int) ->
                val qualityName = qualities[position]
                val enable = qualities.contains(qualityName)
                // Each action's id is its list position, and its title is the quality string
                // itself.
                GuidedAction.Builder(activity)
                    .id(position.toLong())
                    .checked(currentQuality == position)
                    .enabled(enable)
                    .icon(if (currentQuality == position) R.drawable.ic_ok_small else R.drawable.ic_transparent)
                    .title(qualities[position])
                    .build()
            }.filter { it.isEnabled }
        )
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance =
        GuidanceStylist.Guidance(
            getString(R.string.player_settings_quality),
            getString(R.string.player_settings_quality_description),
            null, null
        )

    /**
     * The title text is passed rather than the id, so setQualityId receives the quality name.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        playerViewModel.setQualityId(action.title.toString())
        finishGuidedStepSupportFragments()
    }

    override fun onProvideTheme() = R.style.AppTheme_GuidedStep_Player

    companion object {
        /**
         * This is the argument key for the ArrayList of quality names read in onCreateActions.
         */
        const val KEY_QUALITIES = "qualities"
    }
}
