/*
 * Adds settingsAction to the primary actions adapter when qualities exist, and removes it when the
 * list is empty.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer

import androidx.leanback.widget.ArrayObjectAdapter

import ru.welsavia.channelone.tv1player.entities.Quality

fun ValvoroPlaybackActivity.updateSettingsAction(
    qualities: List<Quality>,
    primaryActionsAdapter: ArrayObjectAdapter
) {
    // Show the settings action only when there are some qualities
    if (qualities.isEmpty()) {
        primaryActionsAdapter.remove(settingsAction)
    } else if (primaryActionsAdapter.indexOf(settingsAction) < 0) {
        primaryActionsAdapter.add(settingsAction)
    }
}
