/*
 * Sealed error state: either no error, or the exception that occurred.
 */
package ru.welsavia.channelone.tv1player.player

internal sealed interface PlayerErrorState {
    object Empty : PlayerErrorState
    data class Error(val ex: Exception) : PlayerErrorState
}
