/*
 * Bundles a program guide with its optional ad positions, tvis entries, tracking data and default
 * poster URL; only epg is non-null.
 */
package ru.welsavia.channelone.tv1player.entities

import ru.welsavia.channelone.tv1player.api.entries.AdPositionEntry
import ru.welsavia.channelone.tv1player.api.entries.Tracking
import ru.welsavia.channelone.tv1player.api.entries.TvisEntry
import ru.welsavia.channelone.tv1player.epg.model.Epg

data class EpgData(
    val epg: Epg,
    val adPositions: List<AdPositionEntry>?,
    val tvisEntries: List<TvisEntry>?,
    val tracking: Tracking?,
    val defaultPosterUrl: String?
)
