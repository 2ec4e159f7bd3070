/*
 * Sends periodic playback reports for the current video while the player plays, and forwards
 * player errors. A coroutine started at construction polls the player each second. When the player
 * is playing and not in an ad, it sends one report at first play, then another whenever the
 * content position passes nextReportAtMs, which then moves forward by reportingIntervalMs.
 * setVideo decides whether reports can be built and re-arms the first-play report, and a user
 * pause also triggers a report. Callers must register this as a player listener for the pause and
 * error events, and call release to stop the loop and detach.
 */
package ru.obsavel.android.tv.player

import androidx.media3.common.AudioAttributes
import androidx.media3.common.text.Cue
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.dao.model.playback.PlayerErrorReport
import ru.obsavel.android.dao.model.playback.PlayerPlaybackReport

class PlaybackReportingManager(
    private val player: Player,
    private val lifecycleScope: CoroutineScope,
    private val reporter: (PlayerPlaybackReport) -> Unit,
    private val errorReporter: (PlayerErrorReport) -> Unit,
) : Player.Listener {

    companion object {
        /**
         * The default gap between periodic reports is one minute of content time (1 × 60 × 1000 =
         * 60000 ms).
         */
        const val DEFAULT_REPORTING_INTERVAL_MS = 1 * 60 * 1000L
        /**
         * Polling period of the loop, which is also the initial delay before the first check.
         */
        const val TICK_MS = 1_000L
    }

    /**
     * Only gates the polling loop; the pause report in onIsPlayingChanged is sent regardless of
     * this flag.
     */
    private var isEnabled: Boolean = true

    /**
     * Measured in content position, not wall time, so paused or stalled time does not count.
     * Setting it rejects zero or negative values and reschedules the next report from the current
     * position.
     */
    var reportingIntervalMs: Long = DEFAULT_REPORTING_INTERVAL_MS
        set(value) {
            require(value > 0) { "reportingIntervalMs must be > 0" }
            field = value
            reset()
        }

    private var job: Job? = null
    /**
     * Content position in ms at which the loop sends its next report; null makes the loop
     * recompute it as the current position plus the interval.
     */
    private var nextReportAtMs: Long? = null

    private var hasReportedOnStart: Boolean = false
    private var currentVideo: Video? = null
    /**
     * Starts true; onIsPlayingChanged uses it to tell a requested pause from buffering or ending.
     */
    private var lastPlayWhenReady: Boolean = true

    init {
        startLoop()
    }

    fun enable() { isEnabled = true }
    fun disable() { isEnabled = false }

    /**
     * With no argument the base is the current content position, e.g. position 30000 puts the next
     * report at 90000 with the default interval.
     */
    private fun reset(resumePositionMs: Long? = null) {
        val base = resumePositionMs ?: player.contentPosition
        nextReportAtMs = base + reportingIntervalMs
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        lastPlayWhenReady = playWhenReady
    }

    /**
     * Reports only when playback stops while playWhenReady is false, that is, on a pause request.
     * Clearing nextReportAtMs makes the loop count a fresh interval from the resume position.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (!isPlaying && !lastPlayWhenReady) {
            sendReport()
            nextReportAtMs = null
        }
    }

    fun setVideo(video: Video?) {
        // A null video gives null here, not false, so it skips this branch and is stored as null
        // below; only a URL without the prefix clears state here.
        if (video?.url?.contains("https://bl.webcaster.pro/") == false) {
            currentVideo = null
            nextReportAtMs = null
            hasReportedOnStart = false
            return
        }

        currentVideo = video
        nextReportAtMs = null
        hasReportedOnStart = false
        // With the default interval, the base of -60000 gives nextReportAtMs 0, but the loop's
        // first-play branch replaces that value because hasReportedOnStart was just cleared.
        reset(resumePositionMs = -60 * 1000L)
    }

    private fun sendReport() {
        // Report fields come from fixed positions in the URL split: "https:" is index 0 and the
        // empty string after it is index 1, so parts[5] is the fourth segment after the host. The
        // URL must yield at least nine parts.
        val parts = currentVideo?.url?.split("/") ?: return

        // No report is sent unless the video has an eventId.
        currentVideo
            ?.eventId
            ?.also {
                reporter(
                    PlayerPlaybackReport(
                        ticket = parts[5],
                        event_id = currentVideo?.eventId ?: 0,
                        id = parts[6],
                        sign = parts[7],
                        exp = parts[8].split(".")[0],
                        m = player.contentPosition / (60 * 1000),
                        uid = parts[5],
                    )
                )
            }
    }

    /**
     * Sent for every player error, even with no video set, in which case feed is null.
     */
    override fun onPlayerError(error: PlaybackException) {
        val report = PlayerErrorReport(
            message = error.message,
            feed = currentVideo?.url,
        )

        errorReporter(report)
    }

    /**
     * Cancels any earlier loop so only one runs; this loop ends only when the scope is cancelled
     * or release is called.
     */
    private fun startLoop() {
        job?.cancel()
        job = lifecycleScope.launch {
            if (!isActive) return@launch
            delay(TICK_MS)

            while (true) {
                if (isEnabled && player.isPlaying && !player.isPlayingAd) {
                    // The first playing tick after setVideo sends at once, then schedules the next
                    // report one interval later.
                    if (!hasReportedOnStart) {
                        sendReport()
                        hasReportedOnStart = true
                        nextReportAtMs = player.contentPosition + reportingIntervalMs
                    } else {
                        val pos = player.contentPosition
                        if (nextReportAtMs == null) nextReportAtMs = pos + reportingIntervalMs

                        // Example: with the target at 60000, position 61000 sends and schedules
                        // 121000. A seek back leaves the target unchanged, while a seek forward
                        // past it reports on the next tick.
                        if (pos >= nextReportAtMs!!) {
                            sendReport()
                            nextReportAtMs = pos + reportingIntervalMs
                        }
                    }
                }
                if (!isActive) return@launch
                delay(TICK_MS)
            }
        }
    }

    /**
     * Reporting cannot resume afterwards, because startLoop runs only from init.
     */
    fun release() {
        job?.cancel()
        job = null
        player.removeListener(this)
    }

    /**
     * The remaining callbacks are empty; only play-when-ready, is-playing and error events drive
     * reporting.
     */
    override fun onCues(cues: List<Cue>) {}

    override fun onMetadata(metadata: Metadata) {}

    override fun onEvents(player: Player, events: Player.Events) {}

    override fun onRenderedFirstFrame() {}

    override fun onTracksChanged(tracks: Tracks) {}

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {}

    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {}

    override fun onVolumeChanged(volume: Float) {}

    override fun onVideoSizeChanged(videoSize: VideoSize) {}

    override fun onSurfaceSizeChanged(width: Int, height: Int) {}

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {}

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {}

    override fun onAudioSessionIdChanged(audioSessionId: Int) {}

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {}

    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {}

    override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {}

    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {}

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}

    override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {}

    override fun onIsLoadingChanged(isLoading: Boolean) {}

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {}

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {}

    override fun onPlaybackStateChanged(playbackState: Int) {}

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun onRepeatModeChanged(repeatMode: Int) {}

    override fun onPositionDiscontinuity(reason: Int) {}

    override fun onPlayerErrorChanged(error: PlaybackException?) {}

    override fun onCues(cueGroup: CueGroup) {}

}
