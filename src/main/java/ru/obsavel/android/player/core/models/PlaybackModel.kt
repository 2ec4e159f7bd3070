/*
 * Holds one playable item: its URI, optional DRM data and mutable start position.
 */
package ru.obsavel.android.player.core.models

import android.net.Uri
import ru.obsavel.android.dao.model.kino.Drm

data class PlaybackModel(
    val uri: Uri,
    val drm: Drm? = null,
    var initialPosition: Long = 0L
)
