/*
 * Reports whether a tracking request succeeded, with an optional exception for the failure case.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

internal data class TrackingNetworkResult(
    val success: Boolean,
    val e: Exception?
)
