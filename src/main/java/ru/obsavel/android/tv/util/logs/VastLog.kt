/*
 * VAST ad events that log under the tag "VastLog" when built. Every subclass except CompleteAllAd
 * passes its argument as details, so LoadAd("a") logs "onVastLoad: a".
 */
package ru.obsavel.android.tv.util.logs

import ru.obsavel.android.util.Log

sealed class VastLog(val message: String, val details: String? = null) {
    init {
        printLog()
    }

    fun printLog() {
        Log.d("VastLog", details?.let { "$message: $it" } ?: message)
    }

    class CompleteAd(reason: String) : VastLog("complete", reason)
    class CompleteAllAd : VastLog("completeAll")
    class Error(reason: String) : VastLog("error", reason)
    class LoadAd(reason: String) : VastLog("onVastLoad", reason)
    class StartAd(reason: String) : VastLog("start", reason)
    class TrackingPoint(reason: String) : VastLog("tracking", reason)
}
