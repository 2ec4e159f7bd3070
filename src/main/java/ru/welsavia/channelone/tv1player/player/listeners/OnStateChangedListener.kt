/*
 * A fun interface whose one abstract method takes only the state, so a lambda can implement it.
 */
package ru.welsavia.channelone.tv1player.player.listeners

import ru.welsavia.channelone.tv1player.ui.VideoPlayer

/**
 * Told of each player state change; the two-argument form also gives the content type playing.
 */
fun interface OnStateChangedListener {
    fun onStateChanged(state: VideoPlayer.State)

    /**
     * By default drops the content type and calls the one-argument form; override it to receive
     * both.
     */
    fun onStateChanged(state: VideoPlayer.State, contentType: VideoPlayer.ContentType) = onStateChanged(state)
}
