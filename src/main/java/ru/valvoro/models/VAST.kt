/*
 * Turns a VAST XML document, read from a pull parser on its root start tag, into the source URL,
 * version, ads and error texts. parseVast reads to the end of the document. It takes trimmed Error
 * text through readText, hands Ad elements to Ad.parseAd, which shares the error list and may
 * return null, and skips other elements with skipTag.
 */
package ru.valvoro.models

import org.xmlpull.v1.XmlPullParser

class VAST(
    val url: String,
    val version: Double,
    val pods: List<Ad>,
    val errors: List<String>
) {
    companion object {
        fun parseVast(parser: XmlPullParser, mUrl: String): VAST {
            // Read before require, while the parser is on the root start tag; a missing or
            // non-numeric version becomes 0.0.
            val version = parser.getAttributeValue(null, "version")?.toDoubleOrNull() ?: 0.0
            val errors = mutableListOf<String>()
            val pods = mutableListOf<Ad>()
            parser.require(XmlPullParser.START_TAG, null, "VAST")
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> {
                        when (parser.name) {
                            "Error" -> errors.add(readText(parser).trim())
                            "Ad" -> Ad.parseAd(parser, mUrl, errors)?.let { pods.add(it) }
                            else -> skipTag(parser)
                        }
                    }
                }
            }
            // Ads without a sequence number are placed after the sequenced ones
            return VAST(mUrl, version, pods.sortedBy { (it as? Ad.InLine)?.sequence ?: Int.MAX_VALUE }, errors)
        }

        fun readText(parser: XmlPullParser): String {
            val name = parser.name
            var text = ""
            // An empty element gives END_TAG at once and an empty string; otherwise nextTag must
            // land on the matching end tag.
            if (parser.next() == XmlPullParser.TEXT) {
                text = parser.text ?: ""
                parser.nextTag()
            }
            parser.require(XmlPullParser.END_TAG, null, name)
            return text
        }

        // Skips the current element together with all of its nested elements
        fun skipTag(parser: XmlPullParser) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                throw IllegalStateException()
            }
            // For <a><b/></a> entered at a, depth goes 1, 2, 1, 0, stopping on a's end tag.
            var depth = 1
            while (depth != 0) {
                when (parser.next()) {
                    XmlPullParser.END_TAG -> {
                        depth--
                    }
                    XmlPullParser.START_TAG -> {
                        depth++
                    }
                }
            }
        }
    }
}
