/*
 * Schedules mid-roll adverts during live playback. Two polling coroutines keep a list of ad
 * windows (begin and end in epoch seconds) and a list of resolved VAST ads with their durations. A
 * third loop checks once a second whether the current time falls inside a window. When it does and
 * the viewer qualifies, ads are picked to fill the window's duration, their VAST documents are
 * merged (and trimmed if too long), and playback is handed to MidRollManager. A player listener
 * detects the end or failure of the ad and sends the player back to media item 0. enable starts
 * all of this; disable cancels the loops; release also removes the listener and clears both lists.
 */
package ru.obsavel.android.tv.util.adverts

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
import androidx.media3.exoplayer.ExoPlayer

import kotlin.time.Duration.Companion.minutes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import ru.obsavel.android.UserRepository
import ru.obsavel.android.admodule.AdManager
import ru.obsavel.android.dao.api.ChannelOneApi
import ru.obsavel.android.dao.model.Advert
import ru.obsavel.android.dao.model.PreparedVastAd
import ru.obsavel.android.player.core.statistics.AdPosition
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.logs.FadvertsLog
import ru.obsavel.android.util.Log

@OptIn(UnstableApi::class)
class FadvertsManager(
    private val player: ExoPlayer,
    private val midRollManager: MidRollManager,
    private val channelOneApi: ChannelOneApi,
    private val adManager: AdManager,
    private val userRepository: UserRepository,
    private val coroutineScope: CoroutineScope
) {
    /**
     * START_DELAY_MS is 3 minutes, that is 180000 ms after enable. TIMINGS_POLL_MS refreshes
     * windows every 20 s. VAST_POLL_MS refreshes ads every 600000 ms, that is 10 minutes.
     * LIVE_OFFSET_THRESHOLD_MS lets the viewer be up to 30 s behind the live edge.
     */
    companion object {
        const val USE_MOCK = false
        val START_DELAY_MS = 3.minutes.inWholeMilliseconds
        const val LIVE_OFFSET_THRESHOLD_MS = 30_000L
        const val TIMINGS_POLL_MS = 20_000L
        const val VAST_POLL_MS = 600_000L
    }

    /**
     * Wall-clock millis when enable last ran; shouldShowAds measures the start delay from it.
     */
    private var startTime: Long = 0L
    /**
     * Read by all three loops as their stop condition, so clearing it ends them even if their jobs
     * were not cancelled.
     */
    private var isEnabled = false
    /**
     * Set just before midRollManager.playAd and cleared by resumeAfterAd or onMediaItemTransition;
     * every listener callback checks it first.
     */
    private var isAdPlaying = false
    private var timingsPollingJob: Job? = null
    private var vastPollingJob: Job? = null
    private var checkingJob: Job? = null
    /**
     * Begin second of the last window that actually got ads, so the one-second check does not
     * trigger the same window again while still inside it.
     */
    private var lastShownWindowBegin: Long = 0

    /**
     * Windows from the timings endpoint, with begin, end and duration in seconds; each successful
     * load replaces the whole list.
     */
    private var currentTimings: List<Advert> = emptyList()
    /**
     * Kept from the last successful VAST load; a failed or throwing load leaves the previous list
     * in place.
     */
    private var preparedVastAds: List<PreparedVastAd> = emptyList()

    /**
     * Repeated calls are ignored until disable runs. The start delay restarts from each successful
     * call.
     */
    fun enable() {
        if (isEnabled) return
        isEnabled = true
        startTime = System.currentTimeMillis()

        player.addListener(playerListener)

        FadvertsLog.Enable()

        startTimingsPolling()
        startVastPolling()
        startWindowChecking()
    }

    fun disable() {
        if (!isEnabled) return
        isEnabled = false
        FadvertsLog.Disable("manual")
        stopAllJobs()
    }

    /**
     * Cancels any earlier loop before launching, so at most one timings loop is held in
     * timingsPollingJob. The first load happens immediately, then every 20 s.
     */
    private fun startTimingsPolling() {
        timingsPollingJob?.cancel()
        timingsPollingJob = coroutineScope.launch {
            while (isActive && isEnabled) {
                if (USE_MOCK) {
                    currentTimings = getTestTimings()
                    FadvertsLog.TimingsLoaded(currentTimings.size)
                    logNextAdWindow()
                } else {
                    loadTimings()
                }
                delay(TIMINGS_POLL_MS)
            }
        }
    }
    /**
     * When USE_MOCK is true, getTestTimings serves its windows from here. The list is built once
     * and then reused, so the windows stay fixed relative to the first call. If it were rebuilt on
     * every 20 s poll, the windows would move forward each time and never be reached. For example,
     * the first window runs from 10 s to 40 s after creation, with a 20 s duration.
     */
    private var cachedTestTimings: List<Advert>? = null
    private fun getTestTimings(): List<Advert> {
        cachedTestTimings?.let { return it }

        val now = System.currentTimeMillis() / 1000
        val testTimings = listOf(
            Advert(begin = now + 10, end = now + 40, duration = 20),
            Advert(begin = now + 70, end = now + 130, duration = 60),
            Advert(begin = now + 200, end = now + 320, duration = 120),
            Advert(begin = now + 350, end = now + 365, duration = 15)
        )

        cachedTestTimings = testTimings
        Log.d("FadvertsLog", "Test timings created at ${java.util.Date(now * 1000)}")
        return testTimings
    }

    /**
     * Runs loadVastAds immediately and then every 10 minutes, for as long as the manager stays
     * enabled.
     */
    private fun startVastPolling() {
        vastPollingJob?.cancel()
        vastPollingJob = coroutineScope.launch {
            while (isActive && isEnabled) {
                loadVastAds()
                delay(VAST_POLL_MS)
            }
        }
    }
    /**
     * A failed Result only logs and keeps the old currentTimings. Exceptions thrown by the call
     * are caught and logged here too.
     */
    private suspend fun loadTimings() {
        try {
            val timingsResult = channelOneApi.loadTimings()
            if (timingsResult.isSuccess) {
                val block = timingsResult.getOrThrow()
                currentTimings = block.adverts

                // lastTimestamp is in epoch seconds, hence the multiplication by 1000 before it
                // becomes a Date.
                val utcTime = java.util.Date(block.lastTimestamp * 1000)
                Log.d("FadvertsLog", "$utcTime - ${block.lastTimestamp}")

                FadvertsLog.TimingsLoaded(block.adverts.size)

                logNextAdWindow()
            }

            timingsResult.exceptionOrNull()?.let {
                FadvertsLog.Error("Failed to load timings: ${it.message}")
            }
        } catch (e: Exception) {
            FadvertsLog.Error("Exception loading timings: ${e.message}")
        }
    }

    /**
     * Turns the server's midroll list into preparedVastAds. Raw URLs go through
     * adManager.buildFullAdUrlsForBlock, then each result is resolved by prepareVastAd. Entries
     * that cannot be resolved or have no duration are dropped by mapNotNull.
     */
    private suspend fun loadVastAds() {
        try {
            val vastResult = channelOneApi.loadMidrolls()

            if (vastResult.isFailure) {
                vastResult.exceptionOrNull()?.let {
                    FadvertsLog.Error("Failed to load VAST: ${it.message}")
                }
                return
            }

            val midroll = vastResult.getOrThrow().midroll
            val rawVastUrls = midroll.map { it.vast }

            // One id per raw URL, used only to tag the log lines below.
            val adIds = rawVastUrls.map { VastResolver.nextAdId() }
            rawVastUrls.forEachIndexed { i, url ->
                Log.d("VastResolver", "[mid-roll ${adIds[i]}] initial ad URL from server: $url")
            }

            val fullVastUrls = adManager.buildFullAdUrlsForBlock(rawVastUrls)
            // An empty block clears the prepared ads, so checkAndTriggerAd stops triggering until
            // a later load returns some.
            if (fullVastUrls.isEmpty()) {
                preparedVastAds = emptyList()
                FadvertsLog.VastLoaded(0)
                return
            }
            // Sent once per non-empty block, before any individual VAST is resolved.
            Analytics.sendAdCallEvent(AdPosition.Midroll)
            // Подготовка VAST-объектов
            preparedVastAds = fullVastUrls.mapNotNull { prepareVastAd(it) }

            FadvertsLog.VastLoaded(preparedVastAds.size)

        } catch (e: Exception) {
            FadvertsLog.Error("Exception loading VAST: ${e.message}")
        }
    }

    /**
     * Follows the VAST chain from vastUrl and measures the resolved document's duration in
     * milliseconds. Returns null for a blank URL, an empty chain, or a duration of zero or less.
     * The input URL is stored as fullVastUrl because triggerAdPlayback downloads the ads again
     * from it.
     */
    private suspend fun prepareVastAd(vastUrl: String): PreparedVastAd? {
        if (vastUrl.isBlank()) return null
        val (content, url) = VastResolver.resolveVastChain(
            initialUrl = vastUrl,
            rawLoader = { userRepository.loadVastFile(it) },
            position = AdPosition.Midroll
        ) ?: run {
            FadvertsLog.Skip("VAST chain resolved to empty: $vastUrl")
            return null
        }

        val durationMs = VastResolver.parseDuration(content)
        if (durationMs <= 0L) {
            FadvertsLog.Skip("VAST has no duration: $vastUrl")
            return null
        }

        return PreparedVastAd(
            fullVastUrl = vastUrl,
            vastUrl = url,
            durationMs = durationMs
        )
    }

    /**
     * A plain one-second poll. The loop leaves as soon as isEnabled is false, even if the job is
     * not cancelled.
     */
    private fun startWindowChecking() {
        checkingJob?.cancel()
        checkingJob = coroutineScope.launch {
            while (isActive){
                if(!isEnabled){
                    break
                }
                checkAndTriggerAd()
                delay(1_000)
            }
        }
    }

    /**
     * The order of the checks matters. Eligibility, then data presence, then the current window,
     * then the duplicate-window check. Only then is lastShownWindowBegin updated, and only when
     * ads were selected, so a window with no fitting ads is retried every second.
     */
    private fun checkAndTriggerAd() {
        if (!shouldShowAds()) return
        if (currentTimings.isEmpty() || preparedVastAds.isEmpty()) return

        val now = System.currentTimeMillis() / 1000L

        // The range is inclusive at both ends. For example, a window 100..130 matches at now = 100
        // and at now = 130. When windows overlap, the first in list order wins.
        val inWindows = currentTimings.firstOrNull { now in it.begin..it.end } ?: return

        if (inWindows.begin == lastShownWindowBegin) {
            return
        }

        FadvertsLog.WindowEntered(inWindows.begin, inWindows.end, inWindows.duration)

        // duration is in seconds and may be shorter than end - begin; the ad length is bounded by
        // duration, not by the span.
        val windowDurationMs = inWindows.duration * 1000L
        val adsToShow = selectAdsForWindow(windowDurationMs)

        if (adsToShow.isEmpty()) {
            FadvertsLog.Skip("no suitable ads for window duration=${windowDurationMs}ms")
            return
        }
        lastShownWindowBegin = inWindows.begin

        triggerAdPlayback(adsToShow, windowDurationMs)
    }

    /**
     * Greedy fill in list order. An ad is taken if it still fits, and the first ad is always taken
     * even if it is longer than the window. For example, with a 30000 ms window and ads of 15000,
     * 20000 and 10000 ms: 15000 is taken, 20000 would make 35000 and is skipped, and 10000 brings
     * the total to 25000. A single 45000 ms ad would be taken alone; triggerAdPlayback trims it
     * later.
     */
    private fun selectAdsForWindow(windowDurationMs: Long): List<PreparedVastAd> {
        if (preparedVastAds.isEmpty()) return emptyList()

        val selected = mutableListOf<PreparedVastAd>()
        var totalDuration = 0L

        for (ad in preparedVastAds) {
            if (totalDuration + ad.durationMs <= windowDurationMs || selected.isEmpty()) {
                selected.add(ad)
                totalDuration += ad.durationMs
            }
            // Stops as soon as the window is full, so no later ad is considered.
            if (totalDuration >= windowDurationMs) {
                break
            }
        }

        if (selected.isNotEmpty()) {
            FadvertsLog.AdsSelected(selected.size, totalDuration)
        }

        return selected
    }

    /**
     * Runs in a new coroutine, after lastShownWindowBegin is already set, so any failure below
     * skips this window rather than retrying it. The ads are downloaded again and merged into one
     * VAST document. If that document is longer than the window, it is trimmed. For example, a
     * merged 45000 ms document in a 30000 ms window is trimmed.
     */
    private fun triggerAdPlayback(adsToShow: List<PreparedVastAd>, windowDurationMs: Long) {
        if (adsToShow.isEmpty()) return
        FadvertsLog.AdStart()

        coroutineScope.launch {
            val vastUrls = adsToShow.map { it.fullVastUrl }
            val mergedVast = VastResolver.downloadAndMergeVast(
                vastUrls = vastUrls,
                rawLoader = { userRepository.loadVastFile(it) },
                position = AdPosition.Midroll
            )

            if (mergedVast.isNullOrBlank()) {
                FadvertsLog.Error("Failed to merge VAST or empty ads")
                return@launch
            }

            val actualVastDuration = VastResolver.parseDuration(mergedVast)

            val finalVast = if (actualVastDuration > windowDurationMs) {
                Log.d("FadvertsLog", "Merged VAST (${actualVastDuration}ms) exceeds window (${windowDurationMs}ms), trimming...")

                val trimmed = VastResolver.trimVastToFit(mergedVast, windowDurationMs)
                if (trimmed.isNullOrBlank()) {
                    FadvertsLog.Error("No ads fit in window after trimming")
                    return@launch
                }
                trimmed
            } else {
                mergedVast
            }

            val finalDuration = VastResolver.parseDuration(finalVast)
            Log.d("FadvertsLog", "Final VAST ready (${finalDuration}ms), starting playback")

            // With no current media item, the coroutine returns quietly and isAdPlaying stays
            // false.
            val currentMediaItem = player.currentMediaItem ?: return@launch
            midRollManager.setNewVideo(finalVast, currentMediaItem)
            // Set before playAd, so listener callbacks fired during playAd already see an ad in
            // progress.
            isAdPlaying = true
            midRollManager.playAd()
        }
    }

    /**
     * Four callbacks end the ad. STATE_ENDED, a player error, and onEvents seeing item index 1
     * while not playing an ad and not buffering all go through resumeAfterAd. A transition back to
     * item 0 only clears the flag. The remaining overrides are empty.
     */
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_ENDED && isAdPlaying) {
                resumeAfterAd()
            }
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            // The player is already on item 0 here, so the flag is cleared without removing items
            // or seeking.
            if (isAdPlaying && player.currentMediaItemIndex == 0) {
                isAdPlaying = false
                FadvertsLog.AdEnd()
            }
        }

        override fun onEvents(player: Player, events: Player.Events) {
            if (events.contains(Player.EVENT_IS_PLAYING_CHANGED) ||
                events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED) ||
                events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION)
            ) {
                // Checked only when playing state, playback state or media item changed. Index 1
                // is the position that resumeAfterAd later removes.
                val ended = !player.isPlayingAd
                if (isAdPlaying && ended && player.currentMediaItemIndex == 1 && player.playbackState != Player.STATE_BUFFERING) {
                    resumeAfterAd()
                }
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, playbackState: Int) {}
        override fun onIsLoadingChanged(isLoading: Boolean) {}
        override fun onPlayerError(error: PlaybackException) {
            if (isAdPlaying) {
                FadvertsLog.Error("Ad playback error: ${error.message}")
                resumeAfterAd()
            }
        }
        override fun onIsPlayingChanged(isPlaying: Boolean) {}
        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
        override fun onRepeatModeChanged(repeatMode: Int) {}
        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
        override fun onPlayerErrorChanged(error: PlaybackException?) {}
        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {}
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {}
        override fun onTracksChanged(tracks: Tracks) {}
        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}
        override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {}
        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {}
        override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {}
        override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {}
        override fun onVolumeChanged(volume: Float) {}
        override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}
        override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {}
        override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}
        override fun onVideoSizeChanged(videoSize: VideoSize) {}
        override fun onSurfaceSizeChanged(width: Int, height: Int) {}
        override fun onRenderedFirstFrame() {}
        override fun onCues(cues: List<Cue>) {}
        override fun onCues(cueGroup: CueGroup) {}
        override fun onMetadata(metadata: Metadata) {}
        override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {}
        override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {}
        override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {}
        override fun onAudioSessionIdChanged(audioSessionId: Int) {}
    }

    /**
     * Each check that fails logs its reason, once per second while it keeps failing. Subscribers
     * are excluded first. Next, the first 180000 ms after enable, then non-live items, then
     * viewers more than 30000 ms behind the live edge. For example, an offset of 45000 ms counts
     * as DVR mode and returns false.
     */
    private fun shouldShowAds(): Boolean {
        val isPremiumUser = userRepository.userDataStorage.user?.channelone?.isActive == true
        if (isPremiumUser) {
            FadvertsLog.Skip("user has channelone subscription")
            return false
        }

        if (System.currentTimeMillis() - startTime < START_DELAY_MS) {
            FadvertsLog.Skip("start delay not passed")
            return false
        }

        if (!player.isCurrentMediaItemLive) {
            FadvertsLog.Skip("not live content")
            return false
        }

        val live = player.currentLiveOffset
        if (live > LIVE_OFFSET_THRESHOLD_MS) {
            FadvertsLog.Skip("DVR mode, offset=${live}ms")
            return false
        }

        return true
    }

    /**
     * The isAdPlaying guard makes repeated calls harmless, for example when ENDED and onEvents
     * both fire for the same change. The flags on midRollManager are reset as well. Then item 1 is
     * removed and item 0 is restarted at its default position. prepare is needed because the
     * player may be ended or in an error state.
     */
    private fun resumeAfterAd() {
        if (!isAdPlaying) return

        isAdPlaying = false
        midRollManager.isAdPlaying = false
        midRollManager.wasPlayingAd = false
        FadvertsLog.AdEnd()

        if (player.mediaItemCount > 1) {
            player.removeMediaItem(1)
        }

        player.seekToDefaultPosition(0)
        player.prepare()
        player.play()
    }

    /**
     * Cancels the three loop jobs and drops their references, so the next enable starts new ones.
     */
    private fun stopAllJobs() {
        timingsPollingJob?.cancel()
        timingsPollingJob = null

        vastPollingJob?.cancel()
        vastPollingJob = null

        checkingJob?.cancel()
        checkingJob = null
    }

    /**
     * Removes the listener before disable, so no callback can resume playback afterwards. Both
     * lists are then cleared, so nothing stale triggers if the manager is enabled again.
     */
    fun release() {
        player.removeListener(playerListener)
        disable()
        preparedVastAds = emptyList()
        currentTimings = emptyList()
    }

    /**
     * Debug output only. For example, a next window 135 s away prints as "2m 15s". When no window
     * lies ahead, the latest begin time in currentTimings is printed instead.
     */
    private fun logNextAdWindow() {
        val now = System.currentTimeMillis() / 1000L

        val currentWindow = currentTimings.firstOrNull { now in it.begin..it.end }

        val nextWindow = currentTimings
            .filter { it.begin > now }
            .minByOrNull { it.begin }

        if (currentWindow != null) {
            val remainingSec = currentWindow.end - now
            Log.d("FadvertsLog", "NOW IN AD WINDOW: duration=${currentWindow.duration}s, remaining=${remainingSec}s")
        }

        if (nextWindow != null) {
            val deltaSec = nextWindow.begin - now
            val mins = deltaSec / 60
            val secs = deltaSec % 60
            Log.d("FadvertsLog", "NEXT AD WINDOW in ${mins}m ${secs}s (duration=${nextWindow.duration}s)")
        } else {
            val fmt = java.text.SimpleDateFormat("HH:mm:ss z", java.util.Locale.getDefault())
            val lastTimestamp = currentTimings.maxOf { it.begin }

            Log.d("FadvertsLog", "No upcoming ad windows, last timings: ${fmt.format(java.util.Date(lastTimestamp * 1000L))}")
        }
    }
}
