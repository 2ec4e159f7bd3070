/*
 * Runs a pause-roll: when the viewer pauses content and stays paused for five seconds, an ad item
 * is inserted after the content in the player's playlist and played, then removed so that content
 * resumes where it stopped. setNewVideo supplies the VAST XML and the content item, and starts
 * preloading the ad through the preload controller's PAUSE_ROLL slot. The player listener drives
 * the countdown, and playAd inserts the ad at index 1, using the preloaded source if one is ready.
 * The STATE_ENDED callback then returns to index 0 at the saved position. The flags isAdPlaying,
 * isEnabled and listenerAttached are shared by these paths and let each one skip work already done
 * or switched off.
 */
package ru.obsavel.android.tv.util.adverts

import android.os.CountDownTimer
import androidx.annotation.OptIn
import androidx.media3.common.AudioAttributes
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
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.MediaSource
import ru.obsavel.android.tv.player.preload.PlayerPreloadController
import ru.obsavel.android.tv.player.preload.PreloadSlot
import ru.obsavel.android.tv.util.logs.PauseRolls
import ru.obsavel.android.tv.util.playback.PlaybackConfig

/**
 * networkProfileProvider is called each time a preload is scheduled, so the profile current at
 * that moment is used; by default it yields null.
 */
class AdvertisementManager(
    private val player: ExoPlayer,
    private val adsLoader: ImaAdsLoader,
    private val preloadController: PlayerPreloadController,
    private val networkProfileProvider: () -> PlaybackConfig.NetworkProfile? = { null },
) {
    /** XML VAST для pauseroll. */
    private var adsVast: String? = null
    private var isPauseVideo = false
    // True from the moment playAd inserts the ad until its STATE_ENDED resumes content. While
    // true, playAd refuses a second ad and the listener ignores play/pause changes, including the
    // player.play() that playAd itself issues.
    var isAdPlaying = false
    private var contentMediaItem: MediaItem? = null
    // Ad item built when preloading is scheduled; playAd takes it once and clears it.
    private var pauseAdMediaItem: MediaItem? = null
    // Content position in ms, captured just before the ad is inserted. It is used both as the
    // start position of the ad item and as the point where content resumes afterwards.
    var contentPosition: Long = 0
    // Keeps attach and detach idempotent, so playerListener is never registered twice.
    private var listenerAttached = false
    private var isEnabled = true

    private var pauseTimer: CountDownTimer? = null
    // How long, in ms, the user must stay paused before the pause-roll starts; the timer logs the
    // remaining time about once a second.
    private val pauseDelay = 5000L

    // Must be called for each content item before a pause-roll can play, because
    // resumeContentAfterAd clears contentMediaItem. A null adsVast leaves nothing to build, so any
    // pending preload is cancelled.
    fun setNewVideo(adsVast: String?, contentMediaItem: MediaItem) {
        this.adsVast = adsVast
        this.contentMediaItem = contentMediaItem
        isPauseVideo = false
        isAdPlaying = false
        schedulePauseRollPreloading()
    }

    // Returns null unless both content and VAST are set. The ad is a copy of the content item with
    // an ads configuration whose tag URI embeds the VAST XML itself as a text/xml data URI.
    private fun buildPauseRollMediaItem(): MediaItem? {
        val base = contentMediaItem ?: return null
        val vast = adsVast ?: return null
        // Уникальный id для каждого pauseroll
        val adItemId = "pauseroll-${System.nanoTime()}"
        val adsConfiguration = MediaItem.AdsConfiguration.Builder(Util.getDataUriForString("text/xml", vast))
            .setAdsId(adItemId)
            .build()
        return base.buildUpon()
            .setAdsConfiguration(adsConfiguration)
            .build()
    }

    private fun startPauseTimer() {
        PauseRolls.StartTimer()
        // Cancelling first leaves at most one countdown pending, so repeated pauses restart the
        // five seconds instead of stacking timers.
        cancelPauseTimer()
        pauseTimer = object : CountDownTimer(pauseDelay, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                PauseRolls.Timer(millisUntilFinished)
            }

            override fun onFinish() {
                PauseRolls.EndTimer()
                // Runs only if the countdown completes without a user resume; playAd still checks
                // its own preconditions.
                playAd()
            }
        }.start()
    }

    // Does nothing when no timer is pending.
    fun cancelPauseTimer() {
        pauseTimer?.cancel()
        pauseTimer = null
    }

    @OptIn(UnstableApi::class)
    fun playAd() {
        // If any precondition fails, every failing reason is logged, joined by commas. For
        // example, disabled with no VAST logs "PauseRoll disabled, Need VAST file".
        if (!isEnabled || isAdPlaying || adsVast == null || contentMediaItem == null) {
            PauseRolls.ErrorStart(
                listOf(
                    (!isEnabled) to "PauseRoll disabled",
                    isAdPlaying to "Ads already playing",
                    (adsVast == null) to "Need VAST file",
                    (contentMediaItem == null) to "Need contentMediaItem",
                ).filter { it.first }.joinToString { it.second },
            )
            return
        }
        // Position and flag are set before the player is touched. The flag makes the listener
        // ignore the play() below, and the position is reused for the seek here and on resume.
        contentPosition = player.currentPosition
        isAdPlaying = true
        val preloaded: MediaSource? = preloadController.consume(PreloadSlot.PAUSE_ROLL)
        // With a preloaded source, the cached item is taken and cleared, though only the source is
        // added below. Without one, the cached item is used, or a new one is built if the cache is
        // empty.
        val adMediaItem = preloaded?.let { pauseAdMediaItem.also { pauseAdMediaItem = null } }
            ?: pauseAdMediaItem ?: buildPauseRollMediaItem()
        // Cleared in every case, so a later playAd cannot reuse this ad item unless setNewVideo
        // caches a new one.
        pauseAdMediaItem = null
        if (preloaded != null) {
            PauseRolls.Start()
            // Index 1 puts the ad right after the content, which this code expects at index 0;
            // resumeContentAfterAd removes index 1 and seeks back to index 0.
            player.addMediaSource(1, preloaded)
        } else if (adMediaItem != null) {
            PauseRolls.Start()
            player.addMediaItem(1, adMediaItem)
        } else {
            PauseRolls.ErrorStart("Failed to prepare pause-roll media item")
            // Resetting the flag lets a later pause try again.
            isAdPlaying = false
            return
        }
        // Starts the ad item at the position where the content was paused, then prepares and plays
        // it.
        player.seekTo(1, contentPosition)
        player.prepare()
        player.play()
    }

    // Clearing contentMediaItem makes any further playAd fail its precondition until setNewVideo
    // is called again, so each content item gets at most one pause-roll.
    private fun resumeContentAfterAd() {
        isPauseVideo = false
        isAdPlaying = false
        contentMediaItem = null
        player.removeMediaItem(1)
        player.seekTo(0, contentPosition)
        player.prepare()
        player.play()
        // The consumed preload slot is cancelled only after content has been restarted.
        preloadController.cancel(PreloadSlot.PAUSE_ROLL)
    }

    private val playerListener = object : Player.Listener {
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // Ad playback and changes of other reasons are ignored. The player reports play/pause
            // calls as user requests, the screen's own ones too (PlayerActivity.onPause).
            if (isAdPlaying || reason != Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST) {
                return
            }
            if (playWhenReady) {
                // A user resume before the countdown ends cancels the pending pause-roll.
                cancelPauseTimer()
                isPauseVideo = false
            } else {
                // A user pause starts the countdown; when it ends, playAd plays the pause-roll.
                startPauseTimer()
                isPauseVideo = true
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            // The ad at index 1 is the last playlist item, so STATE_ENDED with the flag set marks
            // the end of the pause-roll; content ending while no ad plays is ignored.
            if (playbackState == Player.STATE_ENDED && isAdPlaying) {
                PauseRolls.End()
                resumeContentAfterAd()
            }
        }

        // This and the remaining callbacks are overridden with empty bodies and do nothing.
        override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {

        }

        override fun onAudioSessionIdChanged(audioSessionId: Int) {

        }

        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {

        }

        override fun onCues(cueGroup: CueGroup) {

        }

        override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {

        }

        override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {

        }

        override fun onEvents(player: Player, events: Player.Events) {

        }

        override fun onIsLoadingChanged(isLoading: Boolean) {

        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {

        }

        override fun onLoadingChanged(isLoading: Boolean) {

        }

        override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {

        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {

        }

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {

        }

        override fun onMetadata(metadata: Metadata) {

        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

        }

        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {

        }

        override fun onPlayerError(error: PlaybackException) {

        }

        override fun onPlayerErrorChanged(error: PlaybackException?) {

        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

        }

        override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {

        }

        override fun onPositionDiscontinuity(reason: Int) {

        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int,
        ) {

        }

        override fun onRenderedFirstFrame() {

        }

        override fun onRepeatModeChanged(repeatMode: Int) {

        }

        override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {

        }

        override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {

        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

        }

        override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {

        }

        override fun onSurfaceSizeChanged(width: Int, height: Int) {

        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {

        }

        override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {

        }

        override fun onTracksChanged(tracks: Tracks) {

        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {

        }

        override fun onVolumeChanged(volume: Float) {

        }

        // List form of onCues, also left empty.
        override fun onCues(cues: MutableList<Cue>) {

        }
    }

    // The listener is registered on construction, so pauses are tracked without calling enable
    // first.
    init {
        attachListener()
    }

    // Re-enabling after disable reattaches the listener and hands the player back to the ads
    // loader. When already enabled, it only reattaches a listener that release removed.
    fun enable() {
        if (!isEnabled) {
            isEnabled = true
            attachListener()
            adsLoader.setPlayer(player)
        } else if (!listenerAttached) {
            attachListener()
        }
    }

    // Stops any countdown and pending preload and clears the ad flags; does nothing if already
    // disabled.
    fun disable() {
        if (isEnabled) {
            isEnabled = false
            detachListener()
            cancelPauseTimer()
            isAdPlaying = false
            isPauseVideo = false
            preloadController.cancel(PreloadSlot.PAUSE_ROLL)
        }
    }

    // Leaves isEnabled unchanged, so a later enable only reattaches the listener. playAd keeps
    // failing until setNewVideo supplies VAST and content.
    fun release() {
        cancelPauseTimer()
        detachListener()
        adsVast = null
        contentMediaItem = null
        pauseAdMediaItem = null
        preloadController.cancel(PreloadSlot.PAUSE_ROLL)
    }

    // Rebuilds the ad item for the new video, then either preloads it into the PAUSE_ROLL slot or
    // cancels that slot when no item can be built.
    private fun schedulePauseRollPreloading() {
        val adItem = buildPauseRollMediaItem()
        pauseAdMediaItem = adItem
        if (adItem != null) {
            preloadController.preload(
                slot = PreloadSlot.PAUSE_ROLL,
                publicMediaItem = adItem,
                networkProfile = networkProfileProvider.invoke(),
            )
        } else {
            preloadController.cancel(PreloadSlot.PAUSE_ROLL)
        }
    }

    // Together with detachListener, the flag keeps registration balanced, so repeated enable,
    // disable or release calls add or remove the listener at most once.
    private fun attachListener() {
        if (!listenerAttached) {
            player.addListener(playerListener)
            listenerAttached = true
        }
    }

    private fun detachListener() {
        if (listenerAttached) {
            player.removeListener(playerListener)
            listenerAttached = false
        }
    }
}
