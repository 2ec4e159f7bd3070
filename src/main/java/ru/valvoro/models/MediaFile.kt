/*
 * Reads one MediaFile element into an immutable value: attributes become strings, doubles and
 * booleans with defaults, the element text becomes the URL, and a FileType is derived from the
 * MIME type and apiFramework.
 */
package ru.valvoro.models

import org.xmlpull.v1.XmlPullParser

class MediaFile(val ID: String, val url: String, val mimeType: String, val width: Double, val height: Double, val bitrate: Double, val maintainAspectRatio: Boolean, val scalable: Boolean, val fileType: FileType) {

    companion object{
        fun createFromXml(parser: XmlPullParser ): MediaFile{
            parser.require(XmlPullParser.START_TAG, null, "MediaFile")

            // Missing attributes default to "", 0.0 or false; non-numeric sizes such as "auto"
            // also become 0.0, and toBoolean is true only for "true" in any case.
            val id = parser.getAttributeValue(null,"id") ?: ""
            val mimeType = parser.getAttributeValue(null,"type") ?: ""
            val width = parser.getAttributeValue(null,"width")?.toDoubleOrNull() ?: 0.0
            val height = parser.getAttributeValue(null,"height")?.toDoubleOrNull() ?: 0.0
            val bitrate = parser.getAttributeValue(null,"bitrate")?.toDoubleOrNull() ?: 0.0
            val maintainAspectRatio = parser.getAttributeValue(null,"maintainAspectRatio")?.toBoolean() ?: false
            val scalable = parser.getAttributeValue(null,"scalable")?.toBoolean() ?: false
            val apiFramework = parser.getAttributeValue(null,"apiFramework") ?: ""
            // All attributes are read before this call because readText moves the parser past the
            // start tag, where attributes are no longer available.
            val url = VAST.readText(parser).trim()

            // Unlike FileType.parse, a JavaScript MIME type counts as VPAID only when apiFramework
            // is exactly "VPAID"; "application/javascript" with no apiFramework becomes
            // NOT_SUPPORTED.
            var fileType = FileType.NOT_SUPPORTED
            if( FileType.VIDEO.mimeTypes.contains(mimeType) ){
                fileType = FileType.VIDEO
            }else if( FileType.MRAID.mimeTypes.contains(mimeType) ){
                fileType = FileType.MRAID
            }else if( FileType.VPAID.mimeTypes.contains(mimeType) && apiFramework == "VPAID" ){
                fileType = FileType.VPAID
            }

            // The raw mimeType is kept even when fileType is NOT_SUPPORTED.
            return MediaFile(id, url, mimeType, width, height, bitrate, maintainAspectRatio, scalable, fileType)
        }
    }

}
