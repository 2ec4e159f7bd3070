/*
 * Two callbacks with no default bodies, so implementers must handle both.
 */
package ru.welsavia.channelone.tv1player.player.listeners

/**
 * Told when the player starts and stops buffering.
 */
interface OnBufferingPlayerListener {
    fun bufferingStart()
    fun bufferingEnd()
}
