/*
 * Gathers the values that fill Mustache placeholders for one tracking request. Each setter writes
 * into the shared mustachesForRequest map, and calling a setter again overwrites the earlier
 * value. Many setters skip null or empty input, so a value set earlier survives a later call that
 * has no data. Timer values and ad counters are not kept in that map: each is held in its own map,
 * is null until set, and is replaced as a whole.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import java.util.EnumMap

import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.tracker.internal.AdTrackingData
import ru.welsavia.channelone.tv1player.tracker.internal.TimeCountsResolver
import ru.welsavia.channelone.tv1player.tracker.internal.TvisTrackingData
import ru.welsavia.channelone.tv1player.url.Mustache
import ru.welsavia.channelone.tv1player.util.toString

internal class MustacheContainer {

    /**
     * An EnumMap keeps its keys in Mustache declaration order and does not accept null keys.
     */
    val mustachesForRequest: MutableMap<Mustache, String> = EnumMap(Mustache::class.java)
    var timeCounterMustaches: Map<Mustache, String>? = null
    var adCounterMustaches: Map<Mustache, String>? = null

    /**
     * Reads the stored EVENT_NAME and falls back to UNKNOWN_EVENT when setEventName has not been
     * called.
     */
    val eventName: String
        get() = mustachesForRequest[Mustache.EVENT_NAME] ?: UNKNOWN_EVENT

    /**
     * Stores the same current moment twice: in seconds and in milliseconds.
     */
    fun refreshTime() {
        mustachesForRequest[Mustache.EVENT_TS] = MustacheUtils.currentUserTime
        mustachesForRequest[Mustache.EVENT_TS_MSEC] = MustacheUtils.currentUserTimeMsec
    }

    /**
     * Replaces the whole counter map on each call rather than merging into the previous one.
     */
    fun setAdCounters(creativeNum: Int?, adRequestNum: Int?) {
        adCounterMustaches = mutableMapOf(
            Mustache.CREATIVE_NUM to toString(creativeNum),
            Mustache.AD_REQUEST_NUM to toString(adRequestNum)
        )
    }

    /**
     * A null argument leaves the map untouched. Each nullable field is written only when present,
     * so a missing field keeps any earlier value under that key, including values set by
     * setTvisData.
     */
    fun setAdData(adTrackingData: AdTrackingData?) {
        if (adTrackingData != null) {
            adTrackingData.vastUrl?.let {
                mustachesForRequest[Mustache.VAST_URL] = it
            }
            adTrackingData.contentUrl?.let {
                mustachesForRequest[Mustache.CREATIVE_SRC_URL] = it
            }
            adTrackingData.contentType?.let {
                mustachesForRequest[Mustache.CREATIVE_SRC_TYPE] = it
            }
            adTrackingData.bannerId?.let {
                mustachesForRequest[Mustache.AD_CREATIVE_BANNER_ID] = it
            }

            // The six known ad types map to position strings. Any other value throws, but only
            // after the VAST, creative and banner fields above have already been written.
            when (adTrackingData.adType) {
                AdType.PREROLL -> mustachesForRequest[Mustache.AD_POSITION] = TYPE_PREROLL
                AdType.MIDROLL -> mustachesForRequest[Mustache.AD_POSITION] = TYPE_MIDROLL
                AdType.PAUSEROLL -> mustachesForRequest[Mustache.AD_POSITION] = TYPE_PAUSEROLL
                AdType.CATCHUP_PREROLL -> mustachesForRequest[Mustache.AD_POSITION] = TYPE_CATCHUP_PREROLL
                AdType.CATCHUP_MIDROLL -> mustachesForRequest[Mustache.AD_POSITION] = TYPE_CATCHUP_MIDROLL
                AdType.CATCHUP_PAUSEROLL -> mustachesForRequest[Mustache.AD_POSITION] =
                    TYPE_CATCHUP_PAUSEROLL

                else -> throw NoWhenBranchMatchedException()
            }
            adTrackingData.adTrackingUrl?.let {
                mustachesForRequest[Mustache.AD_TRACKING_URL] = it
            }
            adTrackingData.adTrackingFailedHttpStatus?.let {
                mustachesForRequest[Mustache.AD_TRACKING_FAILED_HTTP_STATUS] = it.toString()
            }
            adTrackingData.adTrackingFailedErrorCount?.let {
                mustachesForRequest[Mustache.AD_TRACKING_FAILED_ERROR_COUNT] = it.toString()
            }
            adTrackingData.bitrate?.let {
                mustachesForRequest[Mustache.BITRATE] = it.toString()
            }
        }
    }

    fun setAdLoadingTime(adLoadingTime: Long) {
        mustachesForRequest[Mustache.CREATIVE_FROM_VAST_PARSE_TO_PLAY_MSEC] =
            adLoadingTime.toString()
    }

    fun setApiUrl(url: String) {
        if (url.isNotEmpty()) {
            mustachesForRequest[Mustache.API_URL] = url
        }
    }

    fun setClientDataTraffic(traffic: String) {
        mustachesForRequest[Mustache.CLIENT_DATA_TRAFFIC] = traffic
    }

    fun setErid(erid: String) {
        mustachesForRequest[Mustache.ERID] = erid
    }

    /**
     * Builds a compact error description: the simple class name, then the message cut to 59
     * characters, then one "file:line" pair for each stack frame. For example:
     * "IllegalStateException:boom. Foo.kt:10 Bar.kt:20". The whole result is then cut to 200
     * characters.
     */
    fun setErrorAdv(error: Throwable?) {
        val builder = StringBuilder()
        error?.let {
            builder.append("${error::class.java.simpleName}:")
            builder.append((error.message ?: "No message").take(59))
            builder.append(".")
            for (element in error.stackTrace) {
                builder.append(" ")
                builder.append(element.fileName ?: "Unknown file")
                builder.append(":")
                builder.append(element.lineNumber)
            }
        }
        // The builder is empty only when error is null, because a ":" is always appended once
        // there is an error.
        val errorAdv = if (builder.isEmpty()) {
            UNKNOWN_ERROR
        } else {
            builder.toString().trim()
        }
        mustachesForRequest[Mustache.ERROR_ADV] = errorAdv.take(200)
    }

    fun setErrorId(errorId: String?) {
        if (errorId != null) {
            mustachesForRequest[Mustache.ERROR_ID] = errorId
        }
    }

    /**
     * Keeps the text after the last dot of the fully qualified class name. For example,
     * java.io.IOException becomes "IOException", and a nested class keeps its "$" part. A name
     * with no dot gives an empty string.
     */
    fun setErrorTitle(error: Throwable) {
        val errorTitle = error::class.java.name.substringAfterLast(".", "")
        mustachesForRequest[Mustache.ERROR_TITLE] = errorTitle
    }

    fun setErrorTitle(errorTitle: String?) {
        if (errorTitle != null) {
            mustachesForRequest[Mustache.ERROR_TITLE] = errorTitle
        }
    }

    fun setEventName(eventName: String) {
        mustachesForRequest[Mustache.EVENT_NAME] = eventName
    }

    /**
     * The feedback code is always written, but the text is written only when it is non-empty.
     */
    fun setFeedbackResult(requestResult: String, requestText: String?) {
        mustachesForRequest[Mustache.FEEDBACK_CODE] = requestResult
        if (!requestText.isNullOrEmpty()) {
            mustachesForRequest[Mustache.FEEDBACK_TEXT] = requestText
        }
    }

    fun setIndividualErrorCode(individualErrorCode: String?) {
        if (individualErrorCode != null) {
            mustachesForRequest[Mustache.INDIVIDUAL_ERROR_CODE] = individualErrorCode
        }
    }

    /**
     * A null value is reported as "0", the same as false.
     */
    fun setIsAdPod(isAdPod: Boolean?) {
        mustachesForRequest[Mustache.IS_AD_POD] = if (isAdPod == true) "1" else "0"
    }

    fun setNoBanner(isNoBanner: Boolean) {
        mustachesForRequest[Mustache.NO_BANNER] = if (isNoBanner) "1" else "0"
    }

    fun setSocDemUrl(url: String) {
        if (url.isNotEmpty()) {
            mustachesForRequest[Mustache.SOC_DEM_URL] = url
        }
    }

    fun setTimers(timeCountsResolver: TimeCountsResolver) {
        timeCounterMustaches = timeCountsResolver.getTimerValues()
    }

    /**
     * Writes into the same VAST_URL and CREATIVE_SRC_URL keys as setAdData, so whichever of the
     * two runs last wins.
     */
    fun setTvisData(tvisTrackingData: TvisTrackingData?) {
        if (tvisTrackingData != null) {
            tvisTrackingData.vastUrl?.let {
                mustachesForRequest[Mustache.VAST_URL] = it
            }
            tvisTrackingData.contentUrl?.let {
                mustachesForRequest[Mustache.CREATIVE_SRC_URL] = it
            }
        }
    }

    companion object {
        const val UNKNOWN_EVENT = "unknown event"
        const val UNKNOWN_ERROR_CODE = "000000"
        const val UNKNOWN_ERROR = "unknown error"

        const val TYPE_PREROLL = "preroll"
        const val TYPE_MIDROLL = "midroll"
        const val TYPE_PAUSEROLL = "pauseroll"
        const val TYPE_CATCHUP_PREROLL = "catchup_preroll"
        const val TYPE_CATCHUP_MIDROLL = "catchup_midroll"
        const val TYPE_CATCHUP_PAUSEROLL = "catchup_pauseroll"
    }
}
