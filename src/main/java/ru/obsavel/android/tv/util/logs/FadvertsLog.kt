/*
 * A sealed set of ad-event log entries. Building any subclass logs it at once, because init calls
 * printLog, so creating the instance is the logging call itself.
 */
package ru.obsavel.android.tv.util.logs

import ru.obsavel.android.util.Log

sealed class FadvertsLog(val message: String, val details: String? = null) {
    init {
        printLog()
    }

    fun printLog() {
        // Details are appended after a colon only when present, so AdsSelected(2, 30000) logs "ads
        // selected: 2 ads, total=30000ms".
        Log.d("FadvertsLog", details?.let { "$message: $it" } ?: message)
    }

    class AdEnd : FadvertsLog("ad end")
    class AdStart : FadvertsLog("ad start")
    class AdsSelected(count: Int, totalMillis: Long) : FadvertsLog("ads selected", "$count ads, total=${totalMillis}ms")
    class Disable(reason: String) : FadvertsLog("disabled", reason)
    class Enable : FadvertsLog("enabled")
    class Error(reason: String) : FadvertsLog("error", reason)
    class Skip(reason: String) : FadvertsLog("skip", reason)
    class TimingsLoaded(count: Int) : FadvertsLog("timings loaded", "$count windows")
    class VastLoaded(count: Int) : FadvertsLog("vast loaded", "$count ads")
    class WindowEntered(begin: Long, end: Long, duration: Long) :
        FadvertsLog("window entered", "begin=$begin end=$end duration=${duration}s")
}
