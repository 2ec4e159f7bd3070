/*
 * Sealed buffering state: empty, a start or end marker, or a change carrying the current buffering
 * flag.
 */
package ru.welsavia.channelone.tv1player.player

internal sealed interface PlayerBufferingState {
    object Empty: PlayerBufferingState
    object BufferingStart: PlayerBufferingState
    object BufferingEnd: PlayerBufferingState
    data class BufferingChanged(val isBuffering: Boolean) : PlayerBufferingState
}
