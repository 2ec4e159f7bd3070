/*
 * Runs two separate repeating timers on the IO dispatcher, which call heartbeat() and
 * heartbeatTns() on an optional statistics tracker. Each timer is a cold flow that sleeps for its
 * interval and then emits. The flow is launched into this scope and its job is kept in its own
 * field, so a start while it runs is ignored and a stop cancels only that timer. Intervals are
 * read from the tracking info once, with a missing value or -1 falling back to 30000 ms.
 */
package ru.welsavia.channelone.tv1player.tracker.internal

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.welsavia.channelone.tv1player.util.Loggi
import kotlin.coroutines.CoroutineContext

internal class HeartbeatTracker @JvmOverloads constructor(
    private val valvoroStatisticTrackers: ValvoroStatisticTracker? = null,
) : CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    /**
     * SupervisorJob keeps a failure in one heartbeat loop from cancelling the other loop or the
     * scope; once release() cancels it, timers launched later are cancelled at once.
     */
    private val job: CompletableJob = SupervisorJob()
    private var heartbeatJob: Job? = null
    private var heartbeatTnsJob: Job? = null
    /**
     * Read once at construction, so later changes to the tracking info do not reach this tracker;
     * the value is passed unchanged to delay(), which counts milliseconds.
     */
    private val heartbeatInterval = valvoroStatisticTrackers.getHeartbeatInterval()
    private val heartbeatTnsInterval = valvoroStatisticTrackers.getHeartbeatTnsInterval()

    private val heartbeatFlow: Flow<Unit?> = flow {
        // The first emission comes one full interval after launch, not immediately, and the loop
        // ends only when its collecting job is cancelled.
        while (true) {
            delay(heartbeatInterval)
            emit(null)
        }
    }

    private val heartbeatTnsFlow: Flow<Unit?> = flow {
        while (true) {
            delay(heartbeatTnsInterval)
            emit(null)
        }
    }

    fun release() {
        stopHeartbeat()
        stopHeartbeatTns()
        job.cancel()
    }

    /**
     * Restarting drops the part of the current TNS interval already elapsed, so the next tick
     * fires one full interval after this call.
     */
    fun sendSingleHeartbeatTns() {
        stopHeartbeatTns()
        startHeartbeatTns()
    }

    fun startHeartbeat() {
        Loggi.d(HEARTBEAT_TAG, "try to start heartbeat")
        // A running loop blocks a second launch; a cancelled or completed job lets a new loop
        // start.
        if (heartbeatJob?.isActive == true) return
        heartbeatJob = heartbeatFlow.onEach {
            valvoroStatisticTrackers?.heartbeat()
        }.launchIn(this)

        Loggi.d(HEARTBEAT_TAG, "heartbeat started")
    }

    fun startHeartbeatTns() {
        Loggi.d(HEARTBEAT_TNS_TAG, "try to start heartbeat tns")
        if (heartbeatTnsJob?.isActive == true) return
        heartbeatTnsJob = heartbeatTnsFlow.onEach {
            valvoroStatisticTrackers?.heartbeatTns()
        }.launchIn(this)
    }

    fun stopHeartbeat() {
        Loggi.d(HEARTBEAT_TAG, "try to stop heartbeat")
        heartbeatJob?.cancel()
        heartbeatJob = null
    }

    fun stopHeartbeatTns() {
        Loggi.d(HEARTBEAT_TNS_TAG, "try to stop heartbeat tns")
        heartbeatTnsJob?.cancel()
        heartbeatTnsJob = null
    }

    private fun ValvoroStatisticTracker?.getHeartbeatInterval(): Long {
        val jsonHeartbeatInterval = this?.trackingInfo?.heartbeatPeriodSec
        return if (jsonHeartbeatInterval == null || jsonHeartbeatInterval == -1L) {
            DEFAULT_HEARTBEAT_INTERVAL
        } else {
            jsonHeartbeatInterval
        }
    }

    private fun ValvoroStatisticTracker?.getHeartbeatTnsInterval(): Long {
        val jsonHeartbeatTnsInterval = this?.trackingInfo?.heartbeatTnsPeriodSec
        return if (jsonHeartbeatTnsInterval == null || jsonHeartbeatTnsInterval == -1L) {
            DEFAULT_HEARTBEAT_INTERVAL
        } else {
            jsonHeartbeatTnsInterval
        }
    }

    companion object {
        const val HEARTBEAT_TAG = "HEARTBEAT"
        const val HEARTBEAT_TNS_TAG = "HEARTBEAT_TNS"
        const val DEFAULT_HEARTBEAT_INTERVAL = 30000L // 30 sec
    }
}
