/*
 * Passed to the SDK fragment in setupPlayerFragment as its ad events listener. Every callback has
 * an empty body, so reports about ad playback change nothing in the app.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer

import android.view.KeyEvent

import ru.welsavia.channelone.tv1player.player.AdEventsListener

/**
 * Ad event listener that ignores key presses, buffering changes and heartbeats.
 */
class ValvoroPlaybackAdEventsListener : AdEventsListener {
    override fun onKeyPressed(keyCode: Int, keyEvent: KeyEvent?) {}

    override fun onBuffering(isBuffering: Boolean) {}

    override fun heartbeat(value: Int) {}
}
