/*
 * Holds video ad data read from VAST and merges the parts of a wrapper chain into one object.
 * append() folds in the next part, and isWrapper, derived from wrappedUrl, tells whether another
 * part is still expected. getTrackingsByType() filters the tracking set for callers such as
 * impression counting.
 */
package ru.obsavel.android.admodule

import ru.obsavel.android.admodule.parse.AdSource
import ru.obsavel.android.admodule.parse.WrappableAdInfo
import ru.obsavel.android.admodule.tracking.Tracking

class VideoAdInfo(
    @get:JvmName("getAddSources")
    var mAddSources: List<AdSource>?,
    var skipTime: Int,
    var clickThroughUrl: String?,
    var videoDuration: Int,
    val mTrackings: Set<Tracking>?,
    override var wrappedUrl: String?,
    var closeTime: Int,
    var isAdControlsAllowed: Boolean,
) : WrappableAdInfo() {

    /**
     * Numeric fields and the click URL keep the first value that is not 0 or null; for example,
     * skipTime 5 followed by 10 stays 5. isAdControlsAllowed and mAddSources always take the
     * appended part's values. wrappedUrl is replaced only while this is a wrapper, so appending a
     * part without one ends the chain.
     */
    @Throws(IllegalArgumentException::class)
    override fun append(adInfo: Ad.AdInfo?) {
        if (adInfo is VideoAdInfo) {
            isAdControlsAllowed = adInfo.isAdControlsAllowed
            if (skipTime == 0) skipTime = adInfo.skipTime
            if (closeTime == 0) closeTime = adInfo.closeTime
            if (videoDuration == 0) videoDuration = adInfo.videoDuration
            if (clickThroughUrl == null) clickThroughUrl = adInfo.clickThroughUrl
            mAddSources = adInfo.mAddSources
            if (isWrapper) wrappedUrl = adInfo.wrappedUrl
        } else {
            throw IllegalArgumentException("Нельзя объединять типы, отличные от VideoAdInfo.")
        }
    }

    /**
     * Exact, case-sensitive type match; a null tracking set yields an empty list.
     */
    fun getTrackingsByType(type: String?): List<Tracking> {
        val result: MutableList<Tracking> = ArrayList()
        if (mTrackings != null) {
            for (tracking in mTrackings) {
                if (tracking.type.equals(type, ignoreCase = false)) {
                    result.add(tracking)
                }
            }
        }
        return result
    }

    // video ad type
    override val type: Int
        get() = 991

    override val isWrapper get() = wrappedUrl != null

    override fun toString(): String {
        return """
            VideoAdInfo {
            mVideoUrl='$mAddSources', 
            mSkipTime=$skipTime, 
            mCloseTime=$closeTime, 
            mClickThroughUrl='$clickThroughUrl', 
            mVideoDuration=$videoDuration,
            mWrappedUrl='$wrappedUrl, 
            mAdControlsAllowed'$isAdControlsAllowed
            }
            """.trimIndent()
    }
}
