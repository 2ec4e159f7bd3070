/*
 * weight orders the levels from VERBOSE 0 to ERROR 4 for that comparison.
 */
package ru.evlatix.common.logger.mode

/**
 * Log levels; a line is written when its level weighs at least as much as the configured one.
 */
public enum class LogLevel(public val weight: Int) {
    VERBOSE(0),
    DEBUG(1),
    INFO(2),
    WARN(3),
    ERROR(4),
}
