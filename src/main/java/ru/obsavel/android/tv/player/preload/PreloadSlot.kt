/*
 * Declaration order matters: reordering changes each slot's ordinal, which the preload controller
 * uses as index.
 */
package ru.obsavel.android.tv.player.preload

/**
 * What a preloaded source is for; the ranking is its index in the preload manager.
 */
enum class PreloadSlot(val isAdSlot: Boolean) {
    NEXT_IN_PLAYLIST(false),
    CONTENT_RESUME(false),
    PAUSE_ROLL(true),
    MID_ROLL(true),
}
