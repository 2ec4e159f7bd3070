/*
 * Holds optional VAST and content URLs, both defaulting to null.
 */
package ru.welsavia.channelone.tv1player.tracker.internal

internal data class TvisTrackingData(
    val vastUrl: String? = null,
    val contentUrl: String? = null
)
