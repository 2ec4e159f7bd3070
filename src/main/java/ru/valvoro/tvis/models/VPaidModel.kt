/*
 * Immutable holder for a VPAID creative: its size and scaling, a parameter string, media files,
 * click, impression and tracking data, and the VPAID-only minimum duration, bitrate and view mode.
 */
package ru.valvoro.tvis.models

import android.net.Uri

data class VPaidModel(
    val width: Int,
    val height: Int,
    val scalable: Boolean,
    val params: String,
    val parameters: List<Params>,
    val extensions: List<Extension>,
    val videoClicks: List<VideoClick>,
    val videoClicksTracking: List<Uri>,
    val impressions: List<String>,
    val trackingEvents: List<TrackingEvent>,
    //================ VPAID
    val minSuggestedDuration: Int,
    val bitrate: Long,
    val vpaidViewMode: ViewMode
) {

    data class Params(
        val url: String,
        val fileType: FileType
    )

    /**
     * Each mode carries its lowercase string form in value.
     */
    enum class ViewMode(val value : String) {
        NORMAL(value = "normal"),
        THUMBNAIL(value = "thumbnail"),
        FULLSCREEN(value = "fullscreen")
    }

}
