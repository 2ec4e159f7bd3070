/*
 * Bundles a media item with optional pause-roll and mid-roll ad strings, video, next item and
 * start position, defaulting to no ads and zero.
 */
package ru.obsavel.android.tv.player.factory

import androidx.media3.common.MediaItem
import ru.obsavel.android.dao.model.Video

data class MediaItemData(
    val mediaItem: MediaItem,
    val pauseRollAds: String? = null,
    val resetPosition: Boolean = false,
    val midRollAds: String? = null,
    val video: Video? = null,
    val nextPlaylistItem: MediaItem? = null,
    val startPositionMs: Long = 0L,
)
