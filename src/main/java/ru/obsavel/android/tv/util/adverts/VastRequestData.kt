package ru.obsavel.android.tv.util.adverts

import ru.obsavel.android.player.core.statistics.AdPosition

/**
 * One ad tag of a block: its URL, the id that ties its log lines together, and the break it
 * belongs to.
 */
data class VastRequestData(
    val url: String,
    val adId: String,
    val position: AdPosition?,
)
