/*
 * Models duration as either Empty or a changed value held in a Long.
 */
package ru.welsavia.channelone.tv1player.player

sealed interface DurationState {
    object Empty : DurationState
    data class DurationChanged(val duration: Long) : DurationState
}
