/*
 * Names eight player activities, from before the stream request through blackout; each value marks
 * which time counter receives elapsed time.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

/**
 * What the player is doing, so time counting adds the elapsed time to the right counter.
 */
enum class TimerState {
    INIT_BEFORE_STREAM_REQUEST,
    INIT_BEFORE_STREAM_START,
    MAIN_CONTENT,
    AD,
    BUFFERING,
    PAUSED,
    BACKGROUND,
    BLACKOUT,
}
