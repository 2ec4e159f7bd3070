/*
 * Lists every entry of SubtitleSettingRepository's Sizes enum as a guided action and flags the one
 * equal to the repository's current captionSize. A click stores the chosen size and pops the step
 * off the back stack. Action ids are the enum ordinals, which is how a click is mapped back to its
 * size.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.os.Bundle

import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import ru.obsavel.android.SubtitleSettingRepository
import ru.obsavel.android.tv.R
import ru.obsavel.android.viewmodels.SubtitlesInteractor

@AndroidEntryPoint
class SubtitlesSizeStepFragment : Hilt_SubtitlesSizeStepFragment() {
    @Inject
    lateinit var subtitlesInteractor: SubtitlesInteractor

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Actions appear in the enum's declaration order.
        SubtitleSettingRepository.Companion.Sizes.entries.forEach { size ->
            val action = GuidedAction.Builder(activity)
                .id(size.ordinal.toLong())
                .focusable(true)
                .title(size.description)
                .description(
                    if (subtitlesInteractor.subtitleSettingRepository.captionSize.value == size) {
                        getString(R.string.settings_selected)
                    } else {
                        ""
                    }
                )
                .build()
            actions.add(action)
        }
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            getString(R.string.subtitles_settings),
            requireContext().getString(R.string.subtitles_size_description),
            null,
            null
        )
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // entries[id] reverses the ordinal id set above: the action built from the entry with
        // ordinal 2 has id 2 and selects entries[2]. Reordering the enum keeps this consistent
        // because both sides read entries.
        subtitlesInteractor.subtitleSettingRepository.setSizeSubtitle(
            SubtitleSettingRepository.Companion.Sizes.entries.get(
                action.id.toInt()
            )
        )
        parentFragmentManager.popBackStack()
    }

    override fun onProvideTheme(): Int = R.style.AppTheme_GuidedStep_SignOut

}
