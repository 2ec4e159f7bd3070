/*
 * Ties the statistics tracker and the saving of watch progress to the player activity's lifecycle.
 * The tracker is attached to the player on start and released on stop. On destroy, the observer
 * may open the rating screen, stores the playback position, flags the main screen for refresh and
 * then unregisters itself.
 */
package ru.obsavel.android.tv.player.movie

import android.content.Intent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import ru.obsavel.android.player.core.statistics.MediascopeTracker
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.ui.fragment.MainFragment

class PlaybackLifecycleObserver(
    private val mediascopeTracker: MediascopeTracker,
    private val activity: PlayerActivity,
    private val factory: MovieFactory,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                mediascopeTracker.setupPlayer(activity.player)
            }
            Lifecycle.Event.ON_STOP -> {
                mediascopeTracker.release()
            }
            Lifecycle.Event.ON_DESTROY -> {
                // Ask for a rating once the last episode is almost fully watched
                if (!factory.isHasNext && activity.player.currentPosition > factory._episode.duration * 0.9) {
                    // The rating screen opens only when no rating is stored for this id yet, so an
                    // already rated movie does not prompt again.
                    if (factory.movieRatingInteractor.getRating(factory._id) == null) {
                        activity.startActivity(
                            Intent(activity, RatingActivity::class.java)
                                .putExtra(RatingActivity.MOVIE_ID_KEY, factory._id)
                        )
                    }
                }
                // Positions within about the first 1% of the episode are not saved. For a duration
                // of 3,600,000 the position must exceed 36,001.
                if (activity.player.currentPosition > 1 + factory._episode.duration * 0.01) {
                    factory.movieViewTimeInteractor.setMovieViewTime(factory._episode, activity.player.currentPosition)
                    MainFragment.isNeedUpdate = true
                }
                // Removing itself stops any further callbacks from reaching this observer once the
                // activity is destroyed.
                activity.lifecycle.removeObserver(this)
            }
            else -> Unit
        }
    }
}
