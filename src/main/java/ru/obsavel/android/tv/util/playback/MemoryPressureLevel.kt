/*
 * NONE leaves the network profile alone, MODERATE caps it at FAIR, and CRITICAL forces POOR.
 */
package ru.obsavel.android.tv.util.playback

/**
 * How hard memory pressure limits the quality the network profile may pick.
 */
enum class MemoryPressureLevel {
    NONE,
    MODERATE,
    CRITICAL,
}
