package ru.obsavel.android.tv.util.playback

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.runtime.internal.StabilityInferred
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ru.obsavel.android.util.Log

/**
 * Оценивает пропускную способность сети по данным
 * ConnectivityManager.linkDownstreamBandwidthKbps активной сети
 * и кэширует последнее полученное значение.
 */
@StabilityInferred(parameters = 0)
@Singleton
class NetworkSpeedProber @Inject constructor() {

    companion object {
        private const val TAG = "NetworkSpeedProber"
        /** Значение по умолчанию: 3 Мбит/с — консервативный fallback */
        private const val DEFAULT_BANDWIDTH_KBPS = 3_000L
    }

    /**
     * Последнее полученное значение пропускной способности (кбит/с).
     * До первой успешной пробы равно DEFAULT_BANDWIDTH_KBPS.
     */
    @Volatile
    private var cachedBandwidthKbps: Long = DEFAULT_BANDWIDTH_KBPS

    /** Фоновый scope для проб */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var probeJob: Job? = null

    /**
     * Запустить пробу: значение из ConnectivityManager сохраняется в кэш,
     * если оно положительное. Предыдущая проба отменяется.
     */
    fun startProbe(context: Context) {
        // The value is read synchronously on the caller's thread. The coroutine below only stores
        // it.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        val deviceBandwidth =
            caps?.linkDownstreamBandwidthKbps?.toLong() ?: DEFAULT_BANDWIDTH_KBPS

        // probeJob is not synchronized, so startProbe and cancel are expected from a single
        // thread.
        probeJob?.cancel()
        probeJob = scope.launch {
            val measured = deviceBandwidth
            // Non-positive readings leave the previous cached value in place.
            if (measured > 0L) {
                cachedBandwidthKbps = measured
                Log.d(TAG, "Probe complete: $measured Kbps")
            } else {
                Log.d(TAG, "Probe failed, keeping cached: $cachedBandwidthKbps Kbps")
            }
        }
    }

    /**
     * Получить предварительную оценку скорости (без полной пробы).
     * Используется для быстрого выбора начального профиля.
     */
    fun getInitialNetworkProfile(context: Context): PlaybackConfig.NetworkProfile {
        val kbps = getEstimatedBandwidthKbps(context)
        return PlaybackConfig.NetworkThresholds.profileForKbps(kbps)
    }

    /**
     * Получить предварительную оценку скорости с учётом ConnectivityManager.
     * Всегда возвращает значение (с fallback на DEFAULT_BANDWIDTH_KBPS).
     */
    @Suppress("MissingPermission")
    fun getEstimatedBandwidthKbps(context: Context): Long {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val deviceBandwidth = connectivityManager.getNetworkCapabilities(
            connectivityManager.activeNetwork,
        )?.linkDownstreamBandwidthKbps?.toLong() ?: DEFAULT_BANDWIDTH_KBPS
        // Unlike startProbe, this returns even a zero or negative reported value as is, and it
        // does not touch the cache.
        return deviceBandwidth
    }

    /** Отменить текущую пробу */
    fun cancel() {
        probeJob?.cancel()
        probeJob = null
    }
}
