/*
 * A host logger implements the plain String methods; the default overrides of LoggerDelegate's
 * lambda methods evaluate the message at once and forward it with the same tag and throwable. The
 * string is therefore built for every line, including lines the host then discards, and any
 * filtering by level happens on the host's side.
 */
package ru.evlatix.common.logger

/**
 * Hands [Logger]'s lines to a logger of the host app.
 */
public interface DelegatingLogger : LoggerDelegate {
    public fun verbose(tag: String, message: String)
    public fun verbose(tag: String, message: String, throwable: Throwable)
    public fun debug(tag: String, message: String)
    public fun debug(tag: String, message: String, throwable: Throwable)
    public fun info(tag: String, message: String)
    public fun info(tag: String, message: String, throwable: Throwable)
    public fun warn(tag: String, message: String)
    public fun warn(tag: String, message: String, throwable: Throwable)
    public fun error(tag: String, message: String)
    public fun error(tag: String, message: String, throwable: Throwable)
    /**
     * Sensitive lines are forwarded unfiltered; there is no allowLogSensitive check on this path.
     */
    public fun sensitive(tag: String, message: String)

    /**
     * message() is a String, so overload resolution picks the String method and the default never
     * calls itself.
     */
    override fun verbose(tag: String, message: () -> String): Unit = verbose(tag, message())
    override fun verbose(tag: String, message: () -> String, throwable: Throwable): Unit = verbose(tag, message(), throwable)
    override fun debug(tag: String, message: () -> String): Unit = debug(tag, message())
    override fun debug(tag: String, message: () -> String, throwable: Throwable): Unit = debug(tag, message(), throwable)
    override fun info(tag: String, message: () -> String): Unit = info(tag, message())
    override fun info(tag: String, message: () -> String, throwable: Throwable): Unit = info(tag, message(), throwable)
    override fun warn(tag: String, message: () -> String): Unit = warn(tag, message())
    override fun warn(tag: String, message: () -> String, throwable: Throwable): Unit = warn(tag, message(), throwable)
    override fun error(tag: String, message: () -> String): Unit = error(tag, message())
    override fun error(tag: String, message: () -> String, throwable: Throwable): Unit = error(tag, message(), throwable)
    override fun sensitive(tag: String, message: () -> String): Unit = sensitive(tag, message())
}
