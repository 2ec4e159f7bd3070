/*
 * Holds one video track's size and optional id, MIME type and bitrate; -1 marks an unset index or
 * bitrate.
 */
package ru.obsavel.android.player.core.models

data class PlaybackVideoTrackModel(
    val id: String?,
    val width: Int,
    val height: Int,
    val groupIndex: Int = -1,
    val trackIndices: List<Int> = listOf(),
    val sampleMimeType: String? = null,
    val bitrate: Int = -1
)
