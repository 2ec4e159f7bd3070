/*
 * Three memory states of a playback, from normal use to critical pressure.
 */
package ru.obsavel.android.tv.util.playback

/**
 * Memory state of the active playback; PlaybackMemoryCoordinator moves between these.
 */
enum class PlaybackMemoryMode {
    NORMAL,
    MODERATE,
    CRITICAL,
}
