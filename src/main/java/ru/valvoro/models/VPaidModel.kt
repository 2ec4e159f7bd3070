/*
 * Holds one VPAID creative: its content and type, display parameters, clicks, impressions,
 * tracking events, errors and ad-pod membership.
 */
package ru.valvoro.models

data class VPaidModel(
    val adId: String?,
    val content: String,
    val contentType: String,
    val vastUrl: String,
    val parameters: VPaidParameters,
    val extensions: List<Extension>,
    val videoClicks: List<VideoClick>,
    val impressions: List<String>,
    val trackingEvents: List<TrackingEvent>,
    val errors: List<String>,
    val isAdPod: Boolean,
    val bannerId: String?
)
