/*
 * Keeps a video control panel in step with a player and relays panel actions to a host through the
 * Callbacks interface. On construction it installs its own actions listener on the panel and
 * collects four state buses (player state, subtitles, volume, metadata), turning each event into
 * panel updates or callback calls. Position, autoplay flag and callbacks arrive through start(),
 * and the PREPARED event reads them. Two jobs are kept at one instance each, since both are
 * cancelled before a restart: an auto-hide timer and a VOD timeline ticker. release() cancels the
 * presenter's own job, which ends every collector and timer.
 */
package ru.welsavia.channelone.tv1player.player

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ru.welsavia.channelone.tv1player.ui.VideoPlayer
import ru.welsavia.channelone.tv1player.util.Logger
import ru.welsavia.channelone.tv1player.util.MetadataStateBus
import ru.welsavia.channelone.tv1player.util.PlaybackPosition
import ru.welsavia.channelone.tv1player.util.PlayerStateBus
import ru.welsavia.channelone.tv1player.util.PlayerSubtitleStateBus
import ru.welsavia.channelone.tv1player.util.VolumeStateBus
import ru.welsavia.channelone.tv1player.util.collectOnMain

class VideoPanelPresenter(
    private val mVideoPanel: VideoPanel,
    private val mVideoPlayer: VideoPlayer,
    private val logger: Logger,
    scope: CoroutineScope
) {

    companion object {
        private const val TAG = "VideoPanelPresenter"
        /**
         * Delay in milliseconds, as passed to delay(). Most paths wait three times this (3000 ms).
         * The 1000 ms value is used only when a tap began on an already visible panel while
         * playing.
         */
        private const val DELAY_TO_HIDE_VIDEO_PANEL: Long = 1000
    }

    // --- Coroutine context---
    private val presenterJob: CompletableJob = SupervisorJob()
    /**
     * The Job in the caller's context is replaced by presenterJob, which has no parent, so
     * cancelling the caller's scope does not stop these coroutines; release() does. Because it is
     * a SupervisorJob, a failing child does not cancel its siblings.
     */
    private val presenterScope = CoroutineScope(scope.coroutineContext + presenterJob)

    /**
     * When true, both interaction handlers show the seek state instead of the play or pause state.
     */
    private var mSeekInProgress = false
    private var previousState: VideoPlayer.State? = null
    /**
     * Set on the first STARTED after a PREPARED and cleared by PREPARED. For example, PREPARED,
     * STARTED, PAUSED, STARTED calls onStart once, because the second STARTED counts as a resume.
     */
    private var mFreshStartReported = false

    /**
     * Seeked to on PREPARED unless empty; set by start().
     */
    private var mPlaybackPosition: PlaybackPosition = PlaybackPosition.emptyPlaybackPosition
    private var mAutoPlayback: Boolean = true
    private var mCallbacks: Callbacks? = null
    private var seekBarJob: Job? = null
    private var mHidePanelTimer: Job? = null
    /**
     * Holds the value passed to setBaseTimestamp times 1000; each seekbar tick adds the player
     * position to it.
     */
    private var vodBaseTimestamp: Long = 0

    /**
     * void implementation of Callbacks.
     */
    private val emptyCallbacksListener: Callbacks = object : Callbacks {
        override fun onTimeLineChanged(timestamp: Long) {}
        override fun onFeedbackClick() {}
        override fun onPauseClick() {}
        override fun onPlayClick() {}
        override fun onStopClick() {}
        override fun onSubtitlesClick() {}
        override fun onWatchFromBeginningClick() {}
        override fun onRecordedBroadcastsClick() {}
        override fun onInitBufferingStart() {}
        override fun onInitBufferingEnd() {}
        override fun onQualityClick() {}
        override fun onMute(isSoundEnabled: Boolean) {}
        override fun onStart() {}
        override fun onPauseAfterStart() {}
        override fun onStop() {}
        override fun updateSkipTime(skipTime: Int, duration: Int) {}
        override fun updateMuteState(isMuted: Boolean) {}
        override fun showQualityControl() {}
    }

    init {
        // Panel actions come back through the inner listener below; release() swaps it for the
        // panel's empty listener.
        mVideoPanel.onActionsListenerChanged(VideoPanelActionsListener())

        // Подписка на изменения состояния плеера
        PlayerStateBus.playerState.collectOnMain(presenterScope) { state ->
            if (state is PlayerState.PlayerStateChanged) {
                val newState = state.contentType.state
                logger.d(TAG, "--- new State received: ${newState::class.java.simpleName}")

                when (newState) {
                    is VideoPlayer.State.PREPARING -> {
                        logger.d(TAG, "onPreparing()")
                        mVideoPanel.showLoading()
                    }

                    is VideoPlayer.State.PREPARED -> {
                        logger.d(TAG, "onPrepared()")
                        mFreshStartReported = false
                        mVideoPanel.hideLoading()

                        // The saved position is applied before the start-or-pause choice, so
                        // playback begins from it.
                        if (!mPlaybackPosition.isEmpty()) {
                            mVideoPlayer.seekTo(mPlaybackPosition.positionMs)
                        }
                        // For adverts this return also skips the previousState update at the end
                        // of the block, so previousState keeps its earlier value.
                        if (mVideoPlayer.contentType is VideoPlayer.ContentType.ADVERT) return@collectOnMain

                        if (mAutoPlayback) {
                            val updated = mVideoPlayer.contentType.copyWithState(VideoPlayer.State.STARTED)
                            mVideoPlayer.setState(updated)
                        } else {
                            // The hide timer is stopped so the panel stays visible while playback
                            // waits paused; the host then gets onPauseAfterStart.
                            stopPanelTimer()
                            val updated = mVideoPlayer.contentType.copyWithState(VideoPlayer.State.PAUSED)
                            mVideoPlayer.setState(updated)
                            mCallbacks?.onPauseAfterStart()
                        }
                    }

                    is VideoPlayer.State.STARTED -> {
                        logger.d(TAG, "State -> STARTED")
                        mVideoPanel.enable()
                        mVideoPanel.show()
                        mVideoPanel.showPlayState()
                        startPanelTimer(DELAY_TO_HIDE_VIDEO_PANEL * 3)

                        // A STARTED counts as a resume only when the previous state was PAUSED and
                        // a fresh start was already reported since the last PREPARED.
                        val isResume = previousState is VideoPlayer.State.PAUSED && mFreshStartReported
                        if (!isResume) {
                            logger.d(TAG, "STARTED (fresh playback)")
                            mFreshStartReported = true
                            // Reads the content type from the event, not from the player.
                            val isVod = state.contentType is VideoPlayer.ContentType.VOD
                            if (isVod) {
                                startSeekbarUpdate()
                            } else {
                                // Live content gets its timeline from MetadataStateBus below, so
                                // the VOD ticker is stopped.
                                seekBarJob?.cancel()
                            }
                            mCallbacks?.onStart()
                        } else {
                            logger.d(TAG, "RESUME from pause")
                        }
                    }

                    is VideoPlayer.State.PAUSED -> {
                        logger.d(TAG, "State -> PAUSED")
                        mVideoPanel.showPauseState()
                        stopPanelTimer()
                    }

                    is VideoPlayer.State.STOPPED -> {
                        logger.d(TAG, "State -> STOPPED")
                        mVideoPanel.release()
                        stopPanelTimer()
                        seekBarJob?.cancel()
                        mCallbacks?.onStop()
                    }

                    is VideoPlayer.State.NULL,
                    is VideoPlayer.State.ENDED -> {
                        logger.d(TAG, "State -> NULL or ENDED. Hide all")
                        mVideoPanel.showEmptyState()
                    }

                    else -> {}
                }

                // Recorded after every handled state, except where the advert return above cuts
                // the block short.
                previousState = newState
            }
        }

        PlayerSubtitleStateBus.playerSubtitleState.collectOnMain(presenterScope) { state ->
            when (state) {
                is PlayerSubtitleState.AvailableSubtitlesChanged -> {
                    logger.d(TAG, "AvailableSubtitlesChanged")
                    // The panel gets only whether any subtitles exist, not the list itself.
                    mVideoPanel.hasSubtitles(state.subtitles.isNotEmpty())
                }

                is PlayerSubtitleState.SubtitleChanged -> {
                    logger.d(TAG, "SubtitleChanged, sub = ${state.subtitle}")
                    mVideoPanel.setSubtitle(state.subtitle)
                }

                else -> Unit
            }
        }


        VolumeStateBus.volumeState.collectOnMain(presenterScope) { state ->
            if (state !is VolumeState.VolumeChanged) return@collectOnMain
            logger.d(TAG, "VolumeChanged, soundEnabled = ${state.isSoundEnabled}")
            mCallbacks?.onMute(state.isSoundEnabled)
        }

        MetadataStateBus.metadataState.collectOnMain(presenterScope) { state ->
            if (state !is MetadataState.MetadataChanged) return@collectOnMain
            // For VOD the seekbar loop calls onTimeLineChanged and then posts the same
            // MetadataChanged here, so this check keeps VOD timestamps from being reported twice.
            if (mVideoPlayer.contentType !is VideoPlayer.ContentType.VOD) {
                mCallbacks?.onTimeLineChanged(state.timestamp)
            }
        }
    }
    // --- Public API ---
    fun start(playbackPosition: PlaybackPosition, autoPlayback: Boolean, callbacks: Callbacks?) {
        // Both values are read only when PREPARED arrives, so they must be set before that event
        // to apply.
        mPlaybackPosition = playbackPosition
        mAutoPlayback = autoPlayback

        setCallbacks(callbacks)

        mVideoPanel.show()
        mVideoPanel.showEmptyState()
    }

    fun setCallbacks(callbacks: Callbacks?) {
        // Never stores null, but release() later sets the field to null directly; calls are
        // null-safe.
        mCallbacks = callbacks ?: emptyCallbacksListener
    }

    fun pause() {
        // Asks the player for PAUSED; the panel's pause state follows once PAUSED comes back
        // through the bus.
        val updated = mVideoPlayer.contentType.copyWithState(VideoPlayer.State.PAUSED)
        mVideoPlayer.setState(updated)
        stopPanelTimer()
    }

    fun hide() {
        mVideoPanel.gone()
        mVideoPanel.disable()
        // Pairs with restoreVolume in show(), so a hidden panel also silences the player.
        mVideoPlayer.muteVolume()
    }

    fun show() {
        mVideoPanel.enable()
        mVideoPanel.show()

        // While buffering, STARTED and PAUSED both show the loading indicator instead of a play or
        // pause control.
        when (mVideoPlayer.currentState) {
            VideoPlayer.State.STARTED -> when {
                mVideoPlayer.isBufferingActive() -> mVideoPanel.showLoading()
                else -> mVideoPanel.showPlayState()
            }
            VideoPlayer.State.PAUSED -> when {
                mVideoPlayer.isBufferingActive() -> mVideoPanel.showLoading()
                else -> mVideoPanel.showPauseState()
            }
            VideoPlayer.State.STOPPED -> mVideoPanel.showStopState()
            else -> Unit
        }

        startPanelTimer(DELAY_TO_HIDE_VIDEO_PANEL * 3)
        mVideoPlayer.restoreVolume()
    }

    fun release() {
        stopPanelTimer()
        seekBarJob?.cancel()
        mCallbacks = null

        // Detaches panel actions before the scope is cancelled. After presenterJob.cancel(),
        // collectors end and any later launch in presenterScope is cancelled at once.
        mVideoPanel.onActionsListenerChanged(VideoPanel.Companion.emptyActionsListener)
        mVideoPanel.showEmptyState()

        presenterJob.cancel()
        logger.d(TAG, "Presenter released and scope cancelled")
    }

    fun setBaseTimestamp(baseTimestamp: Long) {
        // Example: 1700 becomes 1_700_000, and a player position of 5000 then yields a timestamp
        // of 1_705_000.
        this.vodBaseTimestamp = baseTimestamp.times(1000)
    }

    private fun startPanelTimer(delayTime: Long) {
        // Cancelling first keeps only one pending hide; each call restarts the countdown.
        mHidePanelTimer?.cancel()
        mHidePanelTimer = presenterScope.launch(Dispatchers.Main) {
            delay(delayTime)
            // The panel hides only if playback is still STARTED when the delay ends, so a pause in
            // between keeps it shown.
            if (mVideoPlayer.currentState == VideoPlayer.State.STARTED) {
                mVideoPanel.hide()
            }
        }
    }

    private fun stopPanelTimer() {
        mHidePanelTimer?.cancel()
    }

    private fun startSeekbarUpdate() {
        seekBarJob?.cancel()
        // Ticks every 1000 ms until cancelled. The VOD check is repeated each tick, so a change of
        // content type stops reports without ending the loop.
        seekBarJob = presenterScope.launch(Dispatchers.Main) {
            while (true) {
                val position = mVideoPlayer.currentPosition
                val timestamp = vodBaseTimestamp + position
                if (mVideoPlayer.contentType is VideoPlayer.ContentType.VOD) {
                    mCallbacks?.onTimeLineChanged(timestamp)
                    MetadataStateBus.postMetadataState(MetadataState.MetadataChanged(timestamp))
                }
                delay(1000)
            }
        }
    }

    // --- Actions listener ---

    private inner class VideoPanelActionsListener : VideoPanel.Actions {

        /**
         * Whether the panel was visible when the touch began; onStopInteractionWithPanel uses it
         * to choose the short hide delay.
         */
        private var startInteractionWithVisiblePanel = false
        /**
         * Remembers that the ticker ran before a seek drag so that onStopTrackingTouch restarts
         * it. The OR keeps the flag set if the drag start fires again after the ticker is already
         * cancelled.
         */
        private var resumeSeekbarAfterSeek = false

        override fun onStartInteractionWithPanel() {
            startInteractionWithVisiblePanel = mVideoPanel.isVisible()
            stopPanelTimer()

            // While buffering, the early returns leave the loading indicator as it is.
            if (mSeekInProgress) mVideoPanel.showSeekState()
            else when (mVideoPlayer.currentState) {
                VideoPlayer.State.STARTED ->  when {
                    mVideoPlayer.isBufferingActive() -> return
                    else -> mVideoPanel.showPlayState()
                }
                VideoPlayer.State.PAUSED ->  when {
                    mVideoPlayer.isBufferingActive() -> return
                    else -> mVideoPanel.showPauseState()
                }
                VideoPlayer.State.STOPPED -> mVideoPanel.showStopState()
                else -> Unit
            }
        }

        override fun onContinueInteractionWithPanel() {
            // The hide countdown is restarted only for a visible panel; a hidden one stays hidden.
            if (mVideoPanel.isVisible()) {
                startPanelTimer(DELAY_TO_HIDE_VIDEO_PANEL * 3)
            }
        }

        override fun onStopInteractionWithPanel(hideVideoPanelIfPlaying: Boolean) {
            if (mSeekInProgress) mVideoPanel.showSeekState()
            else when (mVideoPlayer.currentState) {
                VideoPlayer.State.STARTED -> {
                    when {
                        mVideoPlayer.isBufferingActive() -> return
                        else -> {
                            // Example: tapping a visible panel during playback hides it after 1000
                            // ms; a tap that reveals it shows the play state for 3000 ms.
                            if (startInteractionWithVisiblePanel && hideVideoPanelIfPlaying) {
                                startPanelTimer(DELAY_TO_HIDE_VIDEO_PANEL)
                            } else {
                                mVideoPanel.showPlayState()
                                startPanelTimer(DELAY_TO_HIDE_VIDEO_PANEL * 3)
                            }
                        }
                    }
                }
                else -> Unit
            }
        }

        override fun onStopClick() {
            // The host is told before the player state changes.
            mCallbacks?.onStopClick()
            val updated = mVideoPlayer.contentType.copyWithState(VideoPlayer.State.STOPPED)
            mVideoPlayer.setState(updated)
        }

        override fun onPlayClick() {
            // Only the host is told; the player state is not changed here.
            mCallbacks?.onPlayClick()
        }

        override fun onPauseClick() {
            mCallbacks?.onPauseClick()
            val updated = mVideoPlayer.contentType.copyWithState(VideoPlayer.State.PAUSED)
            mVideoPlayer.setState(updated)
        }

        override fun onSubtitlesClick() {
            mCallbacks?.onSubtitlesClick()
            // Moves the player to the next subtitle; the panel updates when SubtitleChanged
            // arrives on the subtitle bus.
            mVideoPlayer.selectNextSubtitle()
        }

        override fun onQualityClick() {
            mCallbacks?.onQualityClick()
            // Both host methods run for one click: the click report and the request to show
            // quality controls.
            mCallbacks?.showQualityControl()
        }

        override fun onFeedbackClick() {
            mCallbacks?.onFeedbackClick()
        }

        override fun onStartSeekInteraction() {
            // Stops timeline ticks so they don't move the seekbar while the user drags it. Ticks
            // restart when the touch ends if they were running.
            resumeSeekbarAfterSeek = resumeSeekbarAfterSeek || seekBarJob?.isActive == true
            seekBarJob?.cancel()
        }

        override fun onStartTrackingTouch() {
            stopPanelTimer()
        }

        override fun onStopTrackingTouch() {
            // The flag is cleared before restarting, so one drag restarts the ticker at most once.
            if (resumeSeekbarAfterSeek) {
                resumeSeekbarAfterSeek = false
                startSeekbarUpdate()
            }
            startPanelTimer(DELAY_TO_HIDE_VIDEO_PANEL * 3)
        }

        override fun onWatchFromBeginningClick() {
            mCallbacks?.onWatchFromBeginningClick()
        }

        override fun onRecordedBroadcastsClick() {
            mCallbacks?.onRecordedBroadcastsClick()
        }
    }

    /**
     * Implemented by the host; start() and setCallbacks() swap in the empty implementation when
     * given null.
     */
    interface Callbacks {
        fun onTimeLineChanged(timestamp: Long)
        fun onFeedbackClick()
        fun onPauseClick()
        fun onPlayClick()
        fun onStopClick()
        fun onSubtitlesClick()
        fun onWatchFromBeginningClick()
        fun onRecordedBroadcastsClick()
        fun onInitBufferingStart()
        fun onInitBufferingEnd()
        fun onQualityClick()
        fun onMute(isSoundEnabled: Boolean)
        fun onStart()
        fun onPauseAfterStart()
        fun onStop()
        fun updateSkipTime(skipTime: Int, duration: Int)
        fun updateMuteState(isMuted: Boolean)
        fun showQualityControl()
    }
}
