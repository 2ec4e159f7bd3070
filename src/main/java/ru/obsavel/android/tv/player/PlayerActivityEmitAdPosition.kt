/*
 * Tags each IMA ad event with its ad kind and content position, then emits all three together to
 * adsChannel.
 */
package ru.obsavel.android.tv.player

import com.google.ads.interactivemedia.v3.api.AdEvent

import ru.obsavel.android.player.core.statistics.AdPosition

/**
 * Эмит события рекламы вместе с позицией контента и типом рекламы.
 */
internal suspend fun PlayerActivity.emitAdPosition(adEvent: AdEvent) {
    // Pauseroll is checked first, so it wins if both managers report playing; when neither is
    // playing, the event counts as preroll.
    val adPosition = when {
        advertisementManager.isAdPlaying -> AdPosition.Pauseroll
        midRollManager.isAdPlaying -> AdPosition.Midroll
        else -> AdPosition.Preroll
    }
    // A preroll has no content position yet, so it reports 0.
    val position = when (adPosition) {
        AdPosition.Pauseroll -> advertisementManager.contentPosition
        AdPosition.Midroll -> midRollManager.contentPosition
        else -> 0L
    }
    adsChannel.emit(Triple(adEvent, position, adPosition))
}
