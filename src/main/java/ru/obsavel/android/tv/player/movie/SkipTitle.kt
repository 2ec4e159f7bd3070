/*
 * Runs a loop in the given scope, checking once per second, that shows and focuses the skip-titles
 * button once playback passes the episode's skip start time. The button is hidden and the loop
 * ends by cancelling the scope. This happens on a click (after seeking to the skip end), more than
 * five seconds past the start, or when either skip time is missing.
 */
package ru.obsavel.android.tv.player.movie

import android.view.View

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay

import ru.obsavel.android.tv.player.PlayerActivity

suspend fun CoroutineScope.skipTitle(
    activity: PlayerActivity,
    factory: MovieFactory,
) {
    activity.viewBinding.skipTitre.setOnClickListener {
        activity.player.seekTo(factory._episode.getSkipEndTime()!!.toLong())
        // Here this is the receiving coroutine scope, so a click also ends the loop.
        cancelTitre(activity, this)
    }

    // Show the skip button during the first five seconds after the titles start
    while (true) {
        when {
            factory._episode.getSkipEndTime() != null &&
                factory._episode.getSkipStartTime() != null -> {
                if (activity.player.currentPosition > factory._episode.getSkipStartTime()!! &&
                    activity.viewBinding.skipTitre.visibility != View.VISIBLE) {
                    activity.viewBinding.skipTitre.visibility = View.VISIBLE
                    activity.viewBinding.skipTitre.requestFocus()
                }
                if (factory._episode.getSkipStartTime()!! + 5000 < activity.player.currentPosition) {
                    cancelTitre(activity, this)
                }
            }

            else -> cancelTitre(activity, this)
        }
        // After cancelTitre cancels the scope, this delay throws, and that is what actually leaves
        // the otherwise endless loop.
        delay(1000)
    }
}

private fun cancelTitre(
    activity: PlayerActivity,
    scope: CoroutineScope,
) {
    activity.viewBinding.skipTitre.visibility = View.GONE
    scope.cancel()
}
