/*
 * Drives the leanback playback controls for the activity. The primary row starts with a play/pause
 * toggle and a captions toggle, and a settings action is added or removed as the quality list
 * changes. Clicks update the activity's player, its playing state and the subtitle preference, or
 * open the settings step. After each click, multi-state actions advance to their next state so
 * their icon can redraw.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer

import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.media.PlaybackTransportControlGlue
import androidx.leanback.media.PlayerAdapter
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.PlaybackControlsRow
import androidx.leanback.widget.PlaybackRowPresenter
import androidx.leanback.widget.PlaybackTransportRowPresenter
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.obsavel.android.tv.player.component.SettingsAction
import ru.obsavel.android.tv.ui.daydream.UserEvent
import ru.obsavel.android.tv.ui.fragment.guideStep.PlayerSettingsStepFragment
import ru.obsavel.android.tv.util.sendUserEvent

class ValvoroPlaybackPlayerGlue(
    private val hostActivity: ValvoroPlaybackActivity,
    adapter: PlayerAdapter
) : PlaybackTransportControlGlue<PlayerAdapter>(hostActivity, adapter) {

    /**
     * The base glue handles its own actions first. The view model is told about the key press on
     * every click, whatever the action.
     */
    override fun onActionClicked(action: Action?) {
        super.onActionClicked(action)

        hostActivity.playerViewModel.onKeyDown()

        when (action) {
            is ValvoroPlayPause -> {
                // The index is read before nextIndex runs below, so it is the state shown when the
                // user clicked. An odd index pauses, and the next click (even index) resumes.
                if (action.index % 2 == 1) {
                    hostActivity.valvoroPlayer?.pause()
                    hostActivity.isPlayingState.value = false
                    sendUserEvent(hostActivity, UserEvent.StopVideo)
                } else {
                    hostActivity.valvoroPlayer?.resume()
                    hostActivity.isPlayingState.value = true
                    sendUserEvent(hostActivity, UserEvent.StartVideo)
                }
            }

            is PlaybackControlsRow.ClosedCaptioningAction -> {
                // Flips the stored subtitle preference. The returned flow is collected in the
                // activity's lifecycle scope, so it stops when the activity is destroyed.
                if (hostActivity.subtitlesInteractor.subtitleState.value) {
                    hostActivity.subtitlesInteractor.changeSubtitleStatus(false)
                        .launchIn(hostActivity.lifecycleScope)
                } else {
                    hostActivity.subtitlesInteractor.changeSubtitleStatus(true)
                        .launchIn(hostActivity.lifecycleScope)
                }
            }

            is SettingsAction -> {
                // The tag check stops repeated clicks from stacking a second settings step on top
                // of an open one.
                if (hostActivity.supportFragmentManager
                        .findFragmentByTag("leanBackGuidedStepSupportFragment") == null) {
                    GuidedStepSupportFragment.add(
                        hostActivity.supportFragmentManager,
                        PlayerSettingsStepFragment.newInstance(
                            ArrayList(hostActivity.qualityState.value.map {
                                mapToString(it)
                            })
                        )
                    )
                }
            }
        }

        // Advancing the index and refreshing exactly one item at the action's position redraws
        // only that button. The cast relies on the primary adapter being the ArrayObjectAdapter
        // filled in onCreatePrimaryActions.
        if (action is PlaybackControlsRow.MultiAction) {
            action.nextIndex()
            hostActivity.playerGlue.controlsRow?.primaryActionsAdapter?.notifyItemRangeChanged(
                (hostActivity.playerGlue.controlsRow?.primaryActionsAdapter as ArrayObjectAdapter).indexOf(
                    action
                ), 1
            )
        }
    }

    /**
     * Play/pause sits at position 0 and captions at position 1. Settings, when present, is
     * appended after them.
     */
    override fun onCreatePrimaryActions(adapter: ArrayObjectAdapter) {
        adapter.add(ValvoroPlayPause(hostActivity))

        adapter.add(hostActivity.closedCaptioningAction)

        // This collection lives as long as the activity's lifecycle scope and reacts to every new
        // quality list.
        hostActivity.qualityState.onEach { qualities ->
            // Settings are offered only while there are qualities to pick from
            val settingsIndex = (0 until adapter.size()).firstOrNull { adapter.get(it) is SettingsAction }
            // For example, if the list becomes empty while settings sits at index 2, one item is
            // removed at index 2. If a non-empty list arrives while settings is already shown,
            // nothing changes, so no duplicate is added.
            if (qualities.isEmpty()) {
                settingsIndex?.let { adapter.removeItems(it, 1) }
            } else if (settingsIndex == null) {
                adapter.add(SettingsAction(hostActivity))
            }
        }.launchIn(hostActivity.lifecycleScope)
    }

    override fun onCreateRowPresenter(): PlaybackRowPresenter {
        val detailsPresenter = object : AbstractDetailsDescriptionPresenter() {
            // An empty binder leaves the description views blank.
            override fun onBindDescription(viewHolder: AbstractDetailsDescriptionPresenter.ViewHolder, item: Any) {
                // The controls row shows no title or subtitle
            }
        }
        // An anonymous subclass of the stock transport presenter gets the empty description
        // presenter.
        val rowPresenter = object : PlaybackTransportRowPresenter() {}
        rowPresenter.setDescriptionPresenter(detailsPresenter)
        return rowPresenter
    }

}
