/*
 * Each level has a plain and a throwable overload taking the message as a lambda, so an
 * implementation can skip building a line it drops; sensitive has no throwable form.
 * AndroidLoggerDelegate writes to Android's log, and DelegatingLogger forwards to a host logger.
 */
package ru.evlatix.common.logger

/**
 * Where [Logger] writes its lines.
 */
public interface LoggerDelegate {
    public fun verbose(tag: String, message: () -> String)
    public fun verbose(tag: String, message: () -> String, throwable: Throwable)
    public fun debug(tag: String, message: () -> String)
    public fun debug(tag: String, message: () -> String, throwable: Throwable)
    public fun info(tag: String, message: () -> String)
    public fun info(tag: String, message: () -> String, throwable: Throwable)
    public fun warn(tag: String, message: () -> String)
    public fun warn(tag: String, message: () -> String, throwable: Throwable)
    public fun error(tag: String, message: () -> String)
    public fun error(tag: String, message: () -> String, throwable: Throwable)
    public fun sensitive(tag: String, message: () -> String)
}
