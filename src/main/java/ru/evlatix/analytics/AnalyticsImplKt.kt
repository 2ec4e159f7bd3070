/*
 * Shortens strings for logs to maxLength characters plus a trimmed-log marker.
 */
package ru.evlatix.analytics

internal fun String.trimLogMessage(maxLength: Int = 100): String {
    return if (length > maxLength) {
        subSequence(0, maxLength).toString() + "\n ---> trimmed log\n"
    } else {
        this
    }
}
