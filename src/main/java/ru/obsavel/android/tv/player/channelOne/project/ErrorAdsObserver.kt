package ru.obsavel.android.tv.player.channelOne.project

import kotlinx.coroutines.flow.collectLatest
import ru.obsavel.android.tv.player.PlayerActivity

/**
 * Collects [PlayerActivity.errorAdsChannel] events and displays the age-restriction label
 * when an ad error occurs.
 *
 * @param factory The owning [VideoFactory].
 * @param playerActivity The activity whose error channel is collected.
 * @param activity The activity that shows the age label.
 */
internal suspend fun observeErrorAds(
    factory: VideoFactory,
    playerActivity: PlayerActivity,
    activity: PlayerActivity,
) {
    // collectLatest cancels the handler for an earlier event when a new one arrives, so only the
    // latest error is handled.
    playerActivity.errorAdsChannel
        .collectLatest {
            factory.videoFlow.value?.let { video ->
                activity.showAgeLabel(video)
                // The label is shown before the job is cancelled, and with no current video
                // neither step happens.
                factory.jobErrorAds?.cancel()
            }
        }
}
