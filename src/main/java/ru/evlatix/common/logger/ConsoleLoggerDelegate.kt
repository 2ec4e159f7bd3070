/*
 * Formats each log call as the current time, the tag and the message text, and prints it as one
 * line to standard output. All levels share this format. Only the error overload that takes a
 * throwable adds its stack trace on the following lines. Sensitive messages print only when the
 * constructor flag allows it. Message lambdas are invoked only when the text is printed, so
 * callers can build strings lazily.
 */
package ru.evlatix.common.logger

import java.util.Calendar
import java.util.Date

/**
 * Default implementation of [LoggerDelegate].
 *
 * Just writes to [System.out] (the same as [println]).
 *
 * @param allowLogSensitive flag to allow logging sensitive data
 */
public class ConsoleLoggerDelegate(
    public val allowLogSensitive: Boolean = false,
    public val prefix: String = "",
) : LoggerDelegate {

    /**
     * Returns a new Date from the default calendar on each call, so every line carries the moment
     * it was printed, shown in local time by Date.toString.
     */
    public fun getTime(): Date = Calendar.getInstance().time

    override fun verbose(
        tag: String,
        message: () -> String,
    ) {
        println("${getTime()} $tag ${message()}")
    }

    override fun verbose(
        tag: String,
        message: () -> String,
        throwable: Throwable,
    ) {
        println("${getTime()} $tag ${message()}")
    }

    override fun debug(
        tag: String,
        message: () -> String,
    ) {
        println("${getTime()} $tag ${message()}")
    }

    override fun debug(
        tag: String,
        message: () -> String,
        throwable: Throwable,
    ) {
        println("${getTime()} $tag ${message()}")
    }

    override fun info(
        tag: String,
        message: () -> String,
    ) {
        println("${getTime()} $tag ${message()}")
    }

    override fun info(
        tag: String,
        message: () -> String,
        throwable: Throwable,
    ) {
        println("${getTime()} $tag ${message()}")
    }

    override fun warn(
        tag: String,
        message: () -> String,
    ) {
        println("${getTime()} $tag ${message()}")
    }

    override fun warn(
        tag: String,
        message: () -> String,
        throwable: Throwable,
    ) {
        println("${getTime()} $tag ${message()}")
    }

    override fun error(
        tag: String,
        message: () -> String,
    ) {
        println("${getTime()} $tag ${message()}")
    }

    override fun error(
        tag: String,
        message: () -> String,
        throwable: Throwable,
    ) {
        // Both parts go into one string so that a single println emits them together and the stack
        // trace stays next to its message, for example "<time> Net failed" followed by "exception:
        // java.io.IOException: ..." on the next line.
        val text = buildString {
            append("${getTime()} $tag ${message()}")
            append("\nexception: ${throwable.stackTraceToString()}")
        }

        println(text)
    }

    override fun sensitive(tag: String, message: () -> String) {
        // When the flag is false the lambda is never invoked, so the sensitive text is not even
        // built.
        if (allowLogSensitive) {
            println("${getTime()} $tag ${message()}")
        } else {
            // do nothing
        }
    }
}
