/*
 * Exposes an episode flow as a flow of media item data. Each collect call collects the source and
 * maps every episode through a new MediaItemCollector that shares one factory.
 */
package ru.obsavel.android.tv.player.movie

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obsavel.android.dao.model.kino.Episode
import ru.obsavel.android.tv.player.factory.MediaItemData

class MediaItemFlow(
    private val source: Flow<Episode>,
    private val factory: MovieFactory,
) : Flow<MediaItemData> {

    override suspend fun collect(collector: FlowCollector<MediaItemData>) {
        source.collect(MediaItemCollector(collector, factory))
    }
}
