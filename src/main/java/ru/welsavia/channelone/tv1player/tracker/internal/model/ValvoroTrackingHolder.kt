/*
 * Pairs an event name with its tracking URL. Cookie sending is off and the user agent is null
 * unless given.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

internal data class ValvoroTrackingHolder(
    val eventName: String,
    val trackingUrl: String,
    val trackingSendCookie: Boolean = false,
    val userAgent: String? = null
)
