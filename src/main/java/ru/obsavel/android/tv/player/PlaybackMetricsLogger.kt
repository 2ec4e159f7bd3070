/*
 * Turns ExoPlayer playback activity into key=value debug lines. Each line goes through one
 * formatter that adds ad state, media index, network profile and guardrail debug states, the cap,
 * buffered time and the bandwidth estimate. The owner calls the public resume, transition and
 * rebuffer methods directly, while AnalyticsListener callbacks supply first-frame, bandwidth and
 * downstream-format events. A content resume opens a post-ad observation window, polled every 500
 * ms on a Handler bound to the player's application looper, which closes with one summary line on
 * stable buffer, first rebuffer, timeout or interruption. Outside ads and outside that window, it
 * logs whether a quality upgrade looks possible, throttled by a state key.
 */
package ru.obsavel.android.tv.player

import android.os.Handler
import android.os.SystemClock
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.upstream.BandwidthMeter
import kotlin.math.roundToLong
import ru.obsavel.android.tv.util.playback.NetworkProfileManager
import ru.obsavel.android.tv.util.playback.PlaybackConfig
import ru.obsavel.android.util.Log

/**
 * Only reads from the player, the bandwidth meter and the profile manager. All mutable state is
 * plain unsynchronized fields, touched from the listener callbacks, the public methods and the
 * handler ticks.
 */
@UnstableApi
internal class PlaybackMetricsLogger(
    private val player: ExoPlayer,
    private val bandwidthMeter: BandwidthMeter,
    private val networkProfileManager: NetworkProfileManager,
) : AnalyticsListener {

    /**
     * Mutable record of one post-resume window. A 0 timestamp means "not yet happened", and -1
     * means "not yet measured" for buffer, height and bitrate; height also counts as unset while
     * it is 0. maxBufferedMsWithinWindow starts at the buffer measured at resume.
     */
    private data class PostAdObservation(
        val source: String,
        val startedAtMs: Long,
        val bufferedMsAtResume: Long,
        val bwEstimateKbpsAtResume: Long,
        var firstContentFrameAtMs: Long = 0L,
        var bufferedMsAtFirstFrame: Long = -1L,
        var firstContentVideoHeight: Int = -1,
        var firstContentBitrateKbps: Long = -1L,
        var firstRebufferAtMs: Long = 0L,
        var bufferedMsBeforeFirstRebuffer: Long = -1L,
        var stableBufferReached: Boolean = false,
        var timeToStableBufferMs: Long = -1L,
        var maxBufferedMsWithinWindow: Long = 0L,
    )

    /**
     * Result of one upgrade check: reason names the first rule that failed in
     * buildUpgradeEligibilitySnapshot, and eligible is true only when reason is "eligible".
     */
    private data class UpgradeEligibilitySnapshot(
        val isLive: Boolean,
        val bufferedMs: Long,
        val requiredBufferMs: Int,
        val usableBwKbps: Long,
        val currentHeight: Int,
        val currentBitrateKbps: Long,
        val currentMimeType: String,
        val currentSource: String,
        val candidateHeight: Int,
        val candidateBitrateKbps: Long,
        val candidateMimeType: String,
        val eligible: Boolean,
        val reason: String,
    )

    /**
     * Bitrate is in kbps and becomes 0 when the format's bitrate is unset, because negative values
     * are clamped before dividing.
     */
    private data class VideoTrackCandidate(
        val height: Int,
        val bitrateKbps: Long,
        val mimeType: String,
    )

    /**
     * source tells which fallback produced the values: "downstream", "player.videoFormat" or
     * "selected_tracks_guess".
     */
    private data class CurrentVideoSnapshot(
        val height: Int,
        val bitrateKbps: Long,
        val mimeType: String,
        val source: String,
    )

    /**
     * Bound to the player's application looper, so observation ticks run on the thread where
     * ExoPlayer delivers AnalyticsListener callbacks.
     */
    private val metricsHandler = Handler(player.applicationLooper)
    private companion object {
        const val TAG = "playback-metrics"
        /**
         * Minimum gap before an unchanged eligibility state is logged again, unless the call is
         * forced.
         */
        const val UPGRADE_ELIGIBILITY_MIN_LOG_INTERVAL_MS = 5_000L
    }
    /**
     * 0 means no transition seen yet. It also marks older downstream formats as stale in
     * resolveCurrentContentVideoSnapshot.
     */
    private var lastMediaTransitionAtMs: Long = 0L
    /**
     * Set together with pendingAdResumeAtMs on a content resume, and cleared only by the first
     * non-ad frame, so one resume_after_ad line is logged per resume.
     */
    private var pendingAdResumeSource: String? = null
    private var pendingAdResumeAtMs: Long = 0L
    /**
     * Non-null only while a post-ad window is open; while it is set, upgrade eligibility is not
     * logged.
     */
    private var postAdObservation: PostAdObservation? = null
    /**
     * The last non-ad downstream video format. Trusted only while its time is at or after
     * lastMediaTransitionAtMs.
     */
    private var lastContentVideoFormatAtMs: Long = 0L
    private var lastContentVideoHeight: Int = -1
    private var lastContentBitrateKbps: Long = -1L
    private var lastContentVideoMimeType: String = "unknown"
    /**
     * Key of the last logged video format, used to drop repeated onDownstreamFormatChanged calls
     * for the same format.
     */
    private var lastLoggedVideoFormatKey: String? = null
    /**
     * With the next field, throttles eligibility lines. Resetting both to null and 0 lets the next
     * check log at once.
     */
    private var lastUpgradeEligibilityStateKey: String? = null
    private var lastUpgradeEligibilityLoggedAtMs: Long = 0L

    /**
     * A single Runnable instance, so removeCallbacks can cancel the one pending tick by identity.
     */
    private val postAdObservationRunnable = Runnable {
        handlePostAdObservationTick()
    }

    /**
     * Builds the shared prefix for every metric line. The cap is shown as WxH@kbps from the last
     * constraint, e.g. 1920x1080 with maxBitrate 4_500_000 gives 1920x1080@4500kbps, or "none"
     * without a constraint.
     */
    private fun logMetric(event: String, details: String) {
        val bufferedMs = currentBufferedMs()
        val cap = networkProfileManager.lastConstraint
            ?.let { "${it.maxWidth}x${it.maxHeight}@${it.maxBitrate / 1000}kbps" }
            ?: "none"
        Log.d(
            TAG,
            "event=$event ad=${player.isPlayingAd} mediaIndex=${player.currentMediaItemIndex} " +
                "profile=${networkProfileManager.lastProfile?.name ?: "UNKNOWN"} " +
                "guardrail=${networkProfileManager.guardrailDebugState} " +
                "recoveryBlock=${networkProfileManager.recoveryBlockDebugState} " +
                "raise=${networkProfileManager.upgradeConditionsDebugState} " +
                "cap=$cap bufferedMs=$bufferedMs " +
                "bwEstimateKbps=${currentBandwidthEstimateKbps()} $details",
        )
    }

    /**
     * The estimate is in bits per second; negatives clamp to 0, and integer division truncates, so
     * 2_999_999 gives 2999.
     */
    private fun currentBandwidthEstimateKbps(): Long = bandwidthMeter.bitrateEstimate.coerceAtLeast(0L) / 1000L

    /**
     * Buffered media ahead of the playhead, clamped to 0 when bufferedPosition is below
     * currentPosition.
     */
    private fun currentBufferedMs(): Long {
        return (player.bufferedPosition - player.currentPosition).coerceAtLeast(0L)
    }

    /**
     * Closes any open window first, so at most one observation exists at a time. It then opens a
     * fresh one and clears the format and eligibility keys so the next lines are not deduplicated
     * against earlier content.
     */
    fun onContentResumeRequested(source: String) {
        finishPostAdObservationIfActive("interrupted:new_resume")
        pendingAdResumeSource = source
        val resumeAtMs = SystemClock.elapsedRealtime()
        pendingAdResumeAtMs = resumeAtMs
        lastLoggedVideoFormatKey = null
        lastUpgradeEligibilityStateKey = null
        lastUpgradeEligibilityLoggedAtMs = 0L
        // Read once so the observation's starting buffer and its initial maximum are the same
        // value.
        val bufferedMsAtResume = currentBufferedMs()
        postAdObservation = PostAdObservation(
            source = source,
            startedAtMs = resumeAtMs,
            bufferedMsAtResume = bufferedMsAtResume,
            bwEstimateKbpsAtResume = currentBandwidthEstimateKbps(),
            maxBufferedMsWithinWindow = bufferedMsAtResume,
        )
        // Starts the 500 ms poll; it stops when the window closes or reaches its timeout.
        schedulePostAdObservationTick()
        logMetric("content_resume_requested", "source=$source")
        // The buffer and estimate in this line are read again rather than taken from the
        // observation just built.
        logMetric(
            "post_ad_resume_start",
            "source=$source " +
                "bufferedMsAtResume=${currentBufferedMs()} " +
                "bwEstimateKbpsAtResume=${currentBandwidthEstimateKbps()}",
        )
    }

    /**
     * Ends an open window as interrupted and resets the dedupe keys, so the new item's first
     * format and eligibility state are logged.
     */
    fun onMediaTransition(source: String) {
        finishPostAdObservationIfActive("interrupted:media_transition")
        // Downstream formats recorded before this moment are ignored when the current format is
        // resolved.
        lastMediaTransitionAtMs = SystemClock.elapsedRealtime()
        lastLoggedVideoFormatKey = null
        lastUpgradeEligibilityStateKey = null
        lastUpgradeEligibilityLoggedAtMs = 0L
        logMetric("media_transition", "source=$source")
    }

    /**
     * Always logs rebuffer_start. Only the first rebuffer during content in an open window is
     * recorded, and it then closes the window with reason "rebuffer".
     */
    fun onPlaybackRebufferStart(bufferedMsBeforeRebuffer: Long) {
        logMetric("rebuffer_start", "bufferedMs=$bufferedMsBeforeRebuffer")
        val observation = postAdObservation ?: return
        // A rebuffer during an ad leaves the window open; the nonzero check keeps only the first
        // rebuffer.
        if (player.isPlayingAd || observation.firstRebufferAtMs != 0L) {
            return
        }
        val now = SystemClock.elapsedRealtime()
        observation.firstRebufferAtMs = now
        observation.bufferedMsBeforeFirstRebuffer = bufferedMsBeforeRebuffer
        logMetric(
            "post_ad_rebuffer",
            "source=${observation.source} timeSinceResumeMs=${now - observation.startedAtMs} " +
                "bufferedMsBeforeRebuffer=$bufferedMsBeforeRebuffer",
        )
        finishPostAdObservationIfActive("rebuffer")
    }

    /**
     * Only logs. The severe field is whatever the caller passes as wasFirstRebuffer.
     */
    fun onPlaybackRebufferResolved(durationMs: Long, wasFirstRebuffer: Boolean) {
        logMetric(
            "rebuffer_end",
            "durationMs=$durationMs severe=$wasFirstRebuffer",
        )
    }

    /**
     * sinceTransitionMs is -1 until a media transition has been seen. The post-ad and resume parts
     * below act only on non-ad frames.
     */
    override fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime, output: Any, renderTimeMs: Long) {
        logMetric(
            "first_frame",
            "sinceTransitionMs=${if (lastMediaTransitionAtMs > 0L) SystemClock.elapsedRealtime() - lastMediaTransitionAtMs else -1L} " +
                "renderTimeMs=$renderTimeMs",
        )
        val observation = postAdObservation
        // Only the first content frame inside an open window is recorded; later frames or frames
        // during ads skip this block.
        if (!player.isPlayingAd && observation != null && observation.firstContentFrameAtMs == 0L) {
            val frameAtMs = SystemClock.elapsedRealtime()
            observation.firstContentFrameAtMs = frameAtMs
            observation.bufferedMsAtFirstFrame = currentBufferedMs()
            // Height and bitrate are filled only if onDownstreamFormatChanged has not already set
            // them, so the first downstream format wins.
            resolveCurrentContentVideoSnapshot()?.let { snapshot ->
                if (observation.firstContentVideoHeight <= 0) {
                    observation.firstContentVideoHeight = snapshot.height
                }
                if (observation.firstContentBitrateKbps < 0L) {
                    observation.firstContentBitrateKbps = snapshot.bitrateKbps
                }
            }
            logMetric(
                "post_ad_first_content_frame",
                "source=${observation.source} " +
                    "latencyMs=${frameAtMs - observation.startedAtMs} " +
                    "bufferedMsAtFirstFrame=${observation.bufferedMsAtFirstFrame} " +
                    "actualVideoHeight=${observation.firstContentVideoHeight.coerceAtLeast(0)} " +
                    "actualBitrateKbps=${observation.firstContentBitrateKbps.coerceAtLeast(0L)}",
            )
        }
        // Tracked apart from the observation, so latency from the resume request to the first
        // content frame is logged even after the window has closed.
        pendingAdResumeSource?.let { source ->
            if (!player.isPlayingAd && pendingAdResumeAtMs > 0L) {
                val now = SystemClock.elapsedRealtime()
                logMetric(
                    "resume_after_ad",
                    "source=$source latencyMs=${now - pendingAdResumeAtMs}",
                )
                pendingAdResumeSource = null
                pendingAdResumeAtMs = 0L
            }
        }
        // Does nothing while a window is open, because maybeLogUpgradeEligibility returns early
        // then.
        maybeLogUpgradeEligibility(trigger = "first_frame")
    }

    /**
     * Every new bandwidth estimate triggers a check; the state key and the 5 s interval keep
     * repeated lines down.
     */
    override fun onBandwidthEstimate(
        eventTime: AnalyticsListener.EventTime,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long,
    ) {
        maybeLogUpgradeEligibility(trigger = "bandwidth")
    }

    override fun onDownstreamFormatChanged(eventTime: AnalyticsListener.EventTime, mediaLoadData: MediaLoadData) {
        // Only video loads matter; audio and text format changes and loads without a track format
        // return here.
        if (mediaLoadData.trackType != C.TRACK_TYPE_VIDEO) return
        val format = mediaLoadData.trackFormat ?: return
        // The key includes media index and ad flag, so an identical format is logged again after
        // switching items or between ad and content.
        val formatKey = listOf(
            player.currentMediaItemIndex,
            player.isPlayingAd,
            format.id.orEmpty(),
            format.width,
            format.height,
            format.bitrate,
            format.sampleMimeType.orEmpty(),
        ).joinToString("|")
        if (lastLoggedVideoFormatKey == formatKey) return
        lastLoggedVideoFormatKey = formatKey

        // Only content formats update the last-content fields; ad formats are logged but never
        // become the "current" content format.
        if (!player.isPlayingAd) {
            lastContentVideoHeight = format.height
            // bitrate is in bits per second: 5_000_000 becomes 5000 kbps, and an unset bitrate
            // becomes 0.
            lastContentBitrateKbps = format.bitrate.coerceAtLeast(0) / 1000L
            lastContentVideoMimeType = format.sampleMimeType ?: "unknown"
            lastContentVideoFormatAtMs = SystemClock.elapsedRealtime()
            postAdObservation?.let { observation ->
                if (observation.firstContentVideoHeight <= 0 && format.height > 0) {
                    observation.firstContentVideoHeight = format.height
                }
                if (observation.firstContentBitrateKbps < 0L) {
                    observation.firstContentBitrateKbps = format.bitrate.coerceAtLeast(0) / 1000L
                }
            }
        }
        // Marks lines logged during a post-ad window so they can be told apart from steady
        // playback.
        val phaseSuffix = if (!player.isPlayingAd && postAdObservation != null) " phase=post_ad_resume" else ""
        logMetric(
            "video_format",
            "width=${format.width} height=${format.height} bitrateKbps=${format.bitrate.coerceAtLeast(0) / 1000} " +
                "mime=${format.sampleMimeType ?: "unknown"} id=${format.id ?: "unknown"}" +
                phaseSuffix,
        )
        // force skips only the interval throttle; checks during ads or an open window are still
        // skipped.
        maybeLogUpgradeEligibility(trigger = "video_format", force = true)
    }

    /**
     * Bandwidth is bucketed per 500 kbps and buffer per second, so 3_200 and 3_499 kbps share
     * bucket 6 and 4_100 and 4_900 ms share bucket 4. A line is written when forced, when the key
     * changes, or when 5 s have passed since the last line.
     */
    private fun maybeLogUpgradeEligibility(trigger: String, force: Boolean = false) {
        if (player.isPlayingAd || postAdObservation != null) return
        val snapshot = buildUpgradeEligibilitySnapshot() ?: return
        val now = SystemClock.elapsedRealtime()
        val stateKey = listOf(
            snapshot.reason,
            snapshot.currentHeight,
            snapshot.currentBitrateKbps,
            snapshot.candidateHeight,
            snapshot.candidateBitrateKbps,
            snapshot.usableBwKbps / 500L,
            snapshot.bufferedMs / 1000L,
            snapshot.isLive,
        ).joinToString("|")
        if (!force && stateKey == lastUpgradeEligibilityStateKey && now - lastUpgradeEligibilityLoggedAtMs < UPGRADE_ELIGIBILITY_MIN_LOG_INTERVAL_MS) {
            return
        }
        lastUpgradeEligibilityStateKey = stateKey
        lastUpgradeEligibilityLoggedAtMs = now
        logMetric(
            "upgrade_eligibility",
            "trigger=$trigger eligible=${snapshot.eligible} reason=${snapshot.reason} " +
                "current=${snapshot.currentHeight}p@${snapshot.currentBitrateKbps}kbps currentMime=${snapshot.currentMimeType} " +
                "currentSource=${snapshot.currentSource} " +
                "candidate=${snapshot.candidateHeight}p@${snapshot.candidateBitrateKbps}kbps candidateMime=${snapshot.candidateMimeType} " +
                "usableBwKbps=${snapshot.usableBwKbps} requiredBufferMs=${snapshot.requiredBufferMs} " +
                "isLive=${snapshot.isLive}",
        )
    }

    /**
     * Returns null when no handled video track has a positive height; then nothing is logged.
     */
    private fun buildUpgradeEligibilitySnapshot(): UpgradeEligibilitySnapshot? {
        // The top candidate is ordered by height, then bitrate, so 1080p@6000 beats 1080p@5000 and
        // any 720p.
        val highestCandidate = collectSupportedVideoTrackCandidates()
            .maxWithOrNull(
                compareBy<VideoTrackCandidate> { it.height }
                    .thenBy { it.bitrateKbps },
            )
            ?: return null
        val isLive = player.isCurrentMediaItemLive
        val config = PlaybackConfig.AdaptiveSelection.forContent(isLive)
        val bufferedMs = currentBufferedMs()
        // Usable bandwidth is the estimate scaled by the config fraction, e.g. 6000 kbps with a
        // fraction of 0.75 gives 4500 kbps.
        val usableBwKbps = (currentBandwidthEstimateKbps() * config.bandwidthFraction).roundToLong()
        val currentSnapshot = resolveCurrentContentVideoSnapshot()
        val currentHeight = currentSnapshot?.height ?: 0
        val currentBitrateKbps = currentSnapshot?.bitrateKbps ?: 0L
        val currentMimeType = currentSnapshot?.mimeType ?: "unknown"
        val currentSource = currentSnapshot?.source ?: "unknown"
        val currentConstraint = networkProfileManager.lastConstraint
        // A same-height candidate counts as higher only if the current bitrate is known:
        // 1080p@8000 versus current 1080p@5000 is true, but versus 1080p@0 it is false.
        val candidateAboveCurrent = highestCandidate.height > currentHeight ||
            (highestCandidate.height == currentHeight && highestCandidate.bitrateKbps > currentBitrateKbps && currentBitrateKbps > 0L)
        // The first matching rule wins. An active constraint therefore always reports
        // guardrail_active, even if every other rule would pass.
        val reason = when {
            currentConstraint != null -> "guardrail_active"
            currentHeight <= 0 -> "current_format_unknown"
            !candidateAboveCurrent -> "current_at_top_supported"
            bufferedMs < config.minDurationForQualityIncreaseMs -> "buffer_too_low"
            highestCandidate.bitrateKbps <= 0L -> "candidate_bitrate_unknown"
            usableBwKbps < highestCandidate.bitrateKbps -> "usable_bw_too_low"
            else -> "eligible"
        }
        return UpgradeEligibilitySnapshot(
            isLive = isLive,
            bufferedMs = bufferedMs,
            requiredBufferMs = config.minDurationForQualityIncreaseMs,
            usableBwKbps = usableBwKbps,
            currentHeight = currentHeight,
            currentBitrateKbps = currentBitrateKbps,
            currentMimeType = currentMimeType,
            currentSource = currentSource,
            candidateHeight = highestCandidate.height,
            candidateBitrateKbps = highestCandidate.bitrateKbps,
            candidateMimeType = highestCandidate.mimeType,
            eligible = reason == "eligible",
            reason = reason,
        )
    }

    /**
     * Resolves the content format now playing through three fallbacks: fresh downstream format,
     * the player's video format, then the selected tracks when they share one height. Returns null
     * if none applies.
     */
    private fun resolveCurrentContentVideoSnapshot(): CurrentVideoSnapshot? {
        // The downstream value is used only if it was recorded at or after the last transition and
        // its height is known.
        if (lastContentVideoFormatAtMs >= lastMediaTransitionAtMs && lastContentVideoHeight > 0) {
            return CurrentVideoSnapshot(
                height = lastContentVideoHeight,
                bitrateKbps = lastContentBitrateKbps.coerceAtLeast(0L),
                mimeType = lastContentVideoMimeType,
                source = "downstream",
            )
        }
        player.videoFormat?.takeIf { it.height > 0 }?.let { format ->
            return CurrentVideoSnapshot(
                height = format.height,
                bitrateKbps = format.bitrate.coerceAtLeast(0) / 1000L,
                mimeType = format.sampleMimeType ?: "unknown",
                source = "player.videoFormat",
            )
        }
        // Collects every selected video track with a positive height from the current track
        // groups.
        val selectedCandidates = buildList {
            for (groupIndex in 0 until player.currentTracks.groups.size) {
                val group = player.currentTracks.groups[groupIndex]
                if (group.type != C.TRACK_TYPE_VIDEO) continue
                for (trackIndex in 0 until group.length) {
                    if (!group.isTrackSelected(trackIndex)) continue
                    val format = group.getTrackFormat(trackIndex)
                    if (format.height <= 0) continue
                    add(
                        VideoTrackCandidate(
                            height = format.height,
                            bitrateKbps = format.bitrate.coerceAtLeast(0) / 1000L,
                            mimeType = format.sampleMimeType ?: "unknown",
                        ),
                    )
                }
            }
        }
        val uniqueHeights = selectedCandidates.map { it.height }.distinct()
        // A guess is made only when all selected tracks share one height; it takes the highest
        // bitrate among them. With two heights selected, it returns null.
        if (uniqueHeights.size == 1) {
            val bestSelected = selectedCandidates.maxByOrNull { it.bitrateKbps }
            if (bestSelected != null) {
                return CurrentVideoSnapshot(
                    height = bestSelected.height,
                    bitrateKbps = bestSelected.bitrateKbps,
                    mimeType = bestSelected.mimeType,
                    source = "selected_tracks_guess",
                )
            }
        }
        return null
    }

    /**
     * Only tracks reported as C.FORMAT_HANDLED count, so tracks the renderer cannot play never
     * become upgrade candidates.
     */
    private fun collectSupportedVideoTrackCandidates(): List<VideoTrackCandidate> = buildList {
        for (groupIndex in 0 until player.currentTracks.groups.size) {
            val group = player.currentTracks.groups[groupIndex]
            if (group.type != C.TRACK_TYPE_VIDEO) continue
            for (trackIndex in 0 until group.length) {
                if (group.getTrackSupport(trackIndex) != C.FORMAT_HANDLED) continue
                val format = group.getTrackFormat(trackIndex)
                if (format.height <= 0) continue
                add(
                    VideoTrackCandidate(
                        height = format.height,
                        bitrateKbps = format.bitrate.coerceAtLeast(0) / 1000L,
                        mimeType = format.sampleMimeType ?: "unknown",
                    ),
                )
            }
        }
    }

    /**
     * Cancels the pending tick and writes the single summary line. Clearing the observation at the
     * end re-enables eligibility logging.
     */
    private fun finishPostAdObservationIfActive(reason: String) {
        val observation = postAdObservation ?: return
        metricsHandler.removeCallbacks(postAdObservationRunnable)
        val timeToStableBufferMs = observation.timeToStableBufferMs.takeIf { it >= 0L } ?: -1L
        val bufferedMsAtFirstFrame = observation.bufferedMsAtFirstFrame.takeIf { it >= 0L } ?: -1L
        val currentVideoSnapshot = resolveCurrentContentVideoSnapshot()
        // Height falls back from the value seen during the window, to the current format, to 0.
        // Bitrate follows the same order, but a recorded 0 kbps is kept.
        val actualVideoHeight = observation.firstContentVideoHeight.takeIf { it > 0 }
            ?: currentVideoSnapshot?.height
            ?: 0
        val actualBitrateKbps = observation.firstContentBitrateKbps.takeIf { it >= 0L }
            ?: currentVideoSnapshot?.bitrateKbps
            ?: 0L
        logMetric(
            "post_ad_buffer_health",
            "source=${observation.source} reason=$reason " +
                "rebufferWithinWindow=${observation.firstRebufferAtMs > 0L} " +
                "stableBufferReached=${observation.stableBufferReached} " +
                "timeToStableBufferMs=$timeToStableBufferMs " +
                "maxBufferedMsWithinWindow=${observation.maxBufferedMsWithinWindow} " +
                "bufferedMsAtResume=${observation.bufferedMsAtResume} " +
                "bufferedMsAtFirstFrame=$bufferedMsAtFirstFrame " +
                "actualVideoHeight=$actualVideoHeight " +
                "actualBitrateKbps=$actualBitrateKbps",
        )
        postAdObservation = null
    }

    /**
     * Removing before posting keeps at most one tick queued, even if this is called twice.
     */
    private fun schedulePostAdObservationTick() {
        metricsHandler.removeCallbacks(postAdObservationRunnable)
        if (postAdObservation != null) {
            metricsHandler.postDelayed(postAdObservationRunnable, 500L)
        }
    }

    /**
     * Each tick raises the maximum buffer seen. The window ends as "stable_buffer" once a content
     * frame has shown and 5 s are buffered, as "timeout" 10 s after the resume, or else another
     * tick is scheduled.
     */
    private fun handlePostAdObservationTick() {
        val observation = postAdObservation ?: return
        val now = SystemClock.elapsedRealtime()
        val bufferedMs = currentBufferedMs()
        observation.maxBufferedMsWithinWindow = maxOf(observation.maxBufferedMsWithinWindow, bufferedMs)
        if (
            !player.isPlayingAd &&
            observation.firstContentFrameAtMs > 0L &&
            !observation.stableBufferReached &&
            bufferedMs >= 5_000L
        ) {
            observation.stableBufferReached = true
            observation.timeToStableBufferMs = now - observation.startedAtMs
            finishPostAdObservationIfActive("stable_buffer")
            return
        }
        // Time is counted from the resume request, not the first frame; at 500 ms per tick, a
        // window sees about 20 ticks before its timeout.
        val elapsed = now - observation.startedAtMs
        if (elapsed >= 10_000L) {
            finishPostAdObservationIfActive("timeout")
        } else {
            schedulePostAdObservationTick()
        }
    }

    /**
     * Cancels the poll and drops the window without a summary line. The last content format fields
     * and the format dedupe key are kept.
     */
    fun release() {
        metricsHandler.removeCallbacks(postAdObservationRunnable)
        postAdObservation = null
        pendingAdResumeSource = null
        pendingAdResumeAtMs = 0L
        lastUpgradeEligibilityStateKey = null
        lastUpgradeEligibilityLoggedAtMs = 0L
    }

    /**
     * The overrides below have empty bodies; only first frame, bandwidth and downstream format
     * events are acted on.
     */
    override fun onDeviceVolumeChanged(eventTime: AnalyticsListener.EventTime, volume: Int, muted: Boolean) {}
    override fun onSeekForwardIncrementChanged(eventTime: AnalyticsListener.EventTime, seekForwardIncrementMs: Long) {}
    override fun onSeekBackIncrementChanged(eventTime: AnalyticsListener.EventTime, seekBackIncrementMs: Long) {}
    override fun onSurfaceSizeChanged(eventTime: AnalyticsListener.EventTime, width: Int, height: Int) {}
    override fun onShuffleModeChanged(eventTime: AnalyticsListener.EventTime, shuffleModeEnabled: Boolean) {}
    override fun onPlaybackSuppressionReasonChanged(eventTime: AnalyticsListener.EventTime, playbackSuppressionReason: Int) {}
    override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) {}
    override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) {}
    override fun onLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) {}
    override fun onIsLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) {}
    override fun onAvailableCommandsChanged(eventTime: AnalyticsListener.EventTime, availableCommands: Player.Commands) {}
    override fun onEvents(player: Player, events: AnalyticsListener.Events) {}
    override fun onTimelineChanged(eventTime: AnalyticsListener.EventTime, reason: Int) {}
    override fun onPlaylistMetadataChanged(eventTime: AnalyticsListener.EventTime, mediaMetadata: androidx.media3.common.MediaMetadata) {}
    override fun onMediaMetadataChanged(eventTime: AnalyticsListener.EventTime, mediaMetadata: androidx.media3.common.MediaMetadata) {}
    override fun onPlayerErrorChanged(eventTime: AnalyticsListener.EventTime, error: androidx.media3.common.PlaybackException?) {}
    override fun onPlayerStateChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, playbackState: Int) {}
    override fun onPlayWhenReadyChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, reason: Int) {}
    override fun onMaxSeekToPreviousPositionChanged(eventTime: AnalyticsListener.EventTime, maxSeekToPreviousPositionMs: Long) {}
    override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracks: androidx.media3.common.Tracks) {}
    override fun onTrackSelectionParametersChanged(eventTime: AnalyticsListener.EventTime, parameters: androidx.media3.common.TrackSelectionParameters) {}
    override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, videoSize: androidx.media3.common.VideoSize) {}
    override fun onRendererReadyChanged(eventTime: AnalyticsListener.EventTime, rendererIndex: Int, rendererType: Int, isRendererReady: Boolean) {}
    override fun onPlaybackParametersChanged(eventTime: AnalyticsListener.EventTime, playbackParameters: androidx.media3.common.PlaybackParameters) {}
    override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {}
}
