/*
 * Decodes a segment statistics message, a timestamp plus result, request and timing DTOs, with the
 * generated Moshi adapter, and toSegmentStat then turns the DTOs into a SegmentStat.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.SegmentStat
import okio.BufferedSource

@JsonClass(generateAdapter = true)
class SegmentStatParams(
    val timestamp: Long,
    val result: SegmentStatResultDto,
    val request: DownloadRequestDataDto,
    val timings: RequestTimingDto,
) : MessageParams {

    /**
     * Maps each nested DTO through its own converter and passes the results, with the timestamp
     * unchanged, positionally to SegmentStat.
     */
    fun toSegmentStat() = SegmentStat(
        timestamp,
        result.toSegmentStatResult(),
        request.toSegmentRequestData(),
        timings.toRequestTimings(),
    )

    companion object Factory : MessageParamsFactory<SegmentStatParams> {

        override fun create(moshi: Moshi, source: BufferedSource): SegmentStatParams? {
            return moshi.adapter<SegmentStatParams>(SegmentStatParams::class.java, Util.NO_ANNOTATIONS).fromJson(source)
        }
    }
}
