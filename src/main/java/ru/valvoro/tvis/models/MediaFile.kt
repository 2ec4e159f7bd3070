/*
 * Builds a media file description from an XML node, reading each attribute through atXPath.
 * Missing values fall back to an empty string, 0.0 or false, so a MediaFile is always produced and
 * never null. The file kind is chosen locally rather than through FileType.parse.
 */
package ru.valvoro.tvis.models

import org.w3c.dom.Node
import ru.valvoro.tvis.extensions.atXPath
import ru.valvoro.tvis.extensions.getBool
import ru.valvoro.tvis.extensions.getNumber

class MediaFile(
    val ID: String,
    val url: String,
    val type: String,
    val width: Double,
    val height: Double,
    val bitrate: Double,
    val maintainAspectRatio: Boolean,
    val scalable: Boolean,
    val fileType: FileType
) {
    companion object {
        fun createFromXml(node: Node): MediaFile {
            val ID = (node.atXPath("@id")?.textContent ?: "")
            // The URL is the node's trimmed text, or empty when there is none.
            val url = node.textContent?.trim() ?: ""
            val type = (node.atXPath("@type")?.nodeValue ?: "")
            val width = node.atXPath("@width")?.getNumber() ?: 0.0
            val height = node.atXPath("@height")?.getNumber() ?: 0.0
            val bitrate = node.atXPath("@bitrate")?.getNumber() ?: 0.0
            val maintainAspectRatio = node.atXPath("@maintainAspectRatio")?.getBool() ?: false
            val scalable = node.atXPath("@scalable")?.getBool() ?: false
            val apiFramework = node.atXPath("@apiFramework")?.textContent ?: ""
            val mediaType = node.atXPath("@type")?.nodeValue ?: ""

            // IMAGE is never chosen here, so "image/png" gives NOT_SUPPORTED. apiFramework "VPAID"
            // forces JS only when the MIME type is neither video nor HTML: "text/html" with VPAID
            // stays HTML, while "application/xml" with VPAID becomes JS.
            val fileType = when {
                FileType.VIDEO.mimeTypes.any{ it == mediaType } -> FileType.VIDEO
                FileType.HTML.mimeTypes.any{ it == mediaType } -> FileType.HTML
                FileType.JS.mimeTypes.any{ it == mediaType } || (apiFramework == "VPAID") -> FileType.JS
                else -> FileType.NOT_SUPPORTED
            }

            return MediaFile(
                ID,
                url,
                type,
                width,
                height,
                bitrate,
                maintainAspectRatio,
                scalable,
                fileType
            )
        }
    }
}
