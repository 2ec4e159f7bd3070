package ru.obsavel.android.tv.player.channelOne.project

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.tv.player.factory.MediaItemData

/**
 * Lazy [Flow] that resolves [Video] items into [MediaItemData], including next-item look-ahead.
 *
 * Each upstream [Video] is resolved to [MediaItemData] using the first available
 * source in priority order:
 * 1. Pre-built entry in [VideoFactory.playlistMediaCache]
 * 2. Fresh build via the factory
 *
 * Then a look-ahead is triggered: if a next video exists, its item is resolved and
 * attached to the emitted data.
 */
class MediaItemDataMapper(
    private val upstream: Flow<Video>,
    private val factory: VideoFactory,
    private val loadVastFile: suspend (String) -> String?,
) : Flow<MediaItemData> {
    /**
     * Each video runs all steps before the next one is taken, so a slow build or look-ahead holds
     * back the whole stream.
     */
    override suspend fun collect(collector: FlowCollector<MediaItemData>) {
        upstream.collect { video ->
            // Step 1: resolve main item from cache or fresh.
            val mainData = (factory.playlistMediaCache.remove(video.id)
                ?: factory.buildMediaItemData(video, loadVastFile, true))
                // Step 2: apply any mirror updates.
                .let { data ->
                    factory.applyPlaybackMirrors(video, data)
                }

            // Step 3: look-ahead — warm caches for the next videos.
            factory.warmUpcomingItems(video, loadVastFile)

            // Step 4: resolve the immediate next item.
            val nextVideo = factory.nextVideoOf(video)
            // Without a following video the emitted item is null, so the last entry never carries
            // a next item.
            val nextItem = if (nextVideo != null) {
                factory.resolveNextPlaylistItem(nextVideo, loadVastFile)
            } else {
                null
            }

            // The main data's next item is always replaced by the resolved value, including null.
            collector.emit(mainData.copy(nextPlaylistItem = nextItem))
        }
    }
}
