/*
 * Holds the fixed numbers the playback code reads: kbps thresholds that rank a measured throughput
 * into a profile, the size and bitrate cap each profile allows, startup caps, and
 * adaptive-selection timing for live and on-demand content.
 */
package ru.obsavel.android.tv.util.playback

/**
 * Playback tuning: network profiles, their quality caps, startup caps and ABR settings.
 */
object PlaybackConfig {

    /** Ordered from the slowest network to the fastest, so ordinal comparisons rank them. */
    enum class NetworkProfile {
        POOR,
        FAIR,
        GOOD,
        EXCELLENT,
    }

    data class QualityConstraint(
        val maxWidth: Int,
        val maxHeight: Int,
        val maxBitrate: Int,
    )

    object NetworkThresholds {
        /**
         * Lower bounds in kbps, checked from the top: 5000 kbps is below GOOD_KBPS but at least
         * FAIR_KBPS, so it maps to FAIR.
         */
        const val FAIR_KBPS = 2_500L
        const val GOOD_KBPS = 6_000L
        const val EXCELLENT_KBPS = 15_000L

        fun profileForKbps(kbps: Long): NetworkProfile = when {
            kbps >= EXCELLENT_KBPS -> NetworkProfile.EXCELLENT
            kbps >= GOOD_KBPS -> NetworkProfile.GOOD
            kbps >= FAIR_KBPS -> NetworkProfile.FAIR
            else -> NetworkProfile.POOR
        }

        /** The cap a profile allows; null leaves the track selection unlimited. */
        fun constraintFor(profile: NetworkProfile): QualityConstraint? = when (profile) {
            // These bitrates are in bits per second, as setMaxVideoBitrate takes them, unlike the
            // kbps thresholds: 1_500_000 is 1500 kbps.
            NetworkProfile.POOR -> QualityConstraint(854, 480, 1_500_000)
            NetworkProfile.FAIR -> QualityConstraint(1280, 720, 3_500_000)
            NetworkProfile.GOOD -> QualityConstraint(1920, 1080, 8_000_000)
            NetworkProfile.EXCELLENT -> null
        }
    }

    object StartupQuality {
        /**
         * 1080p with no bitrate limit.
         */
        val EXCELLENT_STARTUP_CAP = QualityConstraint(1920, 1080, Int.MAX_VALUE)
        val GOOD_STARTUP_CAP = QualityConstraint(1280, 720, 4_000_000)
        val GOOD_LIVE_STARTUP_CAP = QualityConstraint(1280, 720, 3_000_000)
    }

    object AdaptiveSelection {
        data class Config(
            val bandwidthFraction: Float,
            val minDurationForQualityIncreaseMs: Int,
            val maxDurationForQualityDecreaseMs: Int,
        )

        private val LIVE = Config(0.7f, 5_000, 15_000)
        private val VOD = Config(0.75f, 10_000, 25_000)

        /**
         * Live content gets the smaller fraction and the shorter durations.
         */
        fun forContent(isLive: Boolean): Config = if (isLive) LIVE else VOD
    }
}
