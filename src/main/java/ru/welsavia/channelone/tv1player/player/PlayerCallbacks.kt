/*
 * Defines the listener a player reports to: lifecycle steps (preparing, prepared, started, paused,
 * resumed, stopped), errors, playback progress and buffering, seeking, mute, and subtitle events.
 * Empty implements every method as a no-op, so it can fill the slot when no listener is needed.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.entities.Subtitle

interface PlayerCallbacks {
    fun onError(ex: Exception)
    fun onPrepared()
    fun onStarted()
    fun onPreparing()
    fun onStop()
    fun updateTimeInfo(time: Int, total: Int)
    fun updateBufferingInfo(value: Int)
    /**
     * The subtitle is nullable, so implementations must handle a null value.
     */
    fun onSubtitlesChanged(subtitle: Subtitle?)
    fun onTimeLineChanged(timeLine: Long)
    fun onPause()
    fun onResume()
    fun onMute(mute: Boolean)
    fun onSeekComplete()
    fun onStartSeek()
    fun onSubtitlesReceived(received: Boolean)

    /**
     * Kotlin objects are singletons, so this one stateless instance is shared by every caller.
     */
    object Empty : PlayerCallbacks {
        override fun onError(ex: Exception) {}
        override fun onPrepared() {}
        override fun onStarted() {}
        override fun onPreparing() {}
        override fun onStop() {}
        override fun updateTimeInfo(time: Int, total: Int) {}
        override fun updateBufferingInfo(value: Int) {}
        override fun onSubtitlesChanged(subtitle: Subtitle?) {}
        override fun onTimeLineChanged(timeLine: Long) {}
        override fun onPause() {}
        override fun onResume() {}
        override fun onMute(mute: Boolean) {}
        override fun onSeekComplete() {}
        override fun onStartSeek() {}
        override fun onSubtitlesReceived(received: Boolean) {}
    }
}
