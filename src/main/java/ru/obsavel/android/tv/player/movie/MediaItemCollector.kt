/*
 * Turns each incoming episode into media item data for the player and passes it downstream, with
 * the following episode's media item attached as the next playlist entry. Caption state comes from
 * the factory and is published to its caption flow. When the movie's subtitles flag is off, that
 * lookup runs on an IO coroutine, and the emitted item carries no caption.
 */
package ru.obsavel.android.tv.player.movie

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

import ru.obsavel.android.dao.model.kino.Episode
import ru.obsavel.android.tv.player.factory.MediaItemData

class MediaItemCollector(
    private val collector: FlowCollector<MediaItemData>,
    private val factory: MovieFactory,
) : FlowCollector<Episode> {

    override suspend fun emit(value: Episode) {
        // Without subtitles the caption state is still looked up, but in the background
        val captionInfo = if (!factory._movie.subtitles) {
            CoroutineScope(Dispatchers.IO).launch {
                val info = factory.resolveCaptionInfo(value)
                factory.hasCaptionFlow.value = info.hasCaption
            }
            MovieFactory.CaptionInfo(hasCaption = false, uri = null)
        } else {
            factory.resolveCaptionInfo(value).also { info ->
                factory.hasCaptionFlow.value = info.hasCaption
            }
        }

        val current = factory.buildMediaItemData(value, captionInfo)
        val nextEpisode = factory.nextVideoOf(value)

        // This is null when nextVideoOf returns no episode, so the emitted item then has no next
        // entry.
        val nextMediaItem = nextEpisode?.let { nextVideo ->
            val nextCaption = if (!factory._movie.subtitles) {
                MovieFactory.CaptionInfo(hasCaption = false, uri = null)
            } else {
                factory.resolveCaptionInfo(nextVideo)
            }
            factory.buildMediaItemData(nextVideo, nextCaption).mediaItem
        }

        collector.emit(current.copy(nextPlaylistItem = nextMediaItem))
    }
}
