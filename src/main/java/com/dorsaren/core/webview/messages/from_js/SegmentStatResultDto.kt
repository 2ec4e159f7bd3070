/*
 * Moshi-generated DTO for segment statistics reported by the JS side, converted into the core
 * SegmentStatResult by toSegmentStatResult. A missing targetId in the JSON falls back to the
 * empty-string default.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass
import com.dorsaren.core.PeeringMode
import com.dorsaren.core.SegmentStatResult

@JsonClass(generateAdapter = true)
data class SegmentStatResultDto(
    val skippedPdnSize: Long?,
    val flags: Long,
    val active: Boolean,
    val haves: Int,
    val swarmSize: Int,
    val swarmSizeTotal: Int,
    val segmentId: String,
    val sourceId: String,
    val targetId: String = "",
    val waitTimeout: Long,
    val downloadTimeout: Long,
    val size: Long,
    val connected: Boolean,
    val mode: Int,
) {
    /**
     * Arguments are passed by position, so their order must track SegmentStatResult's constructor.
     * With three PeeringMode entries, for example, mode 7 becomes index 2 and -1 becomes index 0.
     */
    fun toSegmentStatResult(): SegmentStatResult {
        return SegmentStatResult(
            segmentId,
            sourceId,
            targetId,
            waitTimeout,
            downloadTimeout,
            size,
            connected,
            // Out-of-range mode values from JS are clamped to a valid entry
            PeeringMode.entries[mode.coerceIn(0, PeeringMode.entries.lastIndex)],
            skippedPdnSize,
            flags,
            active,
            haves,
            swarmSize,
            swarmSizeTotal,
        )
    }
}
