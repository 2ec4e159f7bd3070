/*
 * Stream address pair; complete falls back to the raw string when omitted.
 */
package ru.welsavia.channelone.tv1player.player.model

data class StreamUrl(
    val raw: String,
    val complete: String = raw
)
