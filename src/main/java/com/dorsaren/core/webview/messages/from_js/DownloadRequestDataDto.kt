/*
 * Carries a segment download request as decoded from JSON, and converts it into the core
 * SegmentRequestData.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass
import com.dorsaren.core.SegmentQuality
import com.dorsaren.core.SegmentRequestData
import com.dorsaren.core.SegmentType

@JsonClass(generateAdapter = true)
data class DownloadRequestDataDto(
    val url: String,
    val uri: String,
    val quality: Int,
    val type: Int,
    val duration: Long,
    val bufferSize: Float,
    val timeout: Long?,
    val headers: Map<String, Any>?,
) {
    /**
     * Quality is used as an index into the SegmentQuality entries, while type is matched against
     * each SegmentType code; either falls back to UNKNOWN, so quality -1 gives UNKNOWN. A missing
     * timeout becomes -1, and headers are not passed on.
     */
    fun toSegmentRequestData(): SegmentRequestData = SegmentRequestData(
            url,
            uri,
            SegmentQuality.entries.getOrElse(quality) { SegmentQuality.UNKNOWN },
            SegmentType.entries.firstOrNull { it.code == type } ?: SegmentType.UNKNOWN,
            duration,
            bufferSize,
            timeout ?: -1L,
        )
}
