package ru.obsavel.android.tv.util.playback

import android.os.Handler
import android.os.SystemClock
import androidx.compose.runtime.internal.StabilityInferred
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.upstream.BandwidthMeter
import java.util.ArrayDeque
import ru.obsavel.android.util.Log

/**
 * BandwidthMeter-обёртка, которая умножает оценку пропускной способности
 * делегата на динамический boost factor.
 *
 * Динамический boost factor:
 * - При стабильном канале мультипликатор выше
 * - При нестабильном канале мультипликатор ниже
 * - При сильных колебаниях он меньше 1.0
 *
 * История bandwidth сэмплируется не чаще чем раз в HISTORY_UPDATE_INTERVAL_MS,
 * чтобы не перегружать ArrayDeque при частых вызовах getBitrateEstimate().
 *
 * В первые [STARTUP_PROTECTION_MS] мс с момента создания экземпляра
 * итоговая оценка не падает ниже 75% от [minBitrateEstimate].
 */
@androidx.annotation.OptIn(UnstableApi::class)
@StabilityInferred(parameters = 0)
class AggressiveBandwidthMeter(
    internal val delegate: BandwidthMeter,
    private val baseBoostFactor: Float = 1.0f,
    private val minBitrateEstimate: Long = 0L,
) : BandwidthMeter {

    companion object {
        private const val TAG = "AggressiveBandwidthMeter"

        private const val HISTORY_SIZE = 12
        private const val MIN_SAMPLES_FOR_VARIANCE = 3

        /** Минимальный интервал между записями в историю. */
        private const val HISTORY_UPDATE_INTERVAL_MS = 4_000L

        /** Минимальное относительное изменение оценки для записи в историю.
         * Значения отличающиеся менее чем на 5% от последней записи пропускаются. */
        private const val MIN_CHANGE_THRESHOLD = 0.05f
        private const val MIN_BOOST_FACTOR = 0.85f
        private const val MAX_BOOST_FACTOR = 1.15f

        /** Пороги вариабельности (%) */
        private const val MEDIUM_VARIANCE_THRESHOLD = 15f
        private const val HIGH_VARIANCE_THRESHOLD = 30f

        /** Длительность стартового окна, в течение которого действует нижняя граница оценки. */
        private const val STARTUP_PROTECTION_MS = 8_000L

        /** На старте не опускаем итоговую оценку ниже 75% от minBitrateEstimate. */
        private const val STARTUP_MIN_FLOOR_FRACTION = 0.75f
    }

    /** Текущий множитель, пересчитывается при каждой записи в историю. */
    @Volatile
    private var currentBoostFactor: Float = baseBoostFactor
    /**
     * Bounded to HISTORY_SIZE samples. Every read and write goes through
     * synchronized(bandwidthHistory), and the boost factor is recalculated inside that lock.
     */
    private val bandwidthHistory = ArrayDeque<Long>(HISTORY_SIZE)
    private val creationTimeMs = SystemClock.elapsedRealtime()
    /**
     * Starts at 0, so on the first call the gap since elapsedRealtime is at least
     * STARTUP_PROTECTION_MS on any device that has been up 8 s, and the first sample is forced in.
     */
    private var lastHistoryUpdateTimeMs: Long = 0L
    private var lastRecordedEstimate: Long = 0L

    /**
     * Динамически вычисляемый boost factor на основе вариабельности bandwidth.
     * Стабильный канал → выше boost; нестабильный → ниже boost.
     */
    private fun calculateDynamicBoostFactor(): Float {
        // With fewer than 3 samples the variance is not meaningful, so the base factor is kept.
        if (bandwidthHistory.size < MIN_SAMPLES_FOR_VARIANCE) return baseBoostFactor

        val variance = calculateVariancePercent()

        val dynamicBoost = when {
            // High variation drops the factor below 1.0. For example, samples 1000, 2000, 3000
            // give a coefficient of about 41%, which yields 0.85.
            variance > HIGH_VARIANCE_THRESHOLD -> MIN_BOOST_FACTOR
            variance > MEDIUM_VARIANCE_THRESHOLD -> 1.10f
            else -> 1.15f
        }

        // Logs only on a change of factor, so steady channels do not spam the log.
        if (dynamicBoost != currentBoostFactor) {
            Log.d(TAG, "Variance: ${variance.toInt()}%, boost: $currentBoostFactor → $dynamicBoost")
        }

        return dynamicBoost
    }

    /** Коэффициент вариации истории: стандартное отклонение в процентах от среднего */
    private fun calculateVariancePercent(): Float {
        synchronized(bandwidthHistory) {
            if (bandwidthHistory.size < MIN_SAMPLES_FOR_VARIANCE) return 0f
            val values = bandwidthHistory.toList()
            val avg = values.average()
            // This guards against division by zero. History only holds positive raw values, so it
            // should not trigger in practice.
            if (avg <= 0.0) return 0f
            val variance = values.map { (it - avg) * (it - avg) }.average()
            val stdDev = kotlin.math.sqrt(variance)
            return (stdDev / avg * 100.0).toFloat()
        }
    }

    override fun getBitrateEstimate(): Long {
        val raw = delegate.bitrateEstimate
        // Non-positive estimates (unknown bandwidth) pass through unchanged and never enter the
        // history.
        if (raw <= 0 || currentBoostFactor <= 0f) return raw

        maybeUpdateHistory(raw)

        // Применяем boost factor к сырой оценке
        val boosted = (raw * currentBoostFactor).toLong()
        if (minBitrateEstimate <= 0L) return boosted

        val elapsed = SystemClock.elapsedRealtime() - creationTimeMs
        val startupFloor = (minBitrateEstimate * STARTUP_MIN_FLOOR_FRACTION).toLong()
        // The floor lifts low estimates only during the first 8 s. For example, minBitrateEstimate
        // 4_000_000 gives a floor of 3_000_000.
        return if (elapsed < STARTUP_PROTECTION_MS && boosted < startupFloor) startupFloor else boosted
    }

    /** «чистый» sample из delegate без применения boost/floor. */
    fun getRawBitrateEstimate(): Long = delegate.bitrateEstimate

    /** Ограничивает частоту записи в историю: не чаще
     * [HISTORY_UPDATE_INTERVAL_MS] мс и только при значимом изменении
     * (или если с последней записи прошло не менее [STARTUP_PROTECTION_MS] мс). */
    private fun maybeUpdateHistory(rawBitrate: Long) {
        val now = SystemClock.elapsedRealtime()
        val intervalElapsed = now - lastHistoryUpdateTimeMs
        // After 8 s without a record, the sample is written even if it barely changed, so the
        // history does not go stale on a flat channel.
        val forced = intervalElapsed >= STARTUP_PROTECTION_MS

        if (!forced) {
            if (intervalElapsed < HISTORY_UPDATE_INTERVAL_MS) return

            val lastEstimate = lastRecordedEstimate
            if (lastEstimate > 0) {
                // Example: last 2_000_000, new 2_080_000 gives 4% and is skipped; 2_120_000 gives
                // 6% and is recorded.
                val relativeChange = kotlin.math.abs(rawBitrate - lastEstimate).toFloat() / lastEstimate
                if (relativeChange < MIN_CHANGE_THRESHOLD) return
            }
        }

        synchronized(bandwidthHistory) {
            bandwidthHistory.addLast(rawBitrate)
            if (bandwidthHistory.size > HISTORY_SIZE) bandwidthHistory.removeFirst()
            currentBoostFactor = calculateDynamicBoostFactor()
        }
        lastHistoryUpdateTimeMs = now
        lastRecordedEstimate = rawBitrate
    }

    override fun getTimeToFirstByteEstimateUs(): Long = delegate.timeToFirstByteEstimateUs
    override fun getTransferListener(): TransferListener? = delegate.transferListener

    override fun addEventListener(
        eventHandler: Handler,
        eventListener: BandwidthMeter.EventListener,
    ) {
        delegate.addEventListener(eventHandler, eventListener)
    }

    override fun removeEventListener(eventListener: BandwidthMeter.EventListener) {
        delegate.removeEventListener(eventListener)
    }
}
