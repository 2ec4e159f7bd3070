/*
 * Serializable pair of window index and millisecond position. A -1 in either field marks it empty,
 * and emptyPlaybackPosition builds a new empty instance on every access.
 */
package ru.welsavia.channelone.tv1player.util

import java.io.Serializable

class PlaybackPosition(
    val windowIndex: Int,
    val positionMs: Long
) : Serializable {
    fun isEmpty() = positionMs == -1L || windowIndex == -1

    override fun toString() = "PlaybackPosition{windowIndex=$windowIndex, positionMs=$positionMs}"

    companion object {
        val emptyPlaybackPosition get() = PlaybackPosition(-1, -1)
    }
}
