/*
 * Locates a track by group and track index, with -1 meaning not found, and carries its bitrate.
 */
package ru.welsavia.channelone.tv1player.entities

import kotlin.math.ceil

class TrackIndex(var groupIndex: Int, var trackIndex: Int, var bitrate: Long) {

    fun isGroupFound() = groupIndex != NOT_FOUND
    fun isTrackFound() = trackIndex != NOT_FOUND
    /**
     * Rounds up, so bitrate 1500 gives ceil(1.46) = 2.
     */
    fun getBitrateKbs() = ceil(bitrate / 1024.0).toInt()

    companion object {
        const val NOT_FOUND = -1
    }
}
