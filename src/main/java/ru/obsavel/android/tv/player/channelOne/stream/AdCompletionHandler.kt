/*
 * Once all ads have completed, shows the age label for the stream factory's current programme; if
 * no programme is set yet, nothing is shown.
 */
package ru.obsavel.android.tv.player.channelOne.stream

import com.google.ads.interactivemedia.v3.api.AdEvent
import ru.obsavel.android.tv.player.PlayerActivity

internal class AdCompletionHandler(
    private val streamFactory: StreamFactory,
    private val playerActivity: PlayerActivity,
) : suspend (AdEvent) -> Unit {
    override suspend fun invoke(event: AdEvent) {
        if (event.type == AdEvent.AdEventType.ALL_ADS_COMPLETED) {
            streamFactory._item?.let { playerActivity.showAgeLabel(it) }
        }
    }
}
