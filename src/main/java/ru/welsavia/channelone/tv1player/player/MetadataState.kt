/*
 * Sealed metadata state: either nothing yet, or a change with its timestamp.
 */
package ru.welsavia.channelone.tv1player.player

internal sealed interface MetadataState {
    object Empty : MetadataState
    data class MetadataChanged(val timestamp: Long) : MetadataState
}
