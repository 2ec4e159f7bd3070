package ru.welsavia.channelone.tv1player.entities

/**
 * A playback error: the player's error code and the message of its cause.
 */
data class PlayerError(
    val code: Int,
    val message: String,
)
