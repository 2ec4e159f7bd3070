/*
 * Caps startup video quality on the track selector before each new media item, and records a
 * bandwidth hint after stable playback for use on later starts. onBeforeSetMediaItem asks
 * StartupQualityPolicy for a decision from the stored hint, the memory pressure level and
 * bandwidth estimates, then applies the cap and starts a release timer. The cap is lifted by the
 * timer, by a rendered format tall enough, by buffering after progress, or by a stop or error.
 * Separately, steady non-ad playback arms a delayed job that saves the current bandwidth and
 * network profile to the hint store. The policy session, its release timer and the hint capture
 * job are the shared state; they are reset whenever new content is set.
 */
package ru.obsavel.android.tv.util.playback

import android.content.Context
import android.os.SystemClock
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.BandwidthMeter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.obsavel.android.util.Log

/**
 * Центральный lifecycle-owner startup-оптимизаций:
 * - ранняя оценка startup quality policy до первого сегмента;
 * - сохранение полезного startup-hint после стабильного рендера.
 */
@UnstableApi
internal class StartupPlaybackOptimizer(
    private val context: Context,
    private val isEnabled: Boolean,
    private val isLiveContent: Boolean,
    private val tag: String,
    private val player: ExoPlayer,
    private val trackSelector: DefaultTrackSelector,
    private val bandwidthMeter: BandwidthMeter,
    private val networkProfileManager: NetworkProfileManager,
    private val networkSpeedProber: NetworkSpeedProber,
    private val hintStore: PlaybackStartupHintStore,
    private val scope: CoroutineScope,
    private val hintCaptureWindowMs: Long,
) {
    private val startupQualityPolicy = StartupQualityPolicy(isLiveContent)
    /**
     * Non-null only while a cap is applied; releaseStartupQualityPolicy returns early when it is
     * null, so a second release does nothing.
     */
    private var startupQualitySession: StartupQualityPolicy.Session? = null
    /**
     * Timer that lifts the cap after decision.windowMs; it is cancelled and cleared whenever the
     * cap is released by another path.
     */
    private var startupQualityReleaseJob: Job? = null
    /**
     * Pending delayed hint save; nulled when it is cancelled or when it fires.
     */
    private var startupHintCaptureJob: Job? = null

    fun onBeforeSetMediaItem(mediaItem: MediaItem, logSource: String) {
        // Любой новый контент должен начинать без наследия прошлого, включая pending warmup state.
        cancelStartupHintCapture(reason = "new_content")
        releaseStartupQualityPolicy(reason = "reset_before_new_content")

        if (!isEnabled) {
            Log.d(tag, "StartupPolicy skipped: reason=optimizer_disabled source=$logSource")
            return
        }

        val storedHint = hintStore.read()
        // The first value is the prober's estimate and the second is the bandwidth meter's
        // estimate, falling back to the prober's when the meter has nothing yet.
        val (probeBandwidthKbps, bandwidthKbps) = currentStartupBandwidthInputs()
        val decision = startupQualityPolicy.decide(
            mediaItem = mediaItem,
            memoryPressureLevel = networkProfileManager.memoryPressureLevel,
            warmHint = storedHint,
            probeBandwidthKbps = probeBandwidthKbps,
            bandwidthKbps = bandwidthKbps,
        )
        if (!decision.shouldApply) {
            Log.d(
                tag,
                "StartupPolicy skipped: reason=${decision.reason} source=$logSource " +
                        "warmBw=${decision.warmBandwidthKbps}kbps runtimeBw=${bandwidthKbps}kbps " +
                        "probeBw=${probeBandwidthKbps}kbps " +
                        "warmHint=${decision.warmHintSource} storedProfile=${storedHint?.profile?.name ?: "none"}",
            )
            return
        }

        // The cap is applied before the session is stored and the timer started, so a release
        // triggered from this point on finds a session to undo.
        startupQualityPolicy.apply(trackSelector, decision)
        startupQualitySession = StartupQualityPolicy.Session(decision)
        startupQualityReleaseJob?.cancel()
        // If the cap was already lifted by another path, the timed release finds no session and
        // returns without touching the selector.
        startupQualityReleaseJob = scope.launch {
            delay(decision.windowMs)
            releaseStartupQualityPolicy(reason = "timeout")
        }

        // Used only for the log line; mode NONE is reported as cap none.
        val appliedCap = when (decision.mode) {
            StartupQualityPolicy.Mode.EXCELLENT_MAX -> PlaybackConfig.StartupQuality.EXCELLENT_STARTUP_CAP
            StartupQualityPolicy.Mode.GOOD_720 -> {
                if (isLiveContent) {
                    PlaybackConfig.StartupQuality.GOOD_LIVE_STARTUP_CAP
                } else {
                    PlaybackConfig.StartupQuality.GOOD_STARTUP_CAP
                }
            }

            StartupQualityPolicy.Mode.NONE -> null
        }
        Log.d(
            tag,
            "StartupPolicy applied: mode=${decision.mode.name} " +
                    "cap=${appliedCap?.let { "${it.maxWidth}x${it.maxHeight}@${it.maxBitrate / 1000}kbps" } ?: "none"} " +
                    "source=$logSource warmBw=${decision.warmBandwidthKbps}kbps runtimeBw=${bandwidthKbps}kbps " +
                    "probeBw=${probeBandwidthKbps}kbps " +
                    "warmHint=${decision.warmHintSource} storedProfile=${storedHint?.profile?.name ?: "none"} " +
                    "reason=${decision.reason}",
        )
    }

    fun onRenderedFormat(format: Format) {
        if (!isEnabled) return
        maybeReleaseStartupQualityPolicyOnRenderedFormat(format)
    }

    fun onIsPlayingChanged(isPlaying: Boolean) {
        if (!isEnabled) return
        if (isPlaying) {
            // Needs STATE_READY as well as isPlaying; onStateReady covers the other order, where
            // playing starts before the player is ready.
            if (!player.isPlayingAd && player.playbackState == Player.STATE_READY) {
                scheduleStartupHintCapture(reason = "is_playing")
            }
        } else {
            cancelStartupHintCapture(reason = "is_not_playing")
        }
    }

    fun onStateReady() {
        if (!isEnabled) return
        if (!player.isPlayingAd && player.isPlaying) {
            scheduleStartupHintCapture(reason = "state_ready")
        }
    }

    fun onSeek() {
        if (!isEnabled) return
        cancelStartupHintCapture(reason = "seek")
    }

    /**
     * Cancelling here means a hint is saved only after a full window with no rebuffer.
     */
    fun onBuffering() {
        if (!isEnabled) return
        cancelStartupHintCapture(reason = "buffering")
        // Если сегмент уже проигрался, это не startup-вариант, а нормальная деградация канала.
        if (startupQualitySession != null && player.currentPosition > 0L) {
            releaseStartupQualityPolicy(reason = "rollback:buffering_after_progress")
        }
    }

    fun onStop(reason: String) {
        if (!isEnabled) return
        cancelStartupHintCapture(reason = reason)
        releaseStartupQualityPolicy(reason = reason)
    }

    fun onPlayerError() {
        if (!isEnabled) return
        cancelStartupHintCapture(reason = "player_error")
        releaseStartupQualityPolicy(reason = "player_error")
    }

    /**
     * Unlike onStop, this does not call release on the track selector; it only drops the session,
     * its timer and the capture job.
     */
    fun onDestroy(reason: String) {
        if (!isEnabled) return
        cancelStartupHintCapture(reason = reason)
        startupQualityReleaseJob?.cancel()
        startupQualityReleaseJob = null
        startupQualitySession = null
    }

    /**
     * Example: a meter estimate of 4_500_000 bps gives 4500 kbps. An estimate below 1000 bps
     * divides to 0 and is replaced by the probe value.
     */
    private fun currentStartupBandwidthInputs(): Pair<Long, Long> {
        val probeBandwidthKbps = networkSpeedProber.getEstimatedBandwidthKbps(context)
        val bandwidthKbps = (bandwidthMeter.bitrateEstimate / 1000L).takeIf { it > 0L }
            ?: probeBandwidthKbps
        return probeBandwidthKbps to bandwidthKbps
    }

    private fun maybeReleaseStartupQualityPolicyOnRenderedFormat(format: Format) {
        val session = startupQualitySession ?: return
        // Both capped modes use the GOOD cap's height as the floor. A floor of 0 (mode NONE) lifts
        // the cap on the first rendered frame.
        val floorHeight = when (session.decision.mode) {
            StartupQualityPolicy.Mode.EXCELLENT_MAX,
            StartupQualityPolicy.Mode.GOOD_720,
            -> PlaybackConfig.StartupQuality.GOOD_STARTUP_CAP.maxHeight
            StartupQualityPolicy.Mode.NONE -> 0
        }
        if (floorHeight <= 0) {
            releaseStartupQualityPolicy(reason = "rendered_format")
            return
        }

        // With a floor of H, any rendered height of H or more lifts the cap. A lower height keeps
        // the cap in place and logs a hold.
        if (format.height >= floorHeight) {
            releaseStartupQualityPolicy(reason = "rendered_format=${format.width}x${format.height}")
            return
        }

        Log.d(
            tag,
            "StartupPolicy hold: mode=${session.decision.mode.name} " +
                    "rendered=${format.width}x${format.height} floor=${floorHeight}p",
        )
    }

    private fun releaseStartupQualityPolicy(reason: String) {
        val session = startupQualitySession ?: return
        // The network manager's last constraint, possibly null, is handed to the policy and is
        // also logged as fallbackCap.
        startupQualityPolicy.release(trackSelector, networkProfileManager.lastConstraint)
        startupQualityReleaseJob?.cancel()
        startupQualityReleaseJob = null
        startupQualitySession = null
        // Measured from the session's appliedAtMs, so the log shows how long the cap stayed in
        // force.
        val elapsedMs = SystemClock.elapsedRealtime() - session.appliedAtMs
        val fallbackCap = networkProfileManager.lastConstraint?.let { "${it.maxWidth}x${it.maxHeight}" } ?: "none"
        Log.d(
            tag,
            "StartupPolicy released: mode=${session.decision.mode.name} elapsed=${elapsedMs}ms " +
                    "reason=$reason fallbackCap=$fallbackCap",
        )
    }

    private fun cancelStartupHintCapture(reason: String) {
        val job = startupHintCaptureJob ?: return
        job.cancel()
        startupHintCaptureJob = null
        Log.d(tag, "StartupHint cancel: reason=$reason")
    }

    /**
     * The same checks run again when the job fires, because playback can change without a cancel
     * callback.
     */
    private fun scheduleStartupHintCapture(reason: String) {
        if (player.isPlayingAd || !player.isPlaying) return
        // An active job is kept rather than restarted, so repeated is_playing and state_ready
        // callbacks do not extend the window.
        if (startupHintCaptureJob?.isActive == true) return

        startupHintCaptureJob = scope.launch {
            delay(hintCaptureWindowMs)
            // Cleared before saving so a later schedule call is not blocked by a finished job.
            startupHintCaptureJob = null
            persistStableStartupHint(trigger = reason)
        }
        Log.d(tag, "StartupHint schedule: reason=$reason window=${hintCaptureWindowMs}ms")
    }

    /**
     * Saves only if every gate passes in this order: not an ad and still playing, a known video
     * format, a rendered height at least the GOOD cap height, a meter estimate of at least 6000
     * kbps, and a profile of GOOD or better.
     */
    private fun persistStableStartupHint(trigger: String) {
        if (player.isPlayingAd || !player.isPlaying) {
            Log.d(
                tag,
                "StartupHint skip: reason=not_stable_content trigger=$trigger " +
                        "ad=${player.isPlayingAd} playing=${player.isPlaying}",
            )
            return
        }

        val renderedFormat = player.videoFormat
        if (renderedFormat == null) {
            Log.d(tag, "StartupHint skip: reason=no_rendered_format trigger=$trigger")
            return
        }

        // A negative height is treated as 0, so it always fails the floor check.
        val renderedHeight = renderedFormat.height.coerceAtLeast(0)
        if (renderedHeight < PlaybackConfig.StartupQuality.GOOD_STARTUP_CAP.maxHeight) {
            Log.d(
                tag,
                "StartupHint skip: reason=rendered_below_floor trigger=$trigger rendered=${renderedFormat.width}x$renderedHeight",
            )
            return
        }

        // Example: 5_999_000 bps gives 5999 kbps and is skipped; 6_000_000 bps gives 6000 kbps and
        // passes.
        val bandwidthKbps = (bandwidthMeter.bitrateEstimate / 1000L).coerceAtLeast(0L)
        if (bandwidthKbps < 6000L) {
            Log.d(
                tag,
                "StartupHint skip: reason=bandwidth_below_floor trigger=$trigger bw=${bandwidthKbps}kbps",
            )
            return
        }

        // The manager's last profile is preferred; the kbps-to-profile thresholds are used only
        // when no profile has been recorded.
        val profile = networkProfileManager.lastProfile
            ?: PlaybackConfig.NetworkThresholds.profileForKbps(bandwidthKbps)
        // Compares by enum ordinal, so it depends on NetworkProfile being declared from worse to
        // better.
        if (profile.ordinal < PlaybackConfig.NetworkProfile.GOOD.ordinal) {
            Log.d(
                tag,
                "StartupHint skip: reason=profile_below_good trigger=$trigger profile=${profile.name} bw=${bandwidthKbps}kbps",
            )
            return
        }

        val hint = PlaybackStartupHintStore.Hint(
            bandwidthKbps = bandwidthKbps,
            profile = profile,
            updatedAtMs = System.currentTimeMillis(),
        )
        hintStore.save(hint)
        Log.d(
            tag,
            "StartupHint saved: trigger=$trigger bw=${bandwidthKbps}kbps " +
                    "profile=${profile.name} rendered=${renderedFormat.width}x${renderedFormat.height}",
        )
    }

    companion object {
        /**
         * True when either flag is set.
         */
        fun shouldEnable(
            devQosSimulationActive: Boolean,
            startupQualityOptimizerDebugEnabled: Boolean,
        ): Boolean = devQosSimulationActive || startupQualityOptimizerDebugEnabled

        /**
         * Returns null when disabled, when no hint is stored, or when the hint is older than one
         * day. Example: a hint saved 25 hours ago gives 90_000_000 ms, which is more than
         * 86_400_000 ms, so null; exactly 86_400_000 ms still counts as fresh.
         */
        fun readInitialBitrateEstimateKbpsOrNull(
            enabled: Boolean,
            hintStore: PlaybackStartupHintStore,
        ): Long? {
            if (!enabled) return null

            val storedHint = hintStore.read() ?: return null
            // Hint считается свежим в течение суток.
            val isFresh = System.currentTimeMillis() - storedHint.updatedAtMs <= 86_400_000L
            return storedHint.bandwidthKbps.takeIf { isFresh }
        }
    }
}
