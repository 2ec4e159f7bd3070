/*
 * Measures wall-clock time, including any time action spends suspended; if action throws, the
 * exception propagates and no duration is returned.
 */
@file:JvmName("MeasureAdLoadingTime")

package tv.valvoro.ads.utils

/**
 * Runs [action] and returns how many milliseconds it took.
 */
suspend fun measureAdLoadingTime(action: suspend () -> Unit): Long {
    val start = System.currentTimeMillis()
    action()
    return System.currentTimeMillis() - start
}
