/*
 * Mid-roll ad events that log under the tag "VastLog.MidRolls" when built, and only ErrorStart
 * appends a reason.
 */
package ru.obsavel.android.tv.util.logs

import ru.obsavel.android.util.Log

sealed class MidRolls(val message: String, val details: String? = null) {
    init {
        printLog()
    }

    fun printLog() {
        Log.d("VastLog.MidRolls", details?.let { "$message: $it" } ?: message)
    }

    class End : MidRolls("end ad")
    class ErrorStart(reason: String) : MidRolls("error start", reason)
    class Start : MidRolls("start ad")
}
