/*
 * Turns a creative XML node into either a linear creative (media files, duration, skip offset) or
 * a non-linear one (static or iframe resources, size, click-throughs), or into null when it has
 * neither. createFromXml checks for a Linear child first and only then looks at NonLinearAds. For
 * Linear, the hasMraid, hasVideo and hasVpaid checks scan the media files by file type, while
 * NonLinear answers with fixed values. The += operators merge a creative of the same kind into the
 * receiver by appending to its mutable lists in place.
 */
package ru.valvoro.tvis.models

import android.net.Uri
import org.w3c.dom.Node
import ru.valvoro.tvis.extensions.atXPath
import ru.valvoro.tvis.extensions.text
import ru.valvoro.tvis.extensions.xpath
import ru.valvoro.tvis.utils.ParseUtils

sealed class Creative {
    class NonLinear(
            val width: Int,
            val height: Int,
            val scalable: Boolean,
            val trackingEvents: MutableList<TrackingEvent>,
            val resources: List<Resource>,
            val videoClicks: MutableList<VideoClick>,
            val videoClicksTracking: MutableList<Uri>,
            val adParameters: String,
            val minSuggestedDuration: Int
            ) : Creative() {
        companion object {
            const val NOT_IMPLEMENTED_DURATION = -1
            const val UNKNOWN_DURATION = -2
        }

        /**
         * Only tracking events, clicks and click-tracking URIs are appended; the receiver keeps
         * its own size, resources, parameters and duration.
         */
        operator fun plusAssign(linear: NonLinear) {
            this.trackingEvents += linear.trackingEvents
            this.videoClicks += linear.videoClicks
            this.videoClicksTracking += linear.videoClicksTracking
        }

        override fun hasMraid() = false

        override fun hasVideo() = false

        /**
         * Reports VPAID whatever the resources' file types are.
         */
        override fun hasVpaid() = true
    }

    class Linear(
            val trackingEvents: MutableList<TrackingEvent>,
            val mediaFiles: List<MediaFile>,
            val videoClicks: MutableList<VideoClick>,
            val duration: Double,
            val adParameters: String,
            val skipOffset: Double?
    ) : Creative() {

        override fun hasMraid() = mediaFiles.any { it.fileType == FileType.HTML }

        override fun hasVideo() = mediaFiles.any { it.fileType == FileType.VIDEO }

        override fun hasVpaid() = mediaFiles.any { it.fileType == FileType.JS }

        /**
         * Only tracking events and video clicks are appended; the receiver keeps its own media
         * files, duration, skip offset and ad parameters.
         */
        operator fun plusAssign(linear: Linear) {
            this.trackingEvents += linear.trackingEvents
            this.videoClicks += linear.videoClicks
        }
    }

    abstract fun hasMraid(): Boolean
    abstract fun hasVideo(): Boolean
    abstract fun hasVpaid(): Boolean

    companion object {

        fun createFromXml(node: Node): Creative? {

            // A Linear child takes precedence, so NonLinearAds in the same node is ignored when
            // both are present.
            val linear = node.atXPath("Linear")

            if (linear != null) {
                val trackingEvents = mutableListOf<TrackingEvent>()
                val mediaFileNodes = linear.xpath("MediaFiles/MediaFile")
                val mediaFiles = mediaFileNodes.map { MediaFile.createFromXml(it) }
                val videoClicks = mutableListOf<VideoClick>()
                // A missing Duration element gives 0.0, so a percentage skip offset then also
                // resolves to 0.0.
                val duration = linear.atXPath("Duration")?.textContent?.let { ParseUtils.timeInterval(it) } ?: 0.0
                trackingEvents += linear.xpath("TrackingEvents/Tracking").mapNotNull { TrackingEvent.createFromXml(it) }
                videoClicks += linear.xpath("VideoClicks/*").map { VideoClick.createFromXml(it) }
                // For example, skipoffset "25%" with a duration of 20.0 gives 25 / 100 * 20.0 =
                // 5.0 seconds; any value without a percent sign goes to ParseUtils.timeInterval
                // instead.
                val skipoffset = linear.attributes.getNamedItem("skipoffset")?.textContent ?: ""
                // skipoffset is either a percentage of the duration or a time value
                val skipOffset =
                        if (skipoffset.contains("%")) skipoffset.replace("%", "").toDouble() / 100 * duration
                        else ParseUtils.timeInterval(skipoffset)
                val adParameters = linear.atXPath("AdParameters")?.textContent ?: ""
                return Linear(
                        trackingEvents,
                        mediaFiles,
                        videoClicks,
                        duration,
                        adParameters,
                        skipOffset
                )
            } else {
                val nonLinear = node.atXPath("NonLinearAds")
                if (nonLinear != null) {
                    // A single NonLinear child is read; when it is absent, the resource, click and
                    // click-tracking lists stay empty and every attribute lookup falls back to an
                    // empty string.
                    val nonLinearChild = nonLinear.atXPath("NonLinear")
                    val resources = mutableListOf<Resource>()

                    // Static resources take their file type from the creativeType attribute, while
                    // iframe resources below are always HTML; static ones come first in the list.
                    resources += nonLinearChild?.xpath("StaticResource")?.map {
                        Resource(it.text() ?: "",
                                FileType.parse((it.attributes.getNamedItem("creativeType")?.textContent)))
                    } ?: listOf<Resource>()

                    resources += nonLinearChild?.xpath("IFrameResource")?.map {
                        Resource(it.text()?: "", FileType.HTML)
                    } ?: listOf()

                    val videoClicks = mutableListOf<VideoClick>()

                    videoClicks += nonLinearChild?.xpath("NonLinearClickThrough")?.map { VideoClick.createFromXml(it) }
                            ?: listOf<VideoClick>()

                    val videoClicksTracking = mutableListOf<Uri>()

                    // Surrounding whitespace in the element text is trimmed before the URI is
                    // parsed.
                    videoClicksTracking += nonLinearChild?.xpath("NonLinearClickTracking")?.map { Uri.parse(it.text()?.trim()) }
                            ?: listOf<Uri>()


                    val trackingEvents = mutableListOf<TrackingEvent>()

                    // Tracking events are read at the NonLinearAds level, not from the NonLinear
                    // child.
                    trackingEvents += nonLinear.xpath("TrackingEvents/Tracking").mapNotNull { TrackingEvent.createFromXml(it) }

                    val minSuggestDuration = nonLinearChild?.attributes?.getNamedItem(
                            "minSuggestedDuration")?.textContent ?: ""
                    // When parsing yields null the duration defaults to 10; otherwise toInt
                    // truncates, so 15.7 becomes 15.
                    val duration = ParseUtils.timeInterval(minSuggestDuration)?.toInt() ?: 10

                    val widthAttr = nonLinearChild?.attributes?.getNamedItem("width")?.textContent ?: ""
                    val width = ParseUtils.toIntSafety(widthAttr)

                    val heightAttr = nonLinearChild?.attributes?.getNamedItem("height")?.textContent ?: ""
                    val height = ParseUtils.toIntSafety(heightAttr)

                    val scalableAttr = nonLinearChild?.attributes?.getNamedItem("scalable")?.textContent ?: ""
                    val scalable = ParseUtils.toBool(scalableAttr)

                    val adParameters = nonLinearChild?.atXPath("AdParameters")?.textContent ?: ""

                    return NonLinear(
                            width, height, scalable, trackingEvents, resources,
                            videoClicks, videoClicksTracking, adParameters, duration
                    )
                }
            }

            return null
        }
    }
}
