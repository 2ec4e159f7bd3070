package com.dorsaren.core

/**
 * Request timings.
 * @param requestStartTimestamp timestamp when request was started (not time of request creation).
 * @param timeToHave time of request preparation.
 * @param timeToSent time of request to be sent.
 * @param timeToFirstByte TTFB. On what moment first byte of download arrived.
 * @param timeToLastByte On what moment last byte of download arrived.
 * @param timeToFinish On what moment request was finished.
 */
data class RequestTimings(
    val requestStartTimestamp: Long,
    val timeToHave: Long,
    val timeToSent: Long,
    val timeToFirstByte: Long,
    val timeToLastByte: Long,
    val timeToFinish: Long,
)
