/*
 * setupPlayer and release bracket a tracker's life; subclasses only supply the scope, the listener
 * and the start step.
 */
package ru.obsavel.android.player.core.statistics

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Base of the playback statistics trackers: [setupPlayer] attaches the tracker's [listener] to the
 * player and starts sending ([statisticSendStart]); [release] detaches it and stops the [scope].
 */
abstract class PlayerTracker {
    abstract val scope: CoroutineScope

    abstract val listener: Player.Listener

    protected var _videoPlayer: ExoPlayer? = null

    open fun setupPlayer(player: ExoPlayer) {
        // Set before statisticSendStart so that the subclass's start step already sees the player.
        _videoPlayer = player
        player.addListener(listener)
        statisticSendStart()
    }

    open fun release() {
        _videoPlayer?.removeListener(listener)
        _videoPlayer = null
        // The scope is cancelled for good, so setting up the same tracker again starts no
        // coroutine work.
        scope.cancel()
    }

    /** Starts the tracker's sending. */
    abstract fun statisticSendStart()
}
