package ru.obsavel.android.tv.player.channelOne.project

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obsavel.android.dao.model.Video

/**
 * Lazy [Flow] that filters [Video] items, emitting only those with a non-null URL.
 */
class MediaItemVideoFilter(
    private val upstream: Flow<Video>,
) : Flow<Video> {
    /**
     * Collection is cold, so each collect call re-collects the upstream, and nulls are dropped
     * without ending the flow.
     */
    override suspend fun collect(collector: FlowCollector<Video>) {
        upstream.collect { video ->
            if (video.getUrl() != null) {
                // Videos are forwarded in upstream order, and emission suspends until the
                // collector finishes.
                collector.emit(video)
            }
        }
    }
}
