/*
 * Passes a pair of previous and next visibility flags to the glue's updateActions for the given
 * adapter.
 */
package ru.obsavel.android.tv.player.movie

import androidx.leanback.widget.ArrayObjectAdapter

class PrimaryActionsCollector(
    private val owner: MovieFactoryPlaybackGlue,
    private val adapter: ArrayObjectAdapter,
) {
    suspend fun collect(pair: Pair<Boolean, Boolean>) {
        owner.updateActions(adapter, pair.first, pair.second)
    }
}
