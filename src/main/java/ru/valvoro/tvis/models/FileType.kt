/*
 * Maps a MIME type string to a supported file kind by exact, case-sensitive lookup in each kind's
 * list. A null or unmatched string gives NOT_SUPPORTED, so "video/mp4; codecs=avc1" or "VIDEO/MP4"
 * is not recognised.
 */
package ru.valvoro.tvis.models

enum class FileType(val mimeTypes: List<String>) {
    JS(
        listOf(
            "application/javascript",
            "application/x-javascript",
            "text/javascript",
            "text/javascript1.0",
            "text/javascript1.2",
            "text/javascript1.3",
            "text/javascript1.4",
            "text/javascript1.5",
            "text/jscript",
            "text/x-javascript"
        )
    ),
    VIDEO(
        listOf(
            "video/mp4"
        )
    ),
    IMAGE(
        listOf(
            "image/bmp",
            "image/gif",
            "image/jpeg",
            "image/png",
        )
    ),
    HTML(
        listOf("text/html")
    ),
    /**
     * The empty list means parse can only return this value through its fallback branches.
     */
    NOT_SUPPORTED(emptyList());

    companion object {
        fun parse(type: String?): FileType {
            type ?: return NOT_SUPPORTED

            // No MIME string appears under two kinds, so the order of these checks does not change
            // the result.
            return when {
                VIDEO.mimeTypes.any { it == type } -> VIDEO
                IMAGE.mimeTypes.any { it == type } -> IMAGE
                HTML.mimeTypes.any { it == type } -> HTML
                JS.mimeTypes.any { it == type } -> JS
                else -> NOT_SUPPORTED
            }
        }
    }
}
