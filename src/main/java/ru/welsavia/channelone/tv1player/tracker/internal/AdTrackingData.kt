/*
 * An immutable record of one ad's tracking details, mostly optional fields; the failed-tracking
 * count grows through copies.
 */
package ru.welsavia.channelone.tv1player.tracker.internal

import ru.welsavia.channelone.tv1player.player.model.AdType

data class AdTrackingData(
    val adType: AdType,
    val vastUrl: String? = null,
    val contentUrl: String? = null,
    val contentType: String? = null,
    val bannerId: String? = null,
    val adTrackingUrl: String? = null,
    val adTrackingFailedHttpStatus: Int? = null,
    val adTrackingFailedErrorCount: Int? = null,
    val erid: String? = null,
    val isAdPod: Boolean? = false,
    val requestAdCount: Int? = null,
    val playAdCount: Int? = null,
    val bitrate: Int? = null,
) {
    /**
     * A null count counts as 0, so the first call gives 1; a count of 2 gives a copy with 3, other
     * fields unchanged.
     */
    fun inc() = copy(adTrackingFailedErrorCount = (adTrackingFailedErrorCount ?: 0) + 1)
}
