/*
 * Shared default timeouts, periods and buffer sizes for the player and its ads, plus one
 * process-wide cookie manager held in a singleton.
 */
package ru.welsavia.channelone.tv1player.player

import java.net.CookieManager
import java.net.CookiePolicy

object DefaultValues {
    const val AD_PREROLLS_TIMEOUT_SEC = 10
    const val PREROLLS_INTERVAL_SEC = 0
    const val DEFAULT_MIDROLL_TIMEOUT = 30_000L
    const val DEFAULT_STREAM_BUFFERING_MARK = -1
    const val HIDE_PANEL_TIME_IN_MILLIS = 3000L

    const val DEFAULT_CONNECT_TIMEOUT: Int = 10000
    const val DEFAULT_READ_TIMEOUT: Int = 15000
    const val DEFAULT_AD_SCHEDULE_REFRESH_PERIOD: Int = 20000
    const val DEFAULT_RESTRICTIONS_SCHEDULE_PERIOD = 60000L
    const val MIN_RESTRICTIONS_SCHEDULE_PERIOD = 10000L

    /**
     * Declared as a nullable var, so callers can replace or clear it at runtime; the policy
     * accepts cookies only from the server that set them.
     */
    var DEFAULT_COOKIE_MANAGER: CookieManager? = CookieManager()
        .apply {
            setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
        }

    const val DEFAULT_VALVORO_MIN_BUFFER_TIME_SIZE = 4000
    const val DEFAULT_VALVORO_MAX_BUFFER_TIME_SIZE = 5000
    const val DEFAULT_VALVORO_BUFFER_FOR_PLAYBACK = 1500
    const val DEFAULT_VALVORO_BUFFER_AFTER_REBUFFER = 3000
}
