/*
 * Module-internal immutable record for one video ad: video URL, tracking, clicks, impressions,
 * errors, duration and optional skip offset.
 */
package ru.valvoro.tvis.models

internal data class VastVideoModel(
    val adId: String?,
    val videoUrl: String,
    val trackingEvents: List<TrackingEvent>,
    val extensions: List<Extension>,
    val impression: List<String>,
    val creativeDuration: Double,
    val skipOffset: Double?,
    val videoClicks: List<VideoClick>,
    val errors: List<String>
)
