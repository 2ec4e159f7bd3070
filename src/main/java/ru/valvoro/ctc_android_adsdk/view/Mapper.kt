/*
 * Converts a nullable ad into AdData, reading only its first creative and that creative's first
 * media file. If the ad or its first creative is absent, errorMessage goes into vastUrl instead.
 * In either branch, isAdPod is set only for InLine ads.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.Ad
import ru.valvoro.models.Extension
import tv.valvoro.ads.entries.AdData

object Mapper {
    fun mapAdToAdData(ad: Ad?, adUrl: String?, errorMessage: String = ""): AdData {
        val linear = ad?.creatives?.firstOrNull()
        return if (ad != null && linear != null) {
            with(linear) {
                // The first BannerId extension is used and others are skipped; the banner id is
                // null when there is none.
                val uri = (ad.extensions.firstOrNull { it is Extension.BannerId } as? Extension.BannerId)?.bannerId
                val vastUrl = this.vastUrl
                val mediaFile = mediaFiles.firstOrNull()
                AdData(
                    id = ad.ID,
                    vastUrl = vastUrl,
                    contentUrl = mediaFile?.url,
                    contentType = mediaFile?.mimeType,
                    bannerId = uri,
                    isAdPod = (ad as? Ad.InLine)?.isAdPod
                )
            }
        } else AdData(
            vastUrl = errorMessage,
            isAdPod = (ad as? Ad.InLine)?.isAdPod
        )
    }
}
