/*
 * Shows a two-option guided step for turning subtitles on or off, marking the option that matches
 * the interactor's current subtitle state. A click asks the interactor for a flow of load statuses
 * and reacts to each one. Loading shows a lazily built progress dialog. Success dismisses it,
 * toasts the new state and reopens SettingsActivity, while Failure dismisses it and reopens
 * SettingsActivity without a toast. In both outcomes the hosting activity is finished after the
 * settings screen is started.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.lifecycle.coroutineScope

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.activity.SettingsActivity
import ru.obsavel.android.viewmodels.SubtitlesInteractor

@AndroidEntryPoint
class SubtitlesSelectStepFragment: Hilt_SubtitlesSelectStepFragment() {
    @Inject
    lateinit var subtitlesInteractor: SubtitlesInteractor
    /**
     * Built on first use, and ProgressDialog.show both creates and displays it, so the first
     * access already puts it on screen; later Loading statuses re-show this same instance.
     */
    private val progressDialog: AlertDialog by lazy {
        ProgressDialog.show(
            requireContext(),
            null,
            requireContext().getString(R.string.connecting)
        )
    }
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // The "selected" description is the only marker of the current state; it is read once from
        // subtitleState when the actions are built, so it does not refresh while the step stays
        // open.
        val enableAction = GuidedAction.Builder(activity)
            .id(SUBTITLES_YES_ACTION.toLong())
            .focusable(true)
            .title(R.string.settings_enabled)
            .description(if (subtitlesInteractor.subtitleState.value) getString(R.string.settings_selected) else "")
            .build()
        actions.add(enableAction)
        val disableAction = GuidedAction.Builder(activity)
            .id(SUBTITLES_NO_ACTION.toLong())
            .focusable(true)
            .title(R.string.settings_disabled)
            .description(if (subtitlesInteractor.subtitleState.value.not()) getString(R.string.settings_selected) else "")
            .build()
        actions.add(disableAction)
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            getString(R.string.subtitles_settings),
            requireContext().getString(R.string.subtitles_settings_description),
            null,
            null
        )
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // Runs in the lifecycle's scope, so collection stops if the fragment's lifecycle is
        // destroyed before the flow completes.
        lifecycle.coroutineScope.launch {
            val flow = when (action.id.toInt()) {
                SUBTITLES_YES_ACTION -> subtitlesInteractor.changeSubtitleStatus(true)
                SUBTITLES_NO_ACTION -> subtitlesInteractor.changeSubtitleStatus(false)
                else -> {
                    // An unknown id yields an empty flow, so nothing is collected and the step
                    // stays open.
                    flowOf()
                }
            }
            // collectLatest drops the handling of an older status when a newer one arrives.
            flow.collectLatest {
                when (it) {
                    is LoadStatus.Failure -> {
                        progressDialog.cancel()
                        startActivity(
                            Intent(
                                requireContext(),
                                SettingsActivity::class.java
                            )
                        )
                        // Finishing after starting SettingsActivity replaces the activity hosting
                        // this step instead of leaving it underneath the new settings screen.
                        requireActivity().finish()
                    }

                    LoadStatus.INIT -> {

                    }

                    LoadStatus.Loading -> {
                        progressDialog.show()
                    }

                    is LoadStatus.Success<Boolean> -> {
                        progressDialog.cancel()
                        Toast.makeText(
                            requireContext(),
                            if (it.data == true) {
                                getString(R.string.subtitles_enabled)
                            } else {
                                getString(R.string.subtitles_disabled)
                            },
                            Toast.LENGTH_SHORT
                        ).show()
                        startActivity(
                            Intent(
                                requireContext(),
                                SettingsActivity::class.java
                            )
                        )
                        requireActivity().finish()
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onProvideTheme(): Int = R.style.AppTheme_GuidedStep_SignOut

    companion object {
        const val SUBTITLES_YES_ACTION = 1
        const val SUBTITLES_NO_ACTION = 2
    }

}
