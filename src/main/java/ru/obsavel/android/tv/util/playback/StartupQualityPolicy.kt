/*
 * Chooses, applies and lifts a fixed startup quality. decide takes the best of three bandwidth
 * estimates and returns a Decision. When shouldApply is set, apply pins the video to a cap and a
 * Session records the time. release must follow apply, since it resets the minimum video size that
 * apply raised, and it restores whichever constraint it is given.
 */
package ru.obsavel.android.tv.util.playback

import android.os.SystemClock
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

/**
 * Decides whether a new item starts at a fixed good quality instead of ABR's cautious low start:
 * with a fast network (now, or in the stored hint) the video is held at 720p or at the top quality
 * until a good frame is rendered or the window times out.
 */
@UnstableApi
class StartupQualityPolicy(private val isLiveContent: Boolean) {

    enum class Mode {
        NONE,
        GOOD_720,
        EXCELLENT_MAX,
    }

    /**
     * Skipped decisions still carry the window and the warm-hint values, with mode NONE.
     */
    data class Decision(
        val shouldApply: Boolean,
        val mode: Mode,
        val reason: String,
        val windowMs: Long,
        val warmBandwidthKbps: Long,
        val warmHintSource: String,
    )

    class Session(val decision: Decision) {
        /**
         * Taken from elapsedRealtime when the Session is constructed, so the Session is made as
         * the cap goes on.
         */
        val appliedAtMs: Long = SystemClock.elapsedRealtime()
    }

    fun decide(
        mediaItem: MediaItem,
        memoryPressureLevel: MemoryPressureLevel,
        warmHint: PlaybackStartupHintStore.Hint?,
        probeBandwidthKbps: Long,
        bandwidthKbps: Long,
    ): Decision {
        // Compared with the wall clock, not elapsedRealtime; a hint older than 24 hours counts as
        // stale and contributes 0 kbps.
        val isFresh = warmHint != null && System.currentTimeMillis() - warmHint.updatedAtMs <= HINT_TTL_MS
        val warmBandwidthKbps = if (isFresh) warmHint!!.bandwidthKbps else 0L
        val warmHintSource = when {
            warmHint == null -> "none"
            isFresh -> "stored"
            else -> "stale"
        }
        val windowMs = if (isLiveContent) LIVE_WINDOW_MS else VOD_WINDOW_MS
        fun skip(reason: String) = Decision(false, Mode.NONE, reason, windowMs, warmBandwidthKbps, warmHintSource)

        if (mediaItem.localConfiguration == null) return skip("no_uri")
        // Any memory pressure, even MODERATE, skips the fixed start.
        if (memoryPressureLevel != MemoryPressureLevel.NONE) return skip("memory_pressure")
        // The highest estimate wins: a stale hint (0), current 4000 and probe 7000 give 7000 kbps,
        // which is GOOD, so GOOD_720.
        val kbps = maxOf(warmBandwidthKbps, bandwidthKbps, probeBandwidthKbps)
        val mode = when (PlaybackConfig.NetworkThresholds.profileForKbps(kbps)) {
            // Live content never gets the top-quality start.
            PlaybackConfig.NetworkProfile.EXCELLENT -> if (isLiveContent) Mode.GOOD_720 else Mode.EXCELLENT_MAX
            PlaybackConfig.NetworkProfile.GOOD -> Mode.GOOD_720
            else -> return skip("bandwidth_low")
        }
        return Decision(true, mode, "bandwidth=${kbps}kbps", windowMs, warmBandwidthKbps, warmHintSource)
    }

    /** Holds the video at the mode's cap: it is both the floor and the ceiling for the window. */
    fun apply(trackSelector: DefaultTrackSelector, decision: Decision) {
        // Mode NONE has no cap, so the selector is left untouched.
        val cap = capFor(decision.mode) ?: return
        // The minimum height equals the cap's height, so during the window only tracks of exactly
        // that height qualify, such as 720 for GOOD_720.
        trackSelector.setParameters(
            trackSelector.buildUponParameters()
                .setMinVideoSize(0, cap.maxHeight)
                .setMaxVideoSize(cap.maxWidth, cap.maxHeight)
                .setMaxVideoBitrate(cap.maxBitrate),
        )
    }

    /** Back to the network profile's constraint, or to no limit. */
    fun release(trackSelector: DefaultTrackSelector, constraint: PlaybackConfig.QualityConstraint?) {
        // The minimum is reset to zero whatever the constraint, undoing the floor that apply set;
        // other selector settings are kept.
        val builder = trackSelector.buildUponParameters().setMinVideoSize(0, 0)
        if (constraint == null) {
            builder.clearVideoSizeConstraints().setMaxVideoBitrate(Int.MAX_VALUE)
        } else {
            builder.setMaxVideoSize(constraint.maxWidth, constraint.maxHeight).setMaxVideoBitrate(constraint.maxBitrate)
        }
        trackSelector.setParameters(builder)
    }

    private fun capFor(mode: Mode): PlaybackConfig.QualityConstraint? = when (mode) {
        Mode.EXCELLENT_MAX -> PlaybackConfig.StartupQuality.EXCELLENT_STARTUP_CAP
        // At 720p, live content is capped at 3 Mbps and on-demand content at 4 Mbps.
        Mode.GOOD_720 -> if (isLiveContent) PlaybackConfig.StartupQuality.GOOD_LIVE_STARTUP_CAP else PlaybackConfig.StartupQuality.GOOD_STARTUP_CAP
        Mode.NONE -> null
    }

    private companion object {
        const val HINT_TTL_MS = 86_400_000L
        const val VOD_WINDOW_MS = 10_000L
        const val LIVE_WINDOW_MS = 6_000L
    }
}
