/*
 * Buffer durations in milliseconds plus a consistency check on their ordering.
 */
package ru.welsavia.channelone.tv1player.player.model

internal data class LoadControlsProperties(
    val minBufferMs: Int,
    val maxBufferMs: Int,
    val bufferForPlaybackMs: Int,
    val bufferForPlaybackAfterRebufferMs: Int
) {
    companion object {
        /**
         * Min must cover both playback thresholds and max must reach min; min 15000, max 50000,
         * thresholds 2500 and 5000 pass.
         */
        fun isValid(
            minBufferMs: Int,
            maxBufferMs: Int,
            bufferForPlaybackMs: Int,
            bufferForPlaybackAfterRebufferMs: Int
        ) = minBufferMs >= bufferForPlaybackMs
            && minBufferMs >= bufferForPlaybackAfterRebufferMs
            && maxBufferMs >= minBufferMs
    }
}
