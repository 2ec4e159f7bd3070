package ru.obsavel.android.tv.player.channelOne.project

import com.google.ads.interactivemedia.v3.api.AdEvent
import ru.obsavel.android.player.core.statistics.AdPosition
import ru.obsavel.android.tv.player.PlayerActivity

/**
 * Shows the age label after an ad break completes with [AdEvent.AdEventType.ALL_ADS_COMPLETED].
 *
 * @param factory The owning [VideoFactory], used to read the current [VideoFactory.videoFlow] value.
 * @param activity The player activity for calling [PlayerActivity.showAgeLabel].
 * @param triple The ad event triple.
 */
internal fun showAgeLabelOnAdsCompleted(
    factory: VideoFactory,
    activity: PlayerActivity,
    triple: kotlin.Triple<AdEvent, Long, AdPosition>,
) {
    // Other ad events are ignored, so the label appears only once the whole break has completed.
    if (triple.first.type == AdEvent.AdEventType.ALL_ADS_COMPLETED) {
        // With no current video nothing is shown.
        factory.videoFlow.value?.let { activity.showAgeLabel(it) }
    }
}
