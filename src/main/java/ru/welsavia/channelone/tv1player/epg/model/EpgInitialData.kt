/*
 * Carries a URL and two repeat intervals in seconds, kept as Long.
 */
package ru.welsavia.channelone.tv1player.epg.model

data class EpgInitialData(
    val url: String,
    val epgApiRequestRepeatSec: Long,
    val epgRefreshRepeatSec: Long
)
