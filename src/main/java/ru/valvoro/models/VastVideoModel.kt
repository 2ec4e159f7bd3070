/*
 * Carries one parsed video ad: media and VAST addresses, tracking, impression, click and error
 * lists, duration, plus optional id, skip offset and pod flag.
 */
package ru.valvoro.models

data class VastVideoModel(
    val adId: String?,
    val contentType: String,
    val videoUrl: String,
    val vastUrl: String,
    val trackingEvents: List<TrackingEvent>,
    val extensions: List<Extension>,
    val impression: List<String>,
    val creativeDuration: Double,
    val skipOffset: Double?,
    val videoClicks: List<VideoClick>,
    val errors: List<String>,
    val isAdPod: Boolean?,
    val bannerId: String?
)
