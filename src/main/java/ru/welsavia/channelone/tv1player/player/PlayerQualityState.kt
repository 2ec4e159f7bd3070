/*
 * Sealed quality state: empty, the current quality (possibly null), or the list of qualities now
 * available.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.entities.Quality

internal sealed interface PlayerQualityState {
    object Empty: PlayerQualityState
    data class QualityChanged(val quality: Quality?) : PlayerQualityState
    data class AvailableQualitiesChanged(val qualities: List<Quality>) : PlayerQualityState
}
