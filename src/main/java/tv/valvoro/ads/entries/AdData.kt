/*
 * Groups one ad's identifiers, URLs, tracking status and pod counts into an immutable value; every
 * field defaults to null except bitrate, which defaults to -1.
 */
package tv.valvoro.ads.entries

data class AdData(
    val id: String? = null,
    val vastUrl: String? = null,
    val vastSessionId: String? = null,
    val contentUrl: String? = null,
    val contentType: String? = null,
    val bannerId: String? = null,
    val adTrackingUrl: String? = null,
    val adTrackingFailedHttpStatus: Int? = null,
    val isNoBanner: Boolean? = null,
    val erid: String? = null,
    val isAdPod: Boolean? = null,
    val requestAdCount: Int ? = null,
    val playAdCount: Int ? = null,
    val bitrate: Int? = -1,
)
