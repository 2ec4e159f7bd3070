/*
 * A singleton forwards messages to the Android system log under a shared base tag. A global switch
 * set through setIsEnabled gates all output and starts off, so nothing is logged until it is
 * turned on. setTag replaces the base tag. Each public overload maps to a level constant and
 * passes through log, which joins the base tag with an optional per-call tag and drops null
 * messages. Both settings are volatile, so a change made on one thread is seen by logging calls on
 * others.
 */
package ru.welsavia.channelone.tv1player.util

import android.util.Log

object Loggi : Logger {

    @Volatile
    private var tag: String = "Loggi"

    @Volatile
    private var isEnabled = false

    fun setTag(tag: String) {
        this.tag = tag
    }

    fun setIsEnabled(isEnabled: Boolean) {
        this.isEnabled = isEnabled
    }

    override fun v(message: String?) {
        log(Log.VERBOSE, message = message)
    }

    override fun d(message: String?) {
        log(Log.DEBUG, message = message)
    }

    override fun i(message: String?) {
        log(Log.INFO, message = message)
    }

    override fun w(message: String?) {
        log(Log.WARN, message = message)
    }

    override fun e(message: String?) {
        log(Log.ERROR, message = message)
    }

    override fun w(message: String?, t: Throwable?) {
        log(Log.WARN, message = message, t = t)
    }

    override fun e(message: String?, t: Throwable?) {
        log(Log.ERROR, message = message, t = t)
    }

    override fun v(tag: String, message: String?) {
        log(Log.VERBOSE, tag, message)
    }

    override fun d(tag: String, message: String?) {
        log(Log.DEBUG, tag, message)
    }

    override fun i(tag: String, message: String?) {
        log(Log.INFO, tag, message)
    }

    override fun w(tag: String, message: String?) {
        log(Log.WARN, tag, message)
    }

    override fun e(tag: String, message: String?) {
        log(Log.ERROR, tag, message)
    }

    override fun w(tag: String, message: String?, t: Throwable?) {
        log(Log.WARN, tag, message, t)
    }

    override fun e(tag: String, message: String?, t: Throwable?) {
        log(Log.ERROR, tag, message, t)
    }

    // Only INFO, WARN and ERROR levels reach the system log
    fun log(level: Int, tag: String? = null, message: String?, t: Throwable? = null) {
        if (!isEnabled || message == null) return

        // A per-call tag is appended after a slash: base "Loggi" with tag "Net" gives "Loggi/Net".
        // Without one, only the base tag is used.
        val fullTag = if (tag == null) this.tag else "${this.tag}/$tag"

        when (level) {
            // A null throwable is accepted by these Log calls, which then write the message alone.
            Log.INFO -> Log.i(fullTag, message, t)
            Log.WARN -> Log.w(fullTag, message, t)
            Log.ERROR -> Log.e(fullTag, message, t)
        }
    }
}
