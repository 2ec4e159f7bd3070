package com.dorsaren.core

/**
 * Statistic data for segment download.
 * @param timestamp moment when request was finished or terminated.
 * @param result result of the segment download.
 * @param request metadata of the request.
 * @param timings request timings.
 */
data class SegmentStat(
    val timestamp: Long,
    val result: SegmentStatResult,
    val request: SegmentRequestData,
    val timings: RequestTimings,
)
