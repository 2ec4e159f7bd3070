/*
 * Holds a segment id and URL decoded by a Moshi-generated adapter; the type is passed to the
 * SegmentDownloadParams constructor instead of being stored here.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class CdnSegmentDownloadParams(
    override val segmentId: String,
    type: String,
    val url: String
): SegmentDownloadParams(type) {
    /**
     * Builds a JSON-like label with unquoted values and leaves out type.
     */
    override fun toString() = StringBuilder()
            .append("CdnSegmentDownloadParams(")
            .append("\"segmentId\":").append(segmentId)
            .append(", \"url\":").append(url)
            .append(")")
            .toString()
}
