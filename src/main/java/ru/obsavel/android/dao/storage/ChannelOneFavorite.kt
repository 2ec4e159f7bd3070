/*
 * Pairs a favorite's raw identifier with its loaded video details.
 */
package ru.obsavel.android.dao.storage

import ru.obsavel.android.dao.model.tv.ProjectVideo

data class ChannelOneFavorite(
    val videoIdentifier: String,
    val video: ProjectVideo,
)
