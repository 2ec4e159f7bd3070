/*
 * Mirrors request timing values whose snake_case names match the JSON keys, and converts them into
 * RequestTimings.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass
import com.dorsaren.core.RequestTimings

@JsonClass(generateAdapter = true)
data class RequestTimingDto(
    val req_start: Long,
    val tthave: Long,
    val ttsent: Long,
    val ttfb: Long,
    val ttlb: Long,
    val ttfinish: Long
) {
    /**
     * Values are passed by position in declaration order, so reordering either parameter list
     * would silently swap timings.
     */
    fun toRequestTimings() = RequestTimings(req_start, tthave, ttsent, ttfb, ttlb, ttfinish)
}
