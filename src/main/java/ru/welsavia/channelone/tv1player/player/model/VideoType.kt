/*
 * Four format constants, in declaration order with UNKNOWN last.
 */
package ru.welsavia.channelone.tv1player.player.model

/**
 * Stream formats in the order the config names them: MPDP and MPD are DASH, HLS is HLS.
 */
enum class VideoType {
    MPDP,
    MPD,
    HLS,
    UNKNOWN,
}
