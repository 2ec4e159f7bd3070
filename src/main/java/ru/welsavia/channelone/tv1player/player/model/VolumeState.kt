/*
 * A two-state sound flag, ENABLED or MUTED, carrying no further data.
 */
package ru.welsavia.channelone.tv1player.player.model

/**
 * Whether the player's sound is on or muted.
 */
enum class VolumeState {
    ENABLED,
    MUTED,
}
