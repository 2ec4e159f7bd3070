/*
 * Parses one VAST Creative element from a pull parser into a Linear creative, and lets a Linear
 * absorb another Linear's tracking. The caller must position the parser on the Creative start tag
 * before calling createFromXml. It walks the children and goes into Linear, where it collects
 * TrackingEvents, MediaFiles, VideoClicks, AdParameters and Duration; VAST.skipTag passes over
 * everything else. The parser is left on the Creative end tag. The lists it collects go to Linear
 * as they are, so later plusAssign calls change them in place.
 */
package ru.valvoro.models

import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

abstract class Creative {
    class Linear(
        val creativeId: String = "",
        val vastUrl: String,
        val trackingEvents: MutableList<TrackingEvent>,
        val mediaFiles: MutableList<MediaFile>,
        val videoClicks: MutableList<VideoClick>,
        val duration: Double,
        val adParameters: String,
        val skipOffset: Double?
    ) : Creative() {

        /**
         * Only tracking events and video clicks are appended, with duplicates kept. This instance
         * keeps its own media files, duration, parameters and skip offset, and an argument that is
         * not a Linear is ignored.
         */
        operator fun plusAssign(other: Any) {
            if (other !is Linear) return
            this.trackingEvents.addAll(other.trackingEvents)
            this.videoClicks.addAll(other.videoClicks)
        }
    }

    companion object {
        @Throws(IOException::class, XmlPullParserException::class)
        fun createFromXml(vastUrl: String, parser: XmlPullParser): Linear? {
            // Stays null unless a Linear child appears, so a Creative holding only other kinds
            // returns null. With several Linear children, each one builds a new Linear over the
            // same shared lists, and the last one is returned.
            var linear: Linear? = null

            val creativeId = parser.getAttributeValue(null, "id") ?: ""

            val trackingEvents = arrayListOf<TrackingEvent>()
            val mediaFiles = arrayListOf<MediaFile>()
            val videoClicks = arrayListOf<VideoClick>()

            // A null duration here becomes 0.0 when the Linear is built.
            var duration: Double? = 0.0
            var adParameters: String = ""

            // Throws XmlPullParserException unless the current event is the Creative start tag.
            parser.require(XmlPullParser.START_TAG, null, "Creative")

            // Each loop stops at the first END_TAG at its own depth. This holds because nested
            // elements are fully consumed by skipTag, readText, the factories or inner loops
            // before control comes back. Text and other events fall through the continue.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType != XmlPullParser.START_TAG) continue

                when (parser.name) {
                    "Linear" -> {
                        parser.require(XmlPullParser.START_TAG, null, "Linear")
                        // Read here because attributes are only available while the parser sits on
                        // the Linear start tag.
                        val skipOffset = parser.getAttributeValue(null, "skipoffset")
                        while (parser.next() != XmlPullParser.END_TAG) {
                            if (parser.eventType != XmlPullParser.START_TAG) continue

                            when (parser.name) {
                                "TrackingEvents" -> {
                                    parser.require(XmlPullParser.START_TAG, null, "TrackingEvents")
                                    while (parser.next() != XmlPullParser.END_TAG) {
                                        if (parser.eventType != XmlPullParser.START_TAG) continue

                                        if (parser.name == "Tracking") {
                                            TrackingEvent.createFromXml(parser)?.let { trackingEvents.add(it) }
                                        } else {
                                            VAST.skipTag(parser)
                                        }
                                    }
                                    parser.require(XmlPullParser.END_TAG, null, "TrackingEvents")
                                }

                                "MediaFiles" -> {
                                    parser.require(XmlPullParser.START_TAG, null, "MediaFiles")
                                    while (parser.next() != XmlPullParser.END_TAG) {
                                        if (parser.eventType != XmlPullParser.START_TAG) continue

                                        if (parser.name == "MediaFile") {
                                            val m = MediaFile.createFromXml(parser)
                                            // Media files with a blank URL are dropped, so
                                            // mediaFiles may end up empty.
                                            if (!m.url.isBlank()) mediaFiles.add(m)
                                        } else {
                                            VAST.skipTag(parser)
                                        }
                                    }
                                    parser.require(XmlPullParser.END_TAG, null, "MediaFiles")
                                }

                                "AdParameters" -> {
                                    adParameters = VAST.readText(parser)
                                }

                                "Duration" -> {
                                    // The skip offset is resolved only after the Linear loop ends,
                                    // so a percentage uses this value even when Duration comes
                                    // after the skipoffset attribute.
                                    duration = timeInterval(VAST.readText(parser))
                                }

                                "VideoClicks" -> {
                                    parser.require(XmlPullParser.START_TAG, null, "VideoClicks")
                                    while (parser.next() != XmlPullParser.END_TAG) {
                                        if (parser.eventType != XmlPullParser.START_TAG) continue

                                        // Unlike the other blocks, every child is passed to
                                        // VideoClick.createFromXml without a name check, and null
                                        // results are dropped.
                                        VideoClick.createFromXml(parser)?.let { videoClicks.add(it) }
                                    }
                                    parser.require(XmlPullParser.END_TAG, null, "VideoClicks")
                                }

                                null -> {
                                    VAST.skipTag(parser)
                                }

                                else -> {
                                    // Other Linear children are skipped
                                    VAST.skipTag(parser)
                                }
                            }
                        }
                        parser.require(XmlPullParser.END_TAG, null, "Linear")

                        linear = Linear(creativeId,
                            vastUrl,
                            trackingEvents,
                            mediaFiles,
                            videoClicks,
                            duration ?: 0.0,
                            adParameters,
                            skipOffset?.let {
                                // A percentage offset is relative to the duration
                                if (it.contains("%")) {
                                    // For example, "25%" with a duration of 40.0 gives 25 / 100 *
                                    // 40 = 10.0. If what remains after removing "%" is not a
                                    // number, the skip offset is null. If there is no Duration,
                                    // any percentage gives 0.0.
                                    it.replace("%", "").toDoubleOrNull()?.let { (it / 100) * (duration ?: 0.0) }
                                } else {
                                    timeInterval(it)
                                }
                            })
                    }

                    else -> {
                        // Only linear creatives are parsed
                        VAST.skipTag(parser)
                    }
                }
            }
            // After this check the parser sits on the Creative end tag, ready for the caller's
            // next sibling.
            parser.require(XmlPullParser.END_TAG, null, "Creative")
            return linear
        }
    }
}
