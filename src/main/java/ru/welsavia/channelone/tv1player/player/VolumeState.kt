/*
 * Models volume updates: no change yet, or whether sound is enabled.
 */
package ru.welsavia.channelone.tv1player.player

internal sealed interface VolumeState {
    object Empty : VolumeState
    data class VolumeChanged(val isSoundEnabled: Boolean) : VolumeState
}
