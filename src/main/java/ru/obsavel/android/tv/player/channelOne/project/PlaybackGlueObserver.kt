/*
 * Ties player analytics and the factory's ad, error-ad and age-label coroutines to the activity
 * lifecycle. On creation it attaches both trackers to the player and starts those jobs, storing
 * each Job in the factory. On destruction it releases the trackers, saves the playback position,
 * cancels the jobs and unregisters itself.
 */
package ru.obsavel.android.tv.player.channelOne.project

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

import ru.obsavel.android.player.core.statistics.MediascopeTracker
import ru.obsavel.android.tv.loader.statistic.AnalyticsTracker
import ru.obsavel.android.tv.player.PlayerActivity

class PlaybackGlueObserver(
  private val mediascopeTracker: MediascopeTracker,
  private val activity: PlayerActivity,
  private val tracker: AnalyticsTracker,
  private val factory: VideoFactory,
  private val playerActivity: PlayerActivity
) : LifecycleEventObserver {

  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    if (event == Lifecycle.Event.ON_CREATE) {
      mediascopeTracker.setupPlayer(activity.player)
      tracker.setupPlayer(activity.player)
      // Job.start only has an effect if that job has not started yet, and a null job is skipped.
      factory.jobNextTransition?.start()
      factory.jobErrorAds =
        factory.coroutineScope.launch {
          playerActivity.handleErrorAds(factory)
        }
      factory.jobAds =
        factory.coroutineScope.launch {
          playerActivity.adsChannel.collectLatest(
            activity.adsCollector(factory),
          )
        }
      factory.jobAgeLabel =
        factory.coroutineScope.launch {
          // collectLatest cancels an age-label check still running for an older value when a new
          // value arrives.
          factory.noShowAdsFlow.collectLatest { videoId ->
            // -1 means no value; otherwise show the age label of the current video
            if (videoId != -1) {
              factory.videoFlow.value?.let {
                activity.showAgeLabel(it)
              }
            }
          }
        }
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      mediascopeTracker.release()
      tracker.release()
      factory.saveVideoPosition(activity)
      factory.jobNextTransition?.cancel()
      factory.jobAds?.cancel()
      factory.jobErrorAds?.cancel()
      factory.jobAgeLabel?.cancel()
      // Unregistering stops further lifecycle events from reaching this observer.
      activity.lifecycle.removeObserver(this)
    }
  }
}
