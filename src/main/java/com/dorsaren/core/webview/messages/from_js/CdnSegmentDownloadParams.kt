package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class CdnSegmentDownloadParams(
    override val segmentId: SegmentId,
    parentId: TrackerId,
    val url: String
): SegmentDownloadParams(parentId) {
    /**
     * Omits parentId; the url is appended without quotes despite the JSON-like keys.
     */
    override fun toString() = StringBuilder()
            .append("CdnSegmentDownloadParams(")
            .append("\"segmentId\":").append(segmentId.value)
            .append(", \"url\":").append(url)
            .append(")")
            .toString()
}
