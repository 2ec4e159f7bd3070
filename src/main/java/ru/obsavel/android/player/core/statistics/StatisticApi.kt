/*
 * Declares one suspending call that delivers a whole playback report. All eighteen parameters must
 * be passed on every call because none has a default, and the call needs a coroutine to run in.
 */
package ru.obsavel.android.player.core.statistics

/** Sends one real-time playback report (buffer state, bitrate, timings, CDN, player and device). */
interface StatisticApi {
    suspend fun send(
        buf: String,
        bitrate: Int,
        stime: Long,
        watchDuration: Long,
        allDuration: Long,
        cdn: String,
        cdns: String,
        cn: String,
        sw: String,
        error: String,
        st: String,
        tc: String,
        v: Int,
        p2p: Int,
        ct: String,
        dv: String,
        chnl: String,
        prov: String,
    )
}
