/*
 * Each level method passes its LogLevel and the matching android.util.Log priority to log, which
 * filters, appends any stack trace and calls Log.println. The message lambda runs only for lines
 * that pass, so a dropped line costs no string building. Sensitive lines are written at WARN and
 * only when allowLogSensitive is set.
 */
package ru.evlatix.common.logger

import android.util.Log
import ru.evlatix.common.logger.mode.LogLevel

/**
 * Writes to Android's log under "[prefix]tag"; a debug build writes every level, others from
 * [logLevel] up.
 */
public class AndroidLoggerDelegate(
    public val prefix: String = "",
    public val isDebugBuild: Boolean = false,
    public val allowLogSensitive: Boolean = false,
    public val logLevel: () -> LogLevel = { LogLevel.INFO },
) : LoggerDelegate {

    private fun log(level: LogLevel, priority: Int, tag: String, message: () -> String, throwable: Throwable? = null) {
        // logLevel is called on every line, so the threshold can change at runtime; with WARN,
        // debug (1 < 3) is dropped and error (4) is written.
        if (isDebugBuild || level.weight >= logLevel().weight) {
            // The trace goes on its own line in the same entry.
            val text = if (throwable != null) message() + "\n" + Log.getStackTraceString(throwable) else message()
            // The tag is prefix and tag joined with nothing between, so "Sdk" and "Net" give
            // "SdkNet"; a prefix needs its own separator.
            Log.println(priority, "$prefix$tag", text)
        }
    }

    override fun verbose(tag: String, message: () -> String): Unit = log(LogLevel.VERBOSE, Log.VERBOSE, tag, message)
    override fun verbose(tag: String, message: () -> String, throwable: Throwable): Unit = log(LogLevel.VERBOSE, Log.VERBOSE, tag, message, throwable)
    override fun debug(tag: String, message: () -> String): Unit = log(LogLevel.DEBUG, Log.DEBUG, tag, message)
    override fun debug(tag: String, message: () -> String, throwable: Throwable): Unit = log(LogLevel.DEBUG, Log.DEBUG, tag, message, throwable)
    override fun info(tag: String, message: () -> String): Unit = log(LogLevel.INFO, Log.INFO, tag, message)
    override fun info(tag: String, message: () -> String, throwable: Throwable): Unit = log(LogLevel.INFO, Log.INFO, tag, message, throwable)
    override fun warn(tag: String, message: () -> String): Unit = log(LogLevel.WARN, Log.WARN, tag, message)
    override fun warn(tag: String, message: () -> String, throwable: Throwable): Unit = log(LogLevel.WARN, Log.WARN, tag, message, throwable)
    override fun error(tag: String, message: () -> String): Unit = log(LogLevel.ERROR, Log.ERROR, tag, message)
    override fun error(tag: String, message: () -> String, throwable: Throwable): Unit = log(LogLevel.ERROR, Log.ERROR, tag, message, throwable)
    override fun sensitive(tag: String, message: () -> String) {
        if (allowLogSensitive) log(LogLevel.WARN, Log.WARN, tag, message)
    }
}
