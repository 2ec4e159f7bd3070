package ru.obsavel.android.tv.player.channelOne.project

import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.tv.player.factory.MediaItemData

/** Готовит данные элемента плейлиста для видео. */
suspend fun VideoFactory.buildWarmPlaylistData(
    video: Video,
    loadVastFile: suspend (String) -> String
): MediaItemData? = buildMediaItemData(video, loadVastFile, false)
