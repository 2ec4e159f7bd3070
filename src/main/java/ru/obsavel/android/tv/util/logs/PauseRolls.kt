/*
 * Pause-roll ad events that log under the tag "VastLog.PauseRolls" when built, and only ErrorStart
 * and Timer carry details.
 */
package ru.obsavel.android.tv.util.logs

import ru.obsavel.android.util.Log

sealed class PauseRolls(val message: String, val details: String? = null) {
    init {
        printLog()
    }

    fun printLog() {
        Log.d("VastLog.PauseRolls", details?.let { "$message: $it" } ?: message)
    }

    class End : PauseRolls("end ad")
    class EndTimer : PauseRolls("end timer")
    class ErrorStart(reason: String) : PauseRolls("error start", reason)
    class Start : PauseRolls("start ad")
    class StartTimer : PauseRolls("start timer")
    /**
     * Timer(1500) logs "before start ad: 1500 ms".
     */
    class Timer(milliseconds: Long) : PauseRolls("before start ad", "$milliseconds ms")
}
