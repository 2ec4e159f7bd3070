/*
 * Converts one parsed VAST ad into a VideoAdInfo. convert resets the per-call fields, then passes
 * the inline element and the wrapper through the same common step. That step gathers impressions,
 * the error url and tracking events into one set, and reads the extensions. It also takes the
 * duration, click-through and a video/mp4 source from the first creative's linear part. These
 * steps share the fields, so one instance should serve one convert call at a time, and values the
 * wrapper sets after the inline pass replace the inline ones.
 */
package ru.obsavel.android.admodule.parse

import android.text.TextUtils
import android.util.Log
import ru.obsavel.android.admodule.VideoAdInfo
import ru.obsavel.android.admodule.tracking.AdFoxTrackingType
import ru.obsavel.android.admodule.tracking.Tracking

class AdFoxVastToVideoAdInfoConvertStrategy : VastAdConverter.ConvertStrategy<VideoAdInfo> {
    /**
     * Gets at most one source per processed element, so at most two per convert call (inline and
     * wrapper).
     */
    private var mAddSources: MutableList<AdSource>? = null
    private var mSkipTime = 0
    private var mClickThroughUrl: String? = null
    private var mVideoDuration = 0
    private var mTrackings: MutableSet<Tracking>? = null
    private var mWrappedUri: String? = null
    private var mCloseTime = 0
    /**
     * Set to true in initialize, so an ad without a controls-visibility extension keeps its
     * controls.
     */
    private var advertControlsAllowed = false

    override fun convert(ad: Vast.Ad?): VideoAdInfo {
        // The strategy keeps state in fields; initialize resets them so each convert call starts
        // clean.
        initialize()
        if (ad != null) {
            val inLine = ad.inLine
            if (inLine != null) {
                // Inline is processed first, so a wrapper's duration, click-through, skip, close
                // and controls values can overwrite the inline ones, while trackings and sources
                // accumulate.
                processCommonPartForInlineAndWrapper(inLine)
            }
            val wrapper = ad.wrapper
            if (wrapper != null) {
                processCommonPartForInlineAndWrapper(wrapper)
                // Only a wrapper supplies the wrapped address; for an inline-only ad it stays
                // null.
                mWrappedUri = wrapper.VASTAdTagUri
            }
        }
        return VideoAdInfo(
            mAddSources, mSkipTime, mClickThroughUrl,
            mVideoDuration, mTrackings, mWrappedUri, mCloseTime,
            advertControlsAllowed
        )
    }

    /**
     * Example: "00:01:30.5" splits into 00, 01 and 30.5, giving 0 + 60000 + 30500 = 90500 ms; with
     * more than three parts the leading ones are ignored, and null yields 0.
     */
    fun convertPeriodToMillis(durationString: String?): Int {
        if (durationString == null) return 0
        var duration = 0
        // Non-numeric parts make toDouble throw NumberFormatException.
        val time = durationString.trim { it <= ' ' }
            .split(":").toTypedArray()
        val endTimeIndex = time.size - 1
        var startTimeIndex = endTimeIndex
        // Учитываются не более трёх последних частей: часы, минуты, секунды
        while (startTimeIndex > endTimeIndex - 3 && startTimeIndex >= 0) {
            // The part k places from the end is multiplied by 60^k, so seconds weigh 1, minutes 60
            // and hours 3600, and each part is rounded to whole milliseconds before adding.
            duration += Math.round(time[startTimeIndex].toDouble() *
                    Math.pow(60.0, (endTimeIndex - startTimeIndex).toDouble()) * 1000).toInt()
            startTimeIndex--
        }
        return duration
    }

    private fun initialize() {
        mAddSources = ArrayList()
        mSkipTime = 0
        mClickThroughUrl = null
        mVideoDuration = 0
        mTrackings = HashSet()
        mWrappedUri = null
        mCloseTime = 0
        advertControlsAllowed = true
    }

    private fun insertErrorToTrackings(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            // Errors are stored under the ERROR type string, and a null or empty url is skipped.
            mTrackings!!.add(Tracking(AdFoxTrackingType.ERROR.mTypeString, url))
        }
    }

    private fun insertImpressionsToTrackings(impressions: List<Vast.Ad.Impression?>?) {
        if (impressions != null) {
            for (impression in impressions) {
                // A null element in the list throws NullPointerException through !!.
                if (!TextUtils.isEmpty(impression!!.url)) {
                    mTrackings!!.add(Tracking(AdFoxTrackingType.IMPRESSION.mTypeString, impression.url))
                }
            }
        }
    }

    private fun insertTrackingEventsToTrackings(trackingEvents: List<Vast.Ad.Tracking?>?) {
        if (trackingEvents != null) {
            for (trackingEvent in trackingEvents) {
                // Keeps only event names that AdFoxTrackingType.isAllowed accepts and that have a
                // non-empty url.
                if (AdFoxTrackingType.isAllowed(trackingEvent!!.event) && !TextUtils.isEmpty(trackingEvent.url)) {
                    mTrackings!!.add(Tracking(trackingEvent.event!!, trackingEvent.url))
                }
            }
        }
    }

    private fun processCommonPartForInlineAndWrapper(baseAd: Vast.Ad.BaseAdElement) {
        insertImpressionsToTrackings(baseAd.impressions)
        insertErrorToTrackings(baseAd.error)
        processExtensions(baseAd.extensions)
        if (baseAd.creatives != null) {
            // Only the first creative is read; a non-null but empty list throws
            // IndexOutOfBoundsException, and a creative without a linear part contributes nothing.
            val creative = baseAd.creatives!![0]
            val linear = creative!!.linear
            if (linear != null) {
                mVideoDuration = convertPeriodToMillis(linear.duration)
                insertTrackingEventsToTrackings(linear.trackingEvents)
                processVideoClicks(linear.videoClicks)
                processMediaFiles(linear.mediaFiles)
            }
        }
    }

    private fun processExtensions(extensionList: List<Vast.Ad.Extension?>?) {
        if (extensionList == null) {
            return
        }
        for (extension in extensionList) {
            // When the list holds several extensions of one kind, the last one wins.
            if (extension is AdFoxSkipTimeExtension) {
                mSkipTime = convertPeriodToMillis(extension.skipTime)
            }
            if (extension is AdFoxCloseTimeExtension) {
                mCloseTime = convertPeriodToMillis(extension.closeTime)
            }
            if (extension is AdFoxControlsVisibilityExtension) {
                advertControlsAllowed =
                    extension.controlsVisibility == AdFoxControlsVisibilityExtension.VISIBLE
            }
        }
    }

    private fun processMediaFiles(mediaFiles: List<Vast.Ad.Creative.Linear.MediaFile?>?) {
        if (mediaFiles != null) {
            for (mediaFile in mediaFiles) {
                // A null url becomes empty, and whitespace is trimmed before the checks.
                val mediaUrl = mediaFile!!.url.orEmpty().trim { it <= ' ' }
                if (VIDEO_MP4 == mediaFile.type && !TextUtils.isEmpty(mediaUrl)) {
                    val transformedUrl = if (mediaUrl.startsWith("http://"))
                        mediaUrl.replaceFirst("http://".toRegex(), "https://")
                    else mediaUrl
                    mAddSources!!.add(AdSource(transformedUrl, mediaFile.bitrate))
                    Log.w(TAG, "Add new adSource: $transformedUrl")
                    // Stops at the first video/mp4 file with a usable url, so at most one source
                    // is added per call.
                    break
                } else {
                    Log.w(
                        TAG,
                        "Media url is not of the " + VIDEO_MP4 + " type" +
                                " ( " + mediaFile.type + "). Looking for another one"
                    )
                }
            }
        }
        // The check covers the accumulated list, so once the inline pass has added a source, the
        // wrapper pass logs nothing here.
        if (mAddSources!!.isEmpty()) {
            Log.w(TAG, "No media file for playback.")
        }
    }

    private fun processVideoClicks(videoClicks: Vast.Ad.Creative.Linear.VideoClicks?) {
        // An empty click-through leaves any earlier value from the inline pass in place.
        if (videoClicks != null && !TextUtils.isEmpty(videoClicks.clickThrough)) {
            mClickThroughUrl = videoClicks.clickThrough
        }
    }

    companion object {
        const val TAG = "ConvertStrategy"
        const val VIDEO_MP4 = "video/mp4"
    }
}
