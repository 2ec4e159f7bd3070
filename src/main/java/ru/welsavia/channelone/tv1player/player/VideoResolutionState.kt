/*
 * Either no size yet or a width and height pair, compared by value as data.
 */
package ru.welsavia.channelone.tv1player.player

/**
 * The size of the video being played; Empty until the first size is known.
 */
internal sealed interface VideoResolutionState {
    object Empty : VideoResolutionState
    data class VideoResolutionStateChanged(val width: Int, val height: Int) : VideoResolutionState
}
