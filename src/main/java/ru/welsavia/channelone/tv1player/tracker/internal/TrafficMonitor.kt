package ru.welsavia.channelone.tv1player.tracker.internal

import android.util.Base64
import android.util.Log
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONObject
import ru.welsavia.channelone.tv1player.util.Loggi

object TrafficMonitor {
    private const val TAG = "TRAFFIC_MONITOR"
    private val cdnBytes = AtomicLong(0)
    private val p2pBytes = AtomicLong(0)
    private val nodrBytes = AtomicLong(0)

    /**
     * Returns accumulated traffic statistics in Base64 format and clears the counters.
     *
     * @return Base64 string without line wraps, or an empty string on error.
     */
    fun getAndResetTrafficData(): String {
        val result = JSONObject()
        // Each counter is read and zeroed in one atomic step, so bytes added concurrently land in
        // either this report or the next, never lost; the three reads are not one snapshot
        // together.
        val cdn = cdnBytes.getAndSet(0)
        val p2p = p2pBytes.getAndSet(0)
        val nodr = nodrBytes.getAndSet(0)

        // Counters are already cleared before encoding, so a failure here drops that interval's
        // totals and returns "".
        try {
            result.put("cdn", cdn)
            result.put("p2p", p2p)
            result.put("nodr", nodr)

            Loggi.log(Log.DEBUG, TAG, "Traffic JSON = $result")

            // NO_WRAP keeps the output on one line, e.g. {"cdn":0,"p2p":0,"nodr":0} encodes
            // without newlines.
            return Base64.encodeToString(
                result.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP
            )
        } catch (e: Exception) {
            Loggi.log(Log.ERROR, TAG, "Error encoding traffic data", e)
            return ""
        }
    }

    /**
     * Registers traffic from CDN.
     *
     * @param bytes Number of bytes.
     */
    fun onCdnTraffic(bytes: Long) {
        // Zero and negative byte counts are ignored so totals only grow between resets.
        if (bytes > 0) {
            cdnBytes.addAndGet(bytes)
        }
    }

    /**
     * Registers traffic from Teleport.
     *
     * @param srcType Traffic source type ("cdn", "ndr", "pdn", etc., case-insensitive).
     * @param bytes Number of bytes.
     */
    fun onTeleportTraffic(srcType: String, bytes: Long) {
        // Non-positive counts are dropped, matching onCdnTraffic.
        if (bytes <= 0) return

        val type = srcType.uppercase()
        // Any type other than CDN or NDR, including unknown or empty strings, counts as p2p.
        when (type) {
            "CDN" -> cdnBytes.addAndGet(bytes)
            "NDR" -> nodrBytes.addAndGet(bytes)
            "PDN" -> p2pBytes.addAndGet(bytes)
            else -> p2pBytes.addAndGet(bytes)
        }
    }
}
