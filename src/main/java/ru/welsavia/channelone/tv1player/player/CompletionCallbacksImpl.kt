/*
 * Relays player events to the hosting fragment and its listener. Listener notifications and the
 * quality dialog are handed to the fragment's runInMainThread. Flag updates, blackout messages and
 * progress-bar visibility are changed directly on the calling thread. A main-video error ends
 * either in an error screen or in a player restart, depending on whether the live-stream URL queue
 * is exhausted.
 */
package ru.welsavia.channelone.tv1player.player

import android.view.View
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.util.IdHelper
import ru.welsavia.channelone.tv1player.util.StringUtils

internal class CompletionCallbacksImpl(private val fragment: ValvoroTVPlayerFragment) : CompletionCallbacks {

    /**
     * Taken from the fragment at construction. The lambdas read this field when they run, so
     * reassigning it also redirects notifications already queued.
     */
    internal var playerListener: ValvoroTVPlayerListener = fragment.mValvoroTVPlayerListener

    private fun runInMainThread(function: () -> Unit) {
        fragment.runInMainThread(function)
    }

    override fun onFirstPlayOrAdTracked() {
        fragment.firstStart = false
    }

    override fun onTryToShowPreRoll() {
        fragment.needToShowPreRoll = false
    }

    override fun onAdStarted() {
        runInMainThread { playerListener.onAdvertValvoroTVPlayer(true) }
    }

    override fun onAdPaused() {
        runInMainThread { playerListener.onPausedAdvertValvoroTVPlayer() }
    }

    override fun onAdCompleted() {
        runInMainThread { playerListener.onAdvertValvoroTVPlayer(false) }
    }

    override fun onAdError(adType: AdType) {
        // The when is used as an expression, so it must cover every AdType, and adding a constant
        // requires a new label here.
        val errorType = when (adType) {
            AdType.PREROLL -> "PreRollError"
            AdType.MIDROLL -> "MidRollError"
            AdType.PAUSEROLL -> "PauseRollError"
        }
        runInMainThread { playerListener.onErrorValvoroTVPlayer(errorType, VideoPlayer.ErrorCode.ADVERT) }
    }

    override fun onStartMainVideo() {
        fragment.mainVideoWasStarted = true
    }

    override fun onMainVideoPlaybackCompleted() {
        fragment.mainVideoPlaybackCompleted = true
    }

    /**
     * The failure is final only when a resolver exists and has no URLs left; otherwise, including
     * a null resolver, the player is restarted to try the next source.
     */
    override fun onMainVideoPlaybackError() {
        val liveStreamInfoResolver = fragment.liveStreamInfoResolver
        if (liveStreamInfoResolver != null && liveStreamInfoResolver.isUrlsQueueEmpty()) {
            val errorCode = IdHelper.generateErrorCode()
            val valvoroTVPlayer = fragment.valvoroTVPlayer
            // Tracking and the listener callback need the player, but the error screen is shown
            // with the same generated code even when the player is null.
            if (valvoroTVPlayer != null) {
                valvoroTVPlayer.trackMainContentError(
                    StringUtils.createErrorTitle(ErrorId.LS),
                    errorCode,
                    ErrorId.LS
                )
                runInMainThread {
                    playerListener.onErrorValvoroTVPlayer("Main Video Playback ErrorType", VideoPlayer.ErrorCode.MAIN_VIDEO)
                }
            }
            fragment.removePlayerAndShowError(errorCode)
        } else {
            fragment.restartPlayer()
        }
    }

    override fun showQualityControl() {
        runInMainThread { fragment.showQualitySelectDialog() }
    }

    /**
     * Only the timestamp reaches the listener; duration is dropped.
     */
    override fun onTimeLineChanged(timestamp: Long, duration: Long) {
        runInMainThread { playerListener.onTimelineChanged(timestamp) }
    }

    override fun onMute(mute: Boolean) {
        runInMainThread { playerListener.onMute(mute) }
    }

    override fun onPlayClick() {
        runInMainThread { playerListener.onPlayClick() }
    }

    override fun onPauseClick() {
        runInMainThread { playerListener.onPauseClick() }
    }

    override fun onStopClick() {
        runInMainThread { playerListener.onStopClick() }
    }

    override fun onQualityClick() {
        runInMainThread { playerListener.onQualityClick() }
    }

    override fun onSubtitlesClick() {
        runInMainThread { playerListener.onSubtitlesButtonClick() }
    }

    /**
     * With showMessages false the blackout start causes no change here.
     */
    override fun onBlackoutStart(showMessages: Boolean) {
        if (showMessages) {
            fragment.hideWelcomeProgressBar()
            fragment.hideValvoroWelcomeMessage()
            fragment.showDefaultBlackoutMessage()
        }
    }

    override fun onBlackoutFinish(showMessages: Boolean) {
        // Hides only the blackout message; the welcome message and progress bar hidden at start
        // are not restored.
        if (showMessages) {
            fragment.hideDefaultBlackoutMessage()
        }
    }

    override fun onStreamPlayerDisabled(visible: Boolean) {
        // With visible false nothing changes, and logoProgressBar is never touched here.
        if (visible) fragment.largeProgressBar.visibility = View.VISIBLE
    }

    /**
     * Hides both bars whichever one was shown.
     */
    override fun onStreamPlayerEnabled() {
        fragment.logoProgressBar.visibility = View.GONE
        fragment.largeProgressBar.visibility = View.GONE
    }
}
